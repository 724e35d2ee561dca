// Stand-in for Forge's MobSpawnEvent: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.event.entity.living;

import java.util.*;
import java.util.function.*;

public class MobSpawnEvent extends net.minecraftforge.eventbus.api.Event {

    public static class FinalizeSpawn extends net.minecraftforge.event.entity.living.MobSpawnEvent {
        public net.minecraft.world.entity.Mob getEntity() { return null; }
        public net.minecraft.world.level.ServerLevelAccessor getLevel() { return null; }
        public net.minecraft.world.entity.MobSpawnType getSpawnType() { return null; }
        public void setSpawnCancelled(boolean a0) { }
    }
}
