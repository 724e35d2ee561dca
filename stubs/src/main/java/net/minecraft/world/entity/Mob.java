// Stand-in for Minecraft's Mob: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity;

import java.util.*;
import java.util.function.*;

public abstract class Mob extends net.minecraft.world.entity.LivingEntity {
    protected Mob(net.minecraft.world.entity.EntityType<? extends Mob> type, net.minecraft.world.level.Level level) { super(type, level); }
    public net.minecraft.world.entity.EntityType<?> m_6095_() { return null; }
}
