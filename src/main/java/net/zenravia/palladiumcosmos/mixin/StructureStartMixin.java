/*
 * Cancels a structure's per-chunk placement at its start whenever ModStructures.blocks reports a
 * block for the level and this start.
 */
package net.zenravia.palladiumcosmos.mixin;

import net.zenravia.palladiumcosmos.ModStructures;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructureStart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Skips placing a structure in a chunk when ModStructures blocks it for this level.
@Mixin(StructureStart.class)
public class StructureStartMixin {

    /**
     * Two method names are listed so the injection matches whichever name the target carries at
     * runtime.
     */
    @Inject(method = {"placeInChunk", "m_226850_"},
            at = @At("HEAD"), cancellable = true)
    private void palladiumcosmos$filterModStructures(
            WorldGenLevel level,
            StructureManager structures,
            ChunkGenerator generator,
            RandomSource random,
            BoundingBox bounds,
            ChunkPos chunkPos, CallbackInfo ci) {
        // The cast through Object lets the mixin instance be treated as the target class, which a
        // direct cast between unrelated types would not compile.
        StructureStart self = (StructureStart) (Object) this;
        if (ModStructures.blocks(level.m_6018_(), self.m_226861_())) {
            // Each chunk makes its own call, so the check runs again for every chunk.
            ci.cancel();
        }
    }
}
