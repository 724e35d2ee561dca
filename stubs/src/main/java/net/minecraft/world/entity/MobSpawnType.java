// Stand-in for Minecraft's MobSpawnType: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity;

import java.util.*;
import java.util.function.*;

public enum MobSpawnType {
    CHUNK_GENERATION, MOB_SUMMONED, NATURAL, PATROL;
}
