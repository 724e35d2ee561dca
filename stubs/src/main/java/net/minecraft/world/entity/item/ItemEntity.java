// Stand-in for Minecraft's ItemEntity: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A dropped stack lying in the level (players do not pick items up in the stand-in). */
public class ItemEntity extends Entity {
    private final ItemStack item;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(null, level);
        this.item = item;
        // Minecraft also sets random yaw and motion.
        m_7678_(x, y, z, 0.0F, 0.0F);
    }

    /** getItem */
    public ItemStack m_32055_() { return item; }

    /** setDefaultPickUpDelay: nothing picks items up, so there is no delay to keep. */
    public void m_32064_() { }
}
