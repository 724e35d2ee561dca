// Stand-in for Minecraft's ItemEntity: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A dropped stack lying in the level, which players may pick up once its delay is over. */
public class ItemEntity extends Entity {
    private final ItemStack item;
    private int pickupDelay;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(null, level);
        this.item = item;
        m_7678_(x, y, z, 0.0F, 0.0F);
    }

    /** getItem */
    public ItemStack m_32055_() { return item; }

    /** Ticks before a player may pick it up. */
    public int pickupDelay() { return pickupDelay; }

    /** setDefaultPickUpDelay: half a second. */
    public void m_32064_() { pickupDelay = 10; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (pickupDelay > 0) pickupDelay--;
    }
}
