// Stand-in for Minecraft's MobType: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity;

/** A creature family that some enchantments and effects treat differently. */
public class MobType {
    /** Undefined. */
    public static final MobType f_21640_ = new MobType();
    /** Undead. */
    public static final MobType f_21641_ = new MobType();
}
