// Stand-in for Minecraft's StructurePiecesBuilder: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.*;
import java.util.function.*;

public class StructurePiecesBuilder {
    public void m_142679_(net.minecraft.world.level.levelgen.structure.StructurePiece a0) { }
}
