// Stand-in for Minecraft's Enemy: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity.monster;

import java.util.*;
import java.util.function.*;

public interface Enemy {
}
