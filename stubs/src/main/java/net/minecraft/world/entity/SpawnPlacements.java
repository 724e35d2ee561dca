// Stand-in for Minecraft's SpawnPlacements: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;

/** Where each entity type may spawn naturally: its rule, registered once per type. */
public class SpawnPlacements {
    private static final Map<EntityType<?>, SpawnPredicate<?>> RULES = new HashMap<>();

    /** register: a type's placement may be registered only once. */
    public static <T extends Entity> void m_21754_(EntityType<T> type, Type placement, Heightmap.Types heightmap,
                                                   SpawnPredicate<T> rule) {
        // The placement and heightmap arguments are ignored here; Minecraft stores both alongside
        // the rule.
        if (RULES.putIfAbsent(type, rule) != null) {
            throw new IllegalStateException("Duplicate spawn placement registration for " + type);
        }
    }

    /** checkSpawnRules: the type's rule, or true when it has none. */
    @SuppressWarnings("unchecked")
    public static <T extends Entity> boolean m_217074_(EntityType<T> type, ServerLevelAccessor level,
                                                       MobSpawnType reason, BlockPos pos, RandomSource random) {
        SpawnPredicate<T> rule = (SpawnPredicate<T>) RULES.get(type);
        return rule == null || rule.m_217080_(type, level, reason, pos, random);
    }

    /** Whether a natural spawn may happen at a spot. */
    @FunctionalInterface
    public interface SpawnPredicate<T extends Entity> {
        boolean m_217080_(EntityType<T> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos,
                          RandomSource random);
    }

    /** Where in a block column the type spawns. */
    public enum Type {
        ON_GROUND, NO_RESTRICTIONS
    }
}
