// Stand-in for Minecraft's DamageSources: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.damagesource;

import java.util.*;
import java.util.function.*;

public class DamageSources {
    public net.minecraft.world.damagesource.DamageSource m_269104_(net.minecraft.server.level.ServerPlayer a0, net.minecraft.server.level.ServerPlayer a1) { return null; }
    public net.minecraft.world.damagesource.DamageSource m_269104_(net.minecraft.world.entity.PathfinderMob a0, net.minecraft.world.entity.PathfinderMob a1) { return null; }
    public net.minecraft.world.damagesource.DamageSource m_269333_(net.minecraft.world.entity.PathfinderMob a0) { return null; }
}
