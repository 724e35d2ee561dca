// Stand-in for Minecraft's Player: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity.player;

import java.util.*;
import java.util.function.*;

public abstract class Player extends net.minecraft.world.entity.LivingEntity {
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
    protected Player(net.minecraft.world.level.Level level) { super(null, level); }
    public float f_20883_;
    public float f_20900_;
    public float f_20902_;
    public <T> net.minecraftforge.common.util.LazyOptional<T> getCapability(net.minecraftforge.common.capabilities.Capability<T> a0) { return null; }
    public net.minecraft.nbt.CompoundTag getPersistentData() { return null; }
    public net.minecraft.world.entity.player.Abilities m_150110_() { return null; }
    public boolean m_20069_() { return false; }
    public net.minecraft.world.entity.Pose m_20089_() { return null; }
    public double m_20192_() { return 0.0; }
    public boolean m_20329_(net.minecraft.world.entity.Entity a0) { return false; }
    public net.minecraft.world.entity.ai.attributes.AttributeInstance m_21051_(net.minecraft.world.entity.ai.attributes.Attribute a0) { return null; }
    public net.minecraft.world.item.ItemStack m_21120_(net.minecraft.world.InteractionHand a0) { return null; }
    public boolean m_21255_() { return false; }
    public boolean m_36341_() { return false; }
    public net.minecraft.network.chat.Component m_5446_() { return null; }
    public void m_6210_() { }
    public net.minecraft.world.item.ItemStack m_6844_(net.minecraft.world.entity.EquipmentSlot a0) { return null; }
    public boolean m_7500_() { return false; }
    public boolean m_7578_() { return false; }
    public boolean m_7998_(net.minecraft.world.entity.Entity a0, boolean a1) { return false; }
}
