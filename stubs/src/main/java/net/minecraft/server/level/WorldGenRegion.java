// Stand-in for Minecraft's WorldGenRegion: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.server.level;

import java.util.*;
import java.util.function.*;

public class WorldGenRegion implements net.minecraft.world.level.WorldGenLevel {
}
