/*
 * Injects at the start of ConfiguredFeature placement and reports false without placing anything
 * wherever StructureGuard.blocks says the origin is guarded. Placements it does not block run
 * unchanged.
 */
package net.zenravia.palladiumcosmos.mixin;

import net.zenravia.palladiumcosmos.StructureGuard;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Cancels feature placement wherever StructureGuard blocks it. */
@Mixin(ConfiguredFeature.class)
public class ConfiguredFeatureGuardMixin {

    /**
     * Both the named and the SRG method name are listed so one of them matches at runtime, and
     * require = 0 lets loading continue if neither is found.
     */
    @Inject(method = {"place", "m_224953_"}, at = @At("HEAD"), cancellable = true, require = 0)
    private void palladiumcosmos$skipInsideStructures(
            WorldGenLevel level, ChunkGenerator chunkGenerator, RandomSource random,
            BlockPos origin, CallbackInfoReturnable<Boolean> callback) {
        // Setting the return value on a cancellable callback ends the method before its body runs,
        // and false is returned as the "nothing placed" result.
        if (StructureGuard.blocks(level, origin))
            callback.setReturnValue(false);
    }
}
