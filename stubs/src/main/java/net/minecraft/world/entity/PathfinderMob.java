// Stand-in for Minecraft's PathfinderMob: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** A mob that would walk by path finding; the mod's mobs steer themselves, so nothing is added. */
public abstract class PathfinderMob extends Mob {
    protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }
}
