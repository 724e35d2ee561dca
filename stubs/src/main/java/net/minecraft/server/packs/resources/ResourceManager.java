// Stand-in for Minecraft's ResourceManager: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.server.packs.resources;

import java.util.*;
import java.util.function.*;

public class ResourceManager {
    public net.minecraft.server.packs.resources.Resource m_215593_(net.minecraft.resources.ResourceLocation a0) { return null; }
    public java.io.InputStream m_215595_(net.minecraft.resources.ResourceLocation a0) { return null; }
    public java.io.Reader m_215597_(net.minecraft.resources.ResourceLocation a0) { return null; }
}
