/*
 * Stops the local player's own movement for a call when FreecamCompat.holdStill returns true for
 * that player. Moves of any other MoverType still go through.
 */
package net.zenravia.palladiumcosmos.mixin;

import net.zenravia.palladiumcosmos.client.FreecamCompat;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Cancels the local player's own movement while FreecamCompat asks to hold still. */
@Mixin(LocalPlayer.class)
public class LocalPlayerFreecamMixin {

    /**
     * Both the named and the SRG target are tried, and require = 0 means no hold is applied if
     * neither matches.
     */
    @Inject(method = {"move(Lnet/minecraft/world/entity/MoverType;Lnet/minecraft/world/phys/Vec3;)V",
                      "m_6478_"},
            at = @At("HEAD"), cancellable = true, require = 0)
    private void palladiumcosmos$freecamHold(MoverType type, Vec3 delta, CallbackInfo callback) {
        // Only SELF movement is cancelled, and the double cast is how the mixin reaches the
        // LocalPlayer instance it is applied to.
        if (type == MoverType.SELF && FreecamCompat.holdStill((LocalPlayer) (Object) this))
            callback.cancel();
    }
}
