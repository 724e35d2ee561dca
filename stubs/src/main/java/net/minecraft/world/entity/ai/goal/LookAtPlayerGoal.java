// Stand-in for Minecraft's LookAtPlayerGoal: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity.ai.goal;

import java.util.*;
import java.util.function.*;

public class LookAtPlayerGoal extends net.minecraft.world.entity.ai.goal.Goal {
    public LookAtPlayerGoal(net.minecraft.world.entity.PathfinderMob a0, Class a1, float a2) { }
}
