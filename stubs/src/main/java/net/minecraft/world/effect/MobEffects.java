// Stand-in for Minecraft's MobEffects: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.effect;

import java.util.*;
import java.util.function.*;

public class MobEffects {
    public static net.minecraft.world.effect.MobEffect f_19597_;
    public static net.minecraft.world.effect.MobEffect f_19600_;
    public static net.minecraft.world.effect.MobEffect f_19606_;
    public static net.minecraft.world.effect.MobEffect f_19618_;
    public static net.minecraft.world.effect.MobEffect f_19620_;
}
