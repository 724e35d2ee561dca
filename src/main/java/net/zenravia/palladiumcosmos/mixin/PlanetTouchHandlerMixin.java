package net.zenravia.palladiumcosmos.mixin;

import net.zenravia.palladiumcosmos.CosmicMap;
import net.zenravia.palladiumcosmos.Landing;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.yigitakln.corewithstuff.common.PlanetTouchHandler;
import net.yigitakln.corewithstuff.common.WorldPlanet;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Intercepts CoRe's planet landing. Injecting at the head of {@code teleportClusterToPlanetSurface}
 * routes the landing through {@link Landing#gate}, keyed by the target dimension, so the teleport to
 * the planet surface is cancelled unless the gate lets it through.
 */
@Mixin(PlanetTouchHandler.class)
public class PlanetTouchHandlerMixin {

    /**
     * With require = 0, a missing target leaves landings ungated instead of failing the load.
     */
    @Inject(method = "teleportClusterToPlanetSurface", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private static void palladiumcosmos$ask(Entity root, WorldPlanet planet, Vec3 playerPos, double radius,
                                            ResourceLocation targetDim, CallbackInfo ci) {
        String name = planet.resolvedDisplayName();
        // A null or blank planet name falls back to the prettified target dimension id.
        if (name == null || name.isBlank()) name = CosmicMap.prettify(targetDim.toString());
        // The gate is keyed by the target dimension id, not the planet name, and it is asked of
        // the pilot of the entity cluster.
        if (!Landing.gate(Landing.pilot(root), targetDim.toString(), name)) {
            ci.cancel();
        }
    }
}
