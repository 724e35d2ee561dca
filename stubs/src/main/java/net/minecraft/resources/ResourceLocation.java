// Stand-in for Minecraft's ResourceLocation: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.resources;

import java.util.*;
import java.util.function.*;

public class ResourceLocation implements Comparable<net.minecraft.resources.ResourceLocation> {
    public ResourceLocation(String a0, String a1) { }
    public ResourceLocation(String a0) { }
    public String m_135815_() { return null; }
    public static net.minecraft.resources.ResourceLocation m_135820_(String a0) { return null; }
    public String m_135827_() { return null; }

    @Override
    public int compareTo(ResourceLocation other) { return 0; }
}
