// Stand-in for Minecraft's SpawnGroupData: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity;

import java.util.*;
import java.util.function.*;

public interface SpawnGroupData {
}
