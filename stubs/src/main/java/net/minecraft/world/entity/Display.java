// Stand-in for Minecraft's Display: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** An entity that only shows something; what it shows matters only for drawing. */
public abstract class Display extends Entity {
    protected Display(EntityType<?> type, Level level) {
        super(type, level);
    }

    /** Shows a block (its state, scale and light are read from NBT by the game's renderer only). */
    public static class BlockDisplay extends Display {
        public BlockDisplay(EntityType<?> type, Level level) {
            super(type, level);
        }
    }
}
