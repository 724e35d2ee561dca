/*
 * Stops Level.destroyBlock before it does anything when the breaking entity is a Player in
 * ViltrumiteFlightRule's gentle-drilling state. The block is left in place and the call returns
 * false.
 */
package net.zenravia.palladiumcosmos.mixin;

import net.zenravia.palladiumcosmos.ViltrumiteFlightRule;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Block breaks caused by a player in gentle-drilling flight are cancelled. */
@Mixin(Level.class)
public class LevelDestroyBlockMixin {

    /**
     * require = 0 leaves the game loading even if neither the named nor the SRG target is found,
     * in which case breaks are never cancelled.
     */
    @Inject(method = {"destroyBlock", "m_7740_"}, at = @At("HEAD"), cancellable = true,
            require = 0)
    private void palladiumcosmos$gentleFlight(BlockPos pos, boolean drop, Entity breaker,
                                              int recursionLeft,
                                              CallbackInfoReturnable<Boolean> callback) {
        // A null breaker or a non-player breaker fails the pattern match, so those breaks go ahead
        // unchanged.
        if (breaker instanceof Player player && ViltrumiteFlightRule.gentleDrilling(player))
            callback.setReturnValue(false);
    }
}
