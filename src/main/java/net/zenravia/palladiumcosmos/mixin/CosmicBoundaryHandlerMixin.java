package net.zenravia.palladiumcosmos.mixin;

import net.zenravia.palladiumcosmos.CoreWithStuffGalaxies;
import net.zenravia.palladiumcosmos.CosmicMap;
import net.zenravia.palladiumcosmos.Landing;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.yigitakln.corewithstuff.common.cosmic.CosmicBoundaryHandler;
import net.yigitakln.corewithstuff.common.cosmic.GalaxyDefinition;
import net.yigitakln.corewithstuff.common.cosmic.UniverseDefinition;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mirrors the planet mixin for galaxies: before CoRe's {@code tryEnterGalaxy} runs, the player is asked
 * through {@link Landing#gate}, keyed by a {@code galaxy/<id>} discriminator; if the gate refuses, the
 * entry is cancelled.
 */
@Mixin(CosmicBoundaryHandler.class)
public class CosmicBoundaryHandlerMixin {

    /**
     * With require = 0, a missing or renamed tryEnterGalaxy leaves this unapplied without failing
     * the load, and galaxy entry is then never gated.
     */
    @Inject(method = "tryEnterGalaxy", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private static void palladiumcosmos$ask(ServerPlayer player, Entity root,
                                            UniverseDefinition universe, long now, CallbackInfo ci) {
        GalaxyDefinition galaxy = CoreWithStuffGalaxies.around(player);
        // With no galaxy around the player there is nothing to key the gate on, so entry goes
        // ahead unchanged.
        if (galaxy == null) return;
        String label = galaxy.displayName;
        // A null or blank display name falls back to the prettified galaxy id, so the gate always
        // gets some label.
        if (label == null || label.isBlank()) label = CosmicMap.prettify(String.valueOf(galaxy.id));
        // The "galaxy/" prefix keeps galaxy keys apart from planet keys, which are bare dimension
        // ids.
        if (!Landing.gate(player, "galaxy/" + galaxy.id, label)) {
            ci.cancel();
        }
    }
}
