// Stand-in for Minecraft's ItemStack: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Some count of one item, with the damage it has taken. The empty stack has no item. */
public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private int damage;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /** isEmpty */
    public boolean m_41619_() { return item == null || count <= 0; }

    /** getItem: null for the empty stack. */
    public Item m_41720_() { return m_41619_() ? null : item; }

    /** is */
    public boolean m_150930_(Item other) { return !m_41619_() && item == other; }

    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void m_41764_(int count) { this.count = count; }
    public void m_41769_(int amount) { m_41764_(count + amount); }
    public void m_41774_(int amount) { m_41769_(-amount); }

    public int m_41741_() { return m_41619_() ? 64 : item.m_41459_(); }
    public int m_41776_() { return m_41619_() ? 0 : item.m_41462_(); }
    public int m_41773_() { return damage; }
    public void m_41721_(int damage) { this.damage = Math.max(0, damage); }
    public boolean m_41768_() { return m_41776_() > 0 && damage > 0; }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        return copy;
    }

    /** use: the item's use in the air. */
    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) {
        return m_41619_() ? InteractionResultHolder.m_19098_(this) : item.m_7203_(level, player, hand);
    }

    @Override
    public String toString() { return m_41613_() + " " + (m_41619_() ? "air" : item); }
}
