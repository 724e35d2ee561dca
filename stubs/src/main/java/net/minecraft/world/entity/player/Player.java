// Stand-in for Minecraft's Player: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/**
 * A player: name, inventory (its hands and armour are the inventory's slots), abilities, food,
 * spectator state. Creative is the abilities' instabuild flag. A tick posts
 * {@link TickEvent.PlayerTickEvent} START, sets the pose from sneaking, runs the living tick, then
 * posts END.
 */
public abstract class Player extends LivingEntity implements dev.baranhan.viltrumiteflight.ViltrumiteFlightPlayer {
    /** Key of the part of Forge's persistent data that survives death. */
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";

    public final InventoryMenu f_36095_ = new InventoryMenu();
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final String name;
    private boolean spectator;

    protected Player(Level level, String name) {
        super(EntityType.f_20532_, level);
        this.name = name;
    }

    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        Pose wanted = m_6144_() ? Pose.CROUCHING : Pose.STANDING;
        if (m_20089_() != wanted) m_20124_(wanted);
        super.m_8119_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    // ---- who ----

    public Component m_7755_() { return Component.m_237113_(name); }

    @Override
    public Component m_5446_() { return m_7755_(); }

    @Override
    public String m_6302_() { return name; }

    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public FoodData m_36324_() { return foodData; }

    /** The server's scoreboard. */
    public Scoreboard m_36329_() { return m_9236_().m_6188_(); }

    public boolean m_7500_() { return abilities.f_35937_; }

    @Override
    public boolean m_5833_() { return spectator; }

    /** Makes the player a spectator or not (the game mode's part the mod looks at). */
    public void setSpectator(boolean spectator) { this.spectator = spectator; }

    public boolean m_7578_() { return false; }

    /** isSecondaryUseActive: sneaking. */
    public boolean m_36341_() { return m_6144_(); }

    /**
     * Creative and spectator players count as invulnerable to everything here. The game reads the
     * abilities' invulnerable flag instead, and still lets through damage that bypasses
     * invulnerability.
     */
    @Override
    public boolean m_6673_(DamageSource source) { return super.m_6673_(source) || m_7500_() || spectator; }

    // ---- size ----

    /**
     * Size scales by kind, as a size mod (Pehkui) sets them: "base" scales the whole player, "hitbox_width" and
     * "hitbox_height" only the box. Null while the Entity constructor sizes the box, before this field is set.
     */
    private final Map<String, Double> scales = new HashMap<>();

    /** Host helper for the size mod's stand-in: sets one scale and refits the box. */
    public void setScale(String kind, double value) {
        scales.put(kind, value);
        m_6210_();
    }

    private double scale(String kind) { return scales == null ? 1.0 : scales.getOrDefault(kind, 1.0); }

    @Override
    public float m_20205_() { return (float) (0.6F * scale("base") * scale("hitbox_width")); }

    @Override
    public float m_20206_() { return (float) ((m_20089_() == Pose.CROUCHING ? 1.5F : 1.8F) * scale("base") * scale("hitbox_height")); }

    @Override
    public double m_20192_() { return (m_20089_() == Pose.CROUCHING ? 1.27 : 1.62) * scale("base"); }

    // ---- items ----

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(armorIndex(slot));
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(armorIndex(slot), stack);
        }
    }

    private static int armorIndex(EquipmentSlot slot) {
        return switch (slot) {
            case FEET -> 0;
            case LEGS -> 1;
            case CHEST -> 2;
            default -> 3;
        };
    }

    /** drop: throws the stack forward from the player's eyes as an item entity. */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_() || m_9236_().f_46443_) return null;
        ItemEntity drop = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        drop.m_20256_(m_20154_().m_82490_(0.3));
        m_9236_().m_7967_(drop);
        return drop;
    }

    // ---- interaction ----

    /** interactOn: the player right-clicks an entity with a hand. */
    public InteractionResult m_36157_(Entity entity, InteractionHand hand) {
        if (spectator) return InteractionResult.PASS;
        return entity.m_6096_(this, hand);
    }

    /** Host helper (the game's attack): the player hits an entity with its attack damage as a player attack. */
    public boolean attack(Entity target) {
        if (spectator) return false;
        // Deals only the attack damage attribute. The game's attack also adds enchantment damage,
        // critical hits and knockback, and scales by the attack cooldown.
        return target.m_6469_(m_269291_().m_269075_(this), (float) m_21133_(Attributes.f_22281_));
    }
}
