// Stand-in for Minecraft's LivingEntity: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

/**
 * An entity with health, attributes (from its type's {@link DefaultAttributes} supplier), effects
 * that count down, equipment, and death. A tick runs the entity tick, the effects, then
 * {@link #m_8107_()} (AI step: non-players drift by their motion, with air drag and no gravity).
 * Damage is taken as given (no armour or effect reduction). At 0 health it dies: the
 * {@link LivingDeathEvent} is posted (cancelling keeps it alive), loot drops and, unless it is a
 * player, it is removed.
 */
public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private LivingEntity lastHurtByMob;

    /** Body yaw, head yaw, strafe input and forward input. */
    public float f_20883_, f_20885_, f_20900_, f_20902_;
    /** Ticks since death (the stand-in removes the dead at once, so this stays 0). */
    public int f_20919_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.m_22297_(type));
        this.health = m_21233_();
    }

    // ---- attributes and health ----

    public AttributeInstance m_21051_(Attribute attribute) { return attributes.m_22146_(attribute); }
    public double m_21133_(Attribute attribute) { return attributes.m_22181_(attribute); }

    public float m_21223_() { return health; }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public void m_21153_(float health) { this.health = Math.max(0.0F, Math.min(health, m_21233_())); }
    /**
     * Forge's heal event is not posted here, so nothing can change or cancel the amount.
     */
    public void m_5634_(float amount) { if (m_21223_() > 0.0F) m_21153_(m_21223_() + amount); }

    @Override
    public boolean m_6084_() { return !m_213877_() && m_21223_() > 0.0F; }

    @Override
    public boolean m_6094_() { return m_6084_(); }

    /** isPickable: a living entity can be aimed at until it is removed. */
    @Override
    public boolean m_6087_() { return !m_213877_(); }

    public MobType m_6336_() { return MobType.f_21640_; }

    public boolean m_21255_() { return false; }

    // ---- damage and death ----

    /** The mob that last hurt this entity. */
    public LivingEntity m_21188_() { return lastHurtByMob; }

    /** hurt: takes the damage off the health; dies at 0. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Every hit lands here. In Minecraft, for 10 ticks after a hit, a later hit only deals
        // what it exceeds the last one by.
        if (m_6673_(source) || m_9236_().f_46443_ || m_21223_() <= 0.0F) return false;
        if (source.m_7639_() instanceof LivingEntity attacker) lastHurtByMob = attacker;
        m_21153_(m_21223_() - amount);
        if (m_21223_() <= 0.0F) m_6667_(source);
        return true;
    }

    /** die: posts the death event, drops loot and (players aside) removes the entity. */
    public void m_6667_(DamageSource source) {
        if (m_213877_()) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        m_7472_(source, 0, true);
        if (!(this instanceof Player)) m_142687_(RemovalReason.KILLED);
    }

    /** Drops this entity's own loot on death. */
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) { }

    // ---- effects ----

    /** addEffect: keeps the stronger (or, equally strong, the longer) of the old and new effect. */
    public boolean m_7292_(MobEffectInstance effect) {
        // A weaker but longer effect is dropped here. Minecraft keeps it hidden under the stronger
        // one and applies it once that runs out.
        MobEffectInstance old = effects.get(effect.m_19544_());
        if (old != null && (old.m_19564_() > effect.m_19564_()
                || old.m_19564_() == effect.m_19564_() && old.m_19557_() >= effect.m_19557_())) {
            return false;
        }
        effects.put(effect.m_19544_(), effect);
        return true;
    }

    /** The active effect of that kind, or null. */
    public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }

    // ---- equipment ----

    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    // ---- looks, sounds, pushing: nothing to simulate ----

    public void m_5616_(float yHeadRot) { f_20885_ = yHeadRot; }
    public void m_5618_(float yBodyRot) { f_20883_ = yBodyRot; }

    /** Swinging an arm is only drawn. */
    public void m_6674_(InteractionHand hand) { }

    /** Sounds are not played. */
    public void m_5496_(SoundEvent sound, float volume, float pitch) { }

    /** Line of sight: plainly, being alive in the same level within 128 blocks (blocks are not checked). */
    public boolean m_142582_(Entity other) {
        return other.m_9236_() == m_9236_() && !other.m_213877_() && m_20280_(other) < 128.0 * 128.0;
    }

    /** Being pushed by another entity: there are no collisions in the stand-in. */
    protected void m_7324_(Entity other) { }

    // ---- tick ----

    @Override
    public void m_8119_() {
        super.m_8119_();
        Iterator<MobEffectInstance> it = effects.values().iterator();
        while (it.hasNext()) if (!it.next().tick()) it.remove();
        m_8107_();
    }

    /** AI step: non-player entities that ride nothing move by their motion, which then decays (air drag). */
    public void m_8107_() {
        if (this instanceof Player || m_20202_() != null || m_9236_().f_46443_) return;
        Vec3 motion = m_20184_();
        if (motion.m_82556_() < 1.0E-8) return;
        m_6478_(MoverType.SELF, motion);
        m_20334_(motion.f_82479_ * 0.91, motion.f_82480_ * 0.98, motion.f_82481_ * 0.91);
    }
}
