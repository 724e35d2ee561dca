// Stand-in for Minecraft's RandomLookAroundGoal: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity.ai.goal;

import java.util.*;
import java.util.function.*;

public class RandomLookAroundGoal extends net.minecraft.world.entity.ai.goal.Goal {
    public RandomLookAroundGoal(net.minecraft.world.entity.PathfinderMob a0) { }
}
