// Stand-in for Minecraft's Inventory: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity.player;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.NonNullList;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;

/**
 * A player's items: 36 slots (0-8 the hotbar, {@link #f_35977_} the selected one), 4 armour slots
 * (feet, legs, chest, head) and the off hand. Container slot numbers run through the three in that
 * order (0-35, 36-39, 40).
 */
public class Inventory {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    public int f_35977_;
    private final Player player;
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);

    public Inventory(Player player) {
        this.player = player;
    }

    /** getSelected: the stack in the selected hotbar slot. */
    public ItemStack m_36056_() { return f_35974_.get(f_35977_); }

    public int m_6643_() { return f_35974_.size() + f_35975_.size() + f_35976_.size(); }

    public ItemStack m_8020_(int slot) {
        for (NonNullList<ItemStack> compartment : compartments) {
            if (slot < compartment.size()) return compartment.get(slot);
            slot -= compartment.size();
        }
        return ItemStack.f_41583_;
    }

    public void m_6836_(int slot, ItemStack stack) {
        for (NonNullList<ItemStack> compartment : compartments) {
            if (slot < compartment.size()) {
                compartment.set(slot, stack);
                return;
            }
            slot -= compartment.size();
        }
    }

    /**
     * add: moves the stack into the main slots, topping up stacks of the same undamaged item first,
     * then filling empty slots. The stack shrinks by what went in; true when all of it did.
     */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        for (ItemStack slot : f_35974_) {
            if (stack.m_41619_()) break;
            // Minecraft tops up the selected slot and off hand first and also requires equal tags;
            // this scans main slots by item only.
            if (slot.m_150930_(stack.m_41720_()) && slot.m_41773_() == 0 && stack.m_41773_() == 0) {
                int moved = Math.min(stack.m_41613_(), slot.m_41741_() - slot.m_41613_());
                if (moved > 0) {
                    slot.m_41769_(moved);
                    stack.m_41774_(moved);
                }
            }
        }
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            if (!f_35974_.get(i).m_41619_()) continue;
            ItemStack placed = stack.m_41777_();
            placed.m_41764_(Math.min(stack.m_41613_(), stack.m_41741_()));
            f_35974_.set(i, placed);
            stack.m_41774_(placed.m_41613_());
        }
        return stack.m_41619_();
    }

    /** placeItemBackInInventory: adds what fits and drops the rest at the player's feet. */
    public void m_150079_(ItemStack stack) {
        if (!m_36054_(stack)) player.m_36176_(stack, false);
    }

    /** contains: whether any slot holds the same item. */
    public boolean m_36063_(ItemStack stack) {
        for (NonNullList<ItemStack> compartment : compartments) {
            for (ItemStack slot : compartment) {
                if (!slot.m_41619_() && slot.m_150930_(stack.m_41720_())) return true;
            }
        }
        return false;
    }

    /**
     * clearOrCountMatchingItems: takes up to {@code max} matching items out of all slots (any
     * number when negative, none when 0) and returns how many matched (were taken, or counted for 0).
     */
    public int m_36022_(Predicate<ItemStack> matches, int max, CraftingContainer craftSlots) {
        // craftSlots is ignored; Minecraft also takes from it and from the carried stack.
        int total = 0;
        for (NonNullList<ItemStack> compartment : compartments) {
            for (ItemStack slot : compartment) {
                if (slot.m_41619_() || !matches.test(slot)) continue;
                int taken = max < 0 ? slot.m_41613_() : Math.min(max - total, slot.m_41613_());
                total += max == 0 ? slot.m_41613_() : taken;
                if (max != 0) slot.m_41774_(taken);
            }
        }
        return total;
    }
}
