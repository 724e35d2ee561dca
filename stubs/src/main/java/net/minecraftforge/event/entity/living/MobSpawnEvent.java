// Stand-in for Forge's MobSpawnEvent: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.event.entity.EntityEvent;

/** An event about a mob being spawned into a level. */
public class MobSpawnEvent extends EntityEvent {
    private final ServerLevelAccessor level;

    public MobSpawnEvent(Mob mob, ServerLevelAccessor level) {
        super(mob);
        this.level = level;
    }

    @Override
    public Mob getEntity() {
        return (Mob) super.getEntity();
    }

    public ServerLevelAccessor getLevel() {
        return level;
    }

    /**
     * Posted before a mob is finalized and added; a listener may veto the spawn with
     * {@link #setSpawnCancelled}, which the spawner checks before adding the mob.
     */
    public static class FinalizeSpawn extends MobSpawnEvent {
        private final MobSpawnType spawnType;
        /**
         * Forge also lets setCanceled skip only the finalizing; here setCanceled throws.
         */
        private boolean spawnCancelled;

        public FinalizeSpawn(Mob mob, ServerLevelAccessor level, MobSpawnType spawnType) {
            super(mob, level);
            this.spawnType = spawnType;
        }

        public MobSpawnType getSpawnType() {
            return spawnType;
        }

        public void setSpawnCancelled(boolean cancel) {
            spawnCancelled = cancel;
        }

        /** Whether a listener vetoed the spawn (the mob must then not be added). */
        public boolean isSpawnCancelled() {
            return spawnCancelled;
        }
    }
}
