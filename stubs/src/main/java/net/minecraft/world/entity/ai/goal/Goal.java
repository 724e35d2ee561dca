// Stand-in for Minecraft's Goal: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity.ai.goal;

import java.util.*;
import java.util.function.*;

public abstract class Goal {
}
