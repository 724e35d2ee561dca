// Stand-in for Minecraft's Heightmap: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.levelgen;

import java.util.*;
import java.util.function.*;

public class Heightmap {

    public enum Types {
        MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES, OCEAN_FLOOR_WG, WORLD_SURFACE_WG;
    }
}
