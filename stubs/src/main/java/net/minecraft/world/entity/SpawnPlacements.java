// Stand-in for Minecraft's SpawnPlacements: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity;

import java.util.*;
import java.util.function.*;

public class SpawnPlacements {
    public static <T extends net.minecraft.world.entity.Entity> void m_21754_(net.minecraft.world.entity.EntityType<T> a0, net.minecraft.world.entity.SpawnPlacements.Type a1, net.minecraft.world.level.levelgen.Heightmap.Types a2, net.minecraft.world.entity.SpawnPlacements.SpawnPredicate<T> a3) { }

    /** Whether a natural spawn may happen at a spot. */
    @FunctionalInterface
    public interface SpawnPredicate<T extends net.minecraft.world.entity.Entity> {
        boolean m_217080_(EntityType<T> type, net.minecraft.world.level.ServerLevelAccessor level, MobSpawnType reason,
                          net.minecraft.core.BlockPos pos, net.minecraft.util.RandomSource random);
    }

    public enum Type {
        NO_RESTRICTIONS, ON_GROUND;
    }
}
