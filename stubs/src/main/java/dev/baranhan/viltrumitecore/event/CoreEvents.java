// Stand-in for Viltrumite Core's CoreEvents: only what palladiumcosmos uses, with plain behaviour.
package dev.baranhan.viltrumitecore.event;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Viltrumite Core's world events: at the end of every server level tick it runs a world-event tick for
 * that level, counted per dimension so it can be seen.
 */
public class CoreEvents {
    private static final Map<ResourceKey<Level>, Integer> WORLD_EVENT_TICKS = new HashMap<>();

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase == TickEvent.Phase.END && event.level instanceof ServerLevel level) {
            WORLD_EVENT_TICKS.merge(level.m_46472_(), 1, Integer::sum);
        }
    }

    /** How many world-event ticks ran in the level's dimension. */
    public static int worldEventTicks(Level level) {
        return WORLD_EVENT_TICKS.getOrDefault(level.m_46472_(), 0);
    }
}
