// Stand-in for Minecraft's TargetingConditions: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity.ai.targeting;

import java.util.*;
import java.util.function.*;

public class TargetingConditions {
    public static net.minecraft.world.entity.ai.targeting.TargetingConditions m_148352_() { return null; }
    public net.minecraft.world.entity.ai.targeting.TargetingConditions m_148355_() { return null; }
    public net.minecraft.world.entity.ai.targeting.TargetingConditions m_26883_(double a0) { return null; }
}
