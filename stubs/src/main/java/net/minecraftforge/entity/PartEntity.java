// Stand-in for Forge's PartEntity: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.entity;

import java.util.*;
import java.util.function.*;

public abstract class PartEntity<T extends net.minecraft.world.entity.Entity> extends net.minecraft.world.entity.Entity {
    public PartEntity(T parent) { super(null, parent.m_9236_()); }
    public T getParent() { return null; }
    public boolean m_142391_() { return false; }
    public net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> m_5654_() { return null; }
    public boolean m_6087_() { return false; }
    public boolean m_6469_(net.minecraft.world.damagesource.DamageSource a0, float a1) { return false; }
    public boolean m_7306_(net.minecraft.world.entity.Entity a0) { return false; }
    protected void m_7378_(net.minecraft.nbt.CompoundTag a0) { }
    protected void m_7380_(net.minecraft.nbt.CompoundTag a0) { }
    protected void m_8097_() { }
}
