// Stand-in for Minecraft's SoundEvents: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.sounds;

import java.util.*;
import java.util.function.*;

public class SoundEvents {
    public static net.minecraft.sounds.SoundEvent f_11668_;
    public static net.minecraft.sounds.SoundEvent f_11705_;
    public static net.minecraft.sounds.SoundEvent f_11736_;
    public static net.minecraft.sounds.SoundEvent f_11737_;
    public static net.minecraft.sounds.SoundEvent f_11738_;
    public static net.minecraft.sounds.SoundEvent f_11739_;
    public static net.minecraft.sounds.SoundEvent f_11852_;
    public static net.minecraft.sounds.SoundEvent f_11867_;
    public static net.minecraft.sounds.SoundEvent f_11868_;
    public static net.minecraft.sounds.SoundEvent f_11874_;
    public static net.minecraft.sounds.SoundEvent f_11893_;
    public static net.minecraft.sounds.SoundEvent f_11894_;
    public static net.minecraft.sounds.SoundEvent f_11912_;
    public static net.minecraft.sounds.SoundEvent f_11913_;
    public static net.minecraft.sounds.SoundEvent f_11928_;
    public static net.minecraft.sounds.SoundEvent f_11932_;
    public static net.minecraft.sounds.SoundEvent f_12049_;
    public static net.minecraft.sounds.SoundEvent f_12054_;
    public static net.minecraft.sounds.SoundEvent f_12090_;
    public static net.minecraft.core.Holder.Reference<net.minecraft.sounds.SoundEvent> f_12208_;
    public static net.minecraft.sounds.SoundEvent f_12363_;
    public static net.minecraft.sounds.SoundEvent f_12519_;
    public static net.minecraft.sounds.SoundEvent f_12521_;
    public static net.minecraft.sounds.SoundEvent f_12554_;
    public static net.minecraft.sounds.SoundEvent f_12558_;
    public static net.minecraft.sounds.SoundEvent f_12563_;
    public static net.minecraft.sounds.SoundEvent f_144048_;
    public static net.minecraft.sounds.SoundEvent f_215762_;
    public static net.minecraft.sounds.SoundEvent f_215769_;
    public static net.minecraft.sounds.SoundEvent f_215771_;
    public static net.minecraft.sounds.SoundEvent f_276532_;
}
