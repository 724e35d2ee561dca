// Stand-in for Minecraft's MobEffectInstance: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.effect;

import java.util.*;
import java.util.function.*;

public class MobEffectInstance {
    public MobEffectInstance(net.minecraft.world.effect.MobEffect a0, int a1, int a2) { }
    public MobEffectInstance(net.minecraft.world.effect.MobEffect a0, int a1, int a2, boolean a3, boolean a4, boolean a5) { }
    public MobEffectInstance(net.minecraft.world.effect.MobEffect a0, int a1, int a2, boolean a3, boolean a4) { }
}
