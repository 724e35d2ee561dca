// Stand-in for Minecraft's DifficultyInstance: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world;

import java.util.*;
import java.util.function.*;

public class DifficultyInstance {
}
