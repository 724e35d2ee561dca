package net.zenravia.palladiumcosmos.mixin;

import net.zenravia.palladiumcosmos.ViltrumiteFlightRule;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Hooks the player tick for the Viltrumite flight rule. */
@Mixin(value = Player.class, priority = 1500)
public class PlayerFlightRuleMixin {

    /** Re-applies the flight rule at the end of each player tick. */
    @Inject(method = {"tick", "m_8119_"}, at = @At("TAIL"), require = 0)
    private void palladiumcosmos$restoreFlight(CallbackInfo callback) {
        // Running at TAIL lets the rule override any flight state set earlier in the same tick.
        ViltrumiteFlightRule.afterPlayerTick((Player) (Object) this);
    }

    /** Before the living-entity tick, turns collision back on for non-spectators in
     *  gentle-drilling flight. Named and SRG targets are both tried. */
    @Inject(method = {"tick", "m_8119_"}, require = 0,
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/LivingEntity;tick()V"))
    private void palladiumcosmos$solidFlight(CallbackInfo callback) { solid(); }

    /**
     * The same hook again under the SRG call name; on any runtime only one of the two targets is
     * expected to match.
     */
    @Inject(method = {"tick", "m_8119_"}, require = 0,
            at = @At(value = "INVOKE",
                     target = "Lnet/minecraft/world/entity/LivingEntity;m_8119_()V"))
    private void palladiumcosmos$solidFlightSrg(CallbackInfo callback) { solid(); }

    private void solid() {
        Player player = (Player) (Object) this;
        // Spectators are skipped, so they keep passing through blocks.
        if (player.m_5833_() || !ViltrumiteFlightRule.gentleDrilling(player)) return;
        // Clearing noPhysics before LivingEntity.tick makes the movement in that tick collide with
        // blocks.
        player.f_19794_ = false;
    }
}
