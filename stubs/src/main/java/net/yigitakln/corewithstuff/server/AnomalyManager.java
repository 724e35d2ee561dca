// Stand-in for CoreWithStuff's AnomalyManager: only what palladiumcosmos uses, with plain behaviour.
package net.yigitakln.corewithstuff.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.yigitakln.corewithstuff.common.PlanetManager;
import net.yigitakln.corewithstuff.common.cosmic.BlackHoleConstants;
import net.yigitakln.corewithstuff.common.cosmic.BlackHoleDefinition;

/**
 * The black hole ("anomaly") of each system dimension. Every dimension with bodies has one: a
 * default one at the system's centre unless one was put in {@link #ANOMALIES}. Also marks players
 * inside an event horizon with the persistent flag {@link #INSIDE_TAG}.
 */
public class AnomalyManager {
    /** Persistent-data flag: the player is inside its dimension's event horizon. */
    public static final String INSIDE_TAG = "CWS_InsideEventHorizon";

    public static final Map<ResourceLocation, BlackHoleDefinition> ANOMALIES = new HashMap<>();
    /** Dimensions whose black hole is hidden (not shown, and swallows nobody). */
    public static final Set<ResourceLocation> HIDDEN = new HashSet<>();

    /** The dimension's black hole, or null when the dimension is not a system. */
    public static BlackHoleDefinition getAnomaly(ServerLevel level) {
        ResourceLocation dimension = level.m_46472_().m_135782_();
        if (!ANOMALIES.containsKey(dimension) && PlanetManager.SERVER_WORLD_PLANETS.containsKey(dimension)) {
            ANOMALIES.put(dimension, new BlackHoleDefinition());
        }
        return ANOMALIES.get(dimension);
    }

    public static boolean isHidden(ServerLevel level) {
        return HIDDEN.contains(level.m_46472_().m_135782_());
    }

    /** Sets or clears the player's {@link #INSIDE_TAG} from where it is now. */
    public static void tick(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        BlackHoleDefinition hole = isHidden(level) ? null : getAnomaly(level);
        boolean inside = false;
        if (hole != null) {
            double horizon = BlackHoleConstants.eventHorizonRadius(hole.visualScale);
            inside = player.m_20182_().m_82531_(hole.x, hole.y, hole.z) <= horizon * horizon;
        }
        if (inside) {
            player.getPersistentData().m_128379_(INSIDE_TAG, true);
        } else {
            player.getPersistentData().m_128473_(INSIDE_TAG);
        }
    }
}
