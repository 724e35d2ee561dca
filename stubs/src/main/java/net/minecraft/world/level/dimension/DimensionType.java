// Stand-in for Minecraft's DimensionType: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.dimension;

import java.util.*;
import java.util.function.*;

public class DimensionType {
    public static java.nio.file.Path m_196975_(net.minecraft.resources.ResourceKey a0, java.nio.file.Path a1) { return null; }
}
