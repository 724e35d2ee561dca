// Stand-in for Minecraft's StructureSet: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;

/**
 * Structures placed together (a worldgen/structure_set JSON): the structures, by weight, and where their
 * starts may fall. A record in the game, so the mod calls its parts as methods.
 */
public record StructureSet(List<StructureSelectionEntry> f_210003_, RandomSpreadStructurePlacement f_210004_) {

    /**
     * The start this set has in {@code chunk}: the first of its structures (in listed order; the stand-in
     * does not draw by weight) that can start there. The caller picks the chunk, usually a placement start chunk.
     */
    public Optional<StructureStart> startIn(ChunkGenerator generator, RandomState randomState, ChunkPos chunk,
            LevelHeightAccessor heights) {
        for (StructureSelectionEntry entry : f_210003_) {
            Optional<StructureStart> start = entry.f_210026_().m_203334_()
                    .generate(generator, randomState, ChunkGenerator.SEED, chunk, heights);
            if (start.isPresent()) {
                return start;
            }
        }
        return Optional.empty();
    }

    /** One structure of a set and its weight. */
    public record StructureSelectionEntry(Holder<Structure> f_210026_, int weight) {
    }
}
