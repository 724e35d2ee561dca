// Stand-in for Minecraft's MobEffects: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.effect;

/** The vanilla effects the mod gives. */
public class MobEffects {
    /** Slowness. */
    public static final MobEffect f_19597_ = new MobEffect("minecraft:slowness");
    /** Strength. */
    public static final MobEffect f_19600_ = new MobEffect("minecraft:strength");
    /** Resistance. */
    public static final MobEffect f_19606_ = new MobEffect("minecraft:resistance");
    /** Saturation. */
    public static final MobEffect f_19618_ = new MobEffect("minecraft:saturation");
    /** Levitation. */
    public static final MobEffect f_19620_ = new MobEffect("minecraft:levitation");
}
