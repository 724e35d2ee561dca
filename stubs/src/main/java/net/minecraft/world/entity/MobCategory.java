// Stand-in for Minecraft's MobCategory: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity;

import java.util.*;
import java.util.function.*;

public enum MobCategory {
    CREATURE, MISC, MONSTER;
}
