// Stand-in for Minecraft's FoodData: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.food;

import java.util.*;
import java.util.function.*;

public class FoodData {
    public void m_38707_(int a0, float a1) { }
}
