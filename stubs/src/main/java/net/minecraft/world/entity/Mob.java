// Stand-in for Minecraft's Mob: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;

/**
 * A living entity with AI: goals ({@link #f_21345_}) and target goals ({@link #f_21346_}) that
 * run every server tick in the AI step, a target, a look control, and interaction with players
 * (right-click goes to {@link #m_6071_}).
 */
public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    /** Experience dropped on death (kept, not dropped: there are no experience orbs). */
    protected int f_21364_;
    private final LookControl lookControl = new LookControl(this);
    private LivingEntity target;
    private boolean persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        if (level != null && !level.f_46443_) m_8099_();
    }

    /** registerGoals: called once from the constructor on the server. */
    protected void m_8099_() { }

    /** createMobAttributes: the builder mobs start their attributes from. */
    public static AttributeSupplier.Builder m_21552_() {
        // Only follow range is added here. Minecraft's builder also starts from the living
        // attributes, such as max health, and adds attack knockback.
        return new AttributeSupplier.Builder().m_22268_(Attributes.f_22277_, 16.0);
    }

    public LookControl m_21563_() { return lookControl; }
    public LivingEntity m_5448_() { return target; }
    public void m_6710_(LivingEntity target) { this.target = target; }

    public void m_21530_() { persistenceRequired = true; }
    public boolean m_21532_() { return persistenceRequired; }

    /** Whether the mob may despawn when no player is near (despawning is not simulated). */
    public boolean m_6785_(double distanceToClosestPlayer) { return true; }

    /**
     * A mob that is already leashed is not refused here, unlike Minecraft.
     */
    public boolean m_6573_(Player player) { return !(this instanceof Enemy); }

    /** The chance that the item in a slot drops on death (there is no random loot: kept only). */
    public void m_21409_(EquipmentSlot slot, float chance) { }

    /** finalizeSpawn: the spawn hook mobs roll their looks in; nothing more by default. */
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                  SpawnGroupData data, CompoundTag tag) {
        return data;
    }

    /** doHurtTarget: hits with the attack damage attribute and knocks back by the knockback attribute. */
    public boolean m_7327_(Entity victim) {
        boolean hurt = victim.m_6469_(m_269291_().m_269333_(this), (float) m_21133_(Attributes.f_22281_));
        double knockback = m_21133_(Attributes.f_22282_);
        if (hurt && knockback > 0.0 && victim instanceof LivingEntity) {
            Vec3 away = victim.m_20182_().m_82546_(m_20182_());
            if (away.m_82556_() > 1.0E-4) {
                victim.m_20256_(victim.m_20184_().m_82549_(away.m_82541_().m_82490_(knockback * 0.5)));
                victim.f_19864_ = true;
            }
        }
        return hurt;
    }

    /** interact: a player right-clicked the mob. */
    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return m_6071_(player, hand); }

    /** mobInteract */
    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    /** AI step: on the server the target goals and goals run, then the mob moves. */
    @Override
    public void m_8107_() {
        if (!m_9236_().f_46443_) {
            f_21346_.m_25373_();
            f_21345_.m_25373_();
        }
        super.m_8107_();
    }
}
