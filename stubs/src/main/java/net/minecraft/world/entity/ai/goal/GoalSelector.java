// Stand-in for Minecraft's GoalSelector: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity.ai.goal;

import java.util.*;
import java.util.function.*;

public class GoalSelector {
    public void m_25352_(int a0, net.minecraft.world.entity.ai.goal.LookAtPlayerGoal a1) { }
    public void m_25352_(int a0, net.minecraft.world.entity.ai.goal.RandomLookAroundGoal a1) { }
}
