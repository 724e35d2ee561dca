// Stand-in for Minecraft's StructurePieceSerializationContext: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.*;
import java.util.function.*;

public class StructurePieceSerializationContext {
}
