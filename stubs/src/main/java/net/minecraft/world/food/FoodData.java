// Stand-in for Minecraft's FoodData: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.food;

/** A player's hunger (0 to 20) and saturation (at most the hunger level). */
public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    /** eat: adds food and saturation (food times modifier times 2). */
    public void m_38707_(int food, float saturationModifier) {
        foodLevel = Math.min(foodLevel + food, 20);
        saturationLevel = Math.min(saturationLevel + food * saturationModifier * 2.0F, foodLevel);
    }

    public int m_38702_() { return foodLevel; }
    public float m_38722_() { return saturationLevel; }
}
