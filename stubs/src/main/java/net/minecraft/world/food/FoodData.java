// Stand-in for Minecraft's FoodData: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.food;

/** A player's hunger; not simulated in the stand-in (nothing reads it and players never starve). */
public class FoodData {
    /** eat: hunger is not kept, so there is nothing to fill. */
    public void m_38707_(int food, float saturationModifier) {
    }
}
