// Stand-in for Minecraft's MobEffect: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.effect;

import java.util.*;
import java.util.function.*;

public class MobEffect {
}
