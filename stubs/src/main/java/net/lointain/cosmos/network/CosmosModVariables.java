// Stand-in for Cosmos's CosmosModVariables: only what palladiumcosmos uses, with plain behaviour.
package net.lointain.cosmos.network;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;

/** Cosmos's saved variables. */
public class CosmosModVariables {

    /**
     * One level's variables: the celestial bodies of each space dimension ({@code collision_data_map},
     * dimension id to a list of bodies with x/y/z/scale/travel_to/object_name/texture) and where each
     * planet's sky leads ({@code atmospheric_collision_data_map}, dimension id to travel_to and origin
     * x/y/z). Cosmos fills them as it generates; in the stand-in whoever sets up the world does.
     */
    public static class WorldVariables {
        private static final Map<ServerLevel, WorldVariables> BY_LEVEL = new WeakHashMap<>();

        public CompoundTag atmospheric_collision_data_map = new CompoundTag();
        public CompoundTag collision_data_map = new CompoundTag();

        /** The level's variables, made empty on first use. */
        public static WorldVariables get(ServerLevel level) {
            return BY_LEVEL.computeIfAbsent(level, key -> new WorldVariables());
        }
    }
}
