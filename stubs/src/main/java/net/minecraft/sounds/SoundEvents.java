// Stand-in for Minecraft's SoundEvents: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** The sounds the mod plays, each a distinct object whose id is its field's name (the stand-in plays nothing). */
public class SoundEvents {
    public static final SoundEvent f_11668_ = sound("f_11668_");
    public static final SoundEvent f_11705_ = sound("f_11705_");
    public static final SoundEvent f_11736_ = sound("f_11736_");
    public static final SoundEvent f_11737_ = sound("f_11737_");
    public static final SoundEvent f_11738_ = sound("f_11738_");
    public static final SoundEvent f_11739_ = sound("f_11739_");
    public static final SoundEvent f_11852_ = sound("f_11852_");
    public static final SoundEvent f_11867_ = sound("f_11867_");
    public static final SoundEvent f_11868_ = sound("f_11868_");
    public static final SoundEvent f_11874_ = sound("f_11874_");
    public static final SoundEvent f_11893_ = sound("f_11893_");
    public static final SoundEvent f_11894_ = sound("f_11894_");
    public static final SoundEvent f_11912_ = sound("f_11912_");
    public static final SoundEvent f_11913_ = sound("f_11913_");
    public static final SoundEvent f_11928_ = sound("f_11928_");
    public static final SoundEvent f_11932_ = sound("f_11932_");
    public static final SoundEvent f_12049_ = sound("f_12049_");
    public static final SoundEvent f_12054_ = sound("f_12054_");
    public static final SoundEvent f_12090_ = sound("f_12090_");
    public static final Holder.Reference<SoundEvent> f_12208_ = new Holder.Reference<>(
            ResourceKey.m_135785_(ResourceKey.registryKey("sound_event"), new ResourceLocation("f_12208_")),
            sound("f_12208_"));
    public static final SoundEvent f_12363_ = sound("f_12363_");
    public static final SoundEvent f_12519_ = sound("f_12519_");
    public static final SoundEvent f_12521_ = sound("f_12521_");
    public static final SoundEvent f_12554_ = sound("f_12554_");
    public static final SoundEvent f_12558_ = sound("f_12558_");
    public static final SoundEvent f_12563_ = sound("f_12563_");
    public static final SoundEvent f_144048_ = sound("f_144048_");
    public static final SoundEvent f_215762_ = sound("f_215762_");
    public static final SoundEvent f_215769_ = sound("f_215769_");
    public static final SoundEvent f_215771_ = sound("f_215771_");
    public static final SoundEvent f_276532_ = sound("f_276532_");

    /**
     * Unlike the game, which registers each sound event in its built-in sound event registry, this
     * stub only builds the object and registers nothing.
     */
    private static SoundEvent sound(String name) {
        return new SoundEvent(new ResourceLocation(name));
    }
}
