// Stand-in for Minecraft's StructurePieceSerializationContext: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.levelgen.structure.pieces;

/** What saving and loading pieces may consult; the mod's pieces need nothing from it, so it holds nothing. */
public class StructurePieceSerializationContext {
}
