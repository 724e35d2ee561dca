// Stand-in for cosmos (net.lointain) CosmosModVariables: only what palladiumcosmos uses, with plain behaviour.
package net.lointain.cosmos.network;

import java.util.*;
import java.util.function.*;

public class CosmosModVariables {

    public static class WorldVariables {
        public net.minecraft.nbt.CompoundTag atmospheric_collision_data_map;
        public net.minecraft.nbt.CompoundTag collision_data_map;
        public static net.lointain.cosmos.network.CosmosModVariables.WorldVariables get(net.minecraft.server.level.ServerLevel a0) { return null; }
    }
}
