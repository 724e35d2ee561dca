package net.zenravia.palladiumcosmos;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Gamerule for hostile mobs from the "minecraft" namespace.
 *
 * While the rule is false (the default), natural, chunk-generation and patrol
 * spawns of vanilla MONSTER-category mobs are cancelled. Other spawn types and
 * mobs from other namespaces are not affected.
 */
@Mod.EventBusSubscriber(modid = "palladiumcosmos", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VanillaHostileSpawns {
    private VanillaHostileSpawns() {}

    /** Whether vanilla hostile mobs may spawn through the blocked spawn types; false by default. */
    public static final GameRules.Key<GameRules.BooleanValue> RULE =
            GameRules.m_46189_("doVanillaHostileSpawning", GameRules.Category.SPAWNING,
                    GameRules.BooleanValue.m_46250_(false));

    /** The spawn types this rule vetoes. */
    private static final Set<MobSpawnType> BLOCKED = Set.of(
            MobSpawnType.NATURAL,
            MobSpawnType.CHUNK_GENERATION,
            MobSpawnType.PATROL);

    /** Loads the class so the gamerule is registered. */
    static void init() {}

    @SubscribeEvent
    public static void onFinalizeSpawn(MobSpawnEvent.FinalizeSpawn event) {
        // The cheap spawn-type test comes first so most spawns exit before any registry lookup.
        if (!BLOCKED.contains(event.getSpawnType())) return;

        Mob mob = event.getEntity();
        // Only MONSTER category counts, so vanilla animals and water mobs still spawn.
        if (mob.m_6095_().m_20674_() != MobCategory.MONSTER) return;
        if (!isVanilla(mob.m_6095_())) return;

        // The rule is read from the server level on each spawn, so toggling it applies at once.
        if (event.getLevel().m_6018_().m_46469_().m_46207_(RULE)) return;
        // Cancelling only the spawn keeps spawner blocks, eggs and commands working, since their
        // types are not blocked.
        event.setSpawnCancelled(true);
    }

    /** Anything registered by the "minecraft" namespace is part of vanilla. */
    private static boolean isVanilla(EntityType<?> type) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
        // An unregistered type has no key and is treated as non-vanilla.
        return id != null && id.m_135827_().equals("minecraft");
    }
}
