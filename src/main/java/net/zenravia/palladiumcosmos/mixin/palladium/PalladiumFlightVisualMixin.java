package net.zenravia.palladiumcosmos.mixin.palladium;

import net.zenravia.palladiumcosmos.ViltrumiteFlightRule;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.threetag.palladium.entity.FlightHandler;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Drives Palladium's flight animation from the palladium flight_speed / levitation_speed values, without making the
 * player a real flier.
 *
 * While airborne, not swimming or elytra-flying and passing the standard visual gates, a positive flight_speed selects
 * FlightType.NORMAL and a positive levitation_speed selects FlightType.LEVITATION; the handler's motion state and
 * animation are then ticked here and the rest of {@code tick()} is cancelled. Otherwise the flight type is reset to NONE
 * once and the original tick runs. require = 0 on every injection.
 */
@Mixin(value = FlightHandler.class, remap = false)
public abstract class PalladiumFlightVisualMixin {

    @Unique
    private static final ResourceLocation PALLADIUMCOSMOS$FLIGHT = new ResourceLocation("palladium", "flight_speed");
    @Unique
    private static final ResourceLocation PALLADIUMCOSMOS$LEVITATION = new ResourceLocation("palladium", "levitation_speed");

    /** Throttle at or above which the visual flight counts as propelling. */
    @Unique
    private static final float PALLADIUMCOSMOS$CRUISE = 0.35F;

    // Handler state read and written by the visual tick.
    @Shadow
    @Final
    private Player player;
    @Shadow
    private FlightHandler.FlightType flightType;
    @Shadow
    private Vec3 flightVector;
    @Shadow
    private Vec3 prevFlightVector;
    @Shadow
    private Vec3 prevMovementDelta;
    @Shadow
    private Vec3 prevLookAngle;
    @Shadow
    private boolean hasMovementInput;
    @Shadow
    private float speed;
    @Shadow
    private float prevSpeed;
    @Shadow
    private float horizontalSpeed;
    @Shadow
    private float prevHorizontalSpeed;
    @Shadow
    public float flightBoost;
    @Shadow
    private float prevFlightBoost;

    @Shadow
    private void updatePhase() {
    }

    @Shadow
    private void tickAnimationValues() {
    }

    @Shadow
    private void tickAnimationState() {
    }

    @Unique
    private boolean palladiumcosmos$visual;

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true, require = 0)
    private void palladiumcosmos$visualTick(CallbackInfo ci) {
        // Computed before any state is touched, so leaving the visual hands unchanged state back
        // to the original tick.
        FlightHandler.FlightType wanted = palladiumcosmos$wanted();
        if (wanted.isNull()) {
            // NONE is written only on the tick the visual ends, so the handler's own flight type
            // is not overwritten on later ticks.
            if (palladiumcosmos$visual) {
                palladiumcosmos$visual = false;
                this.flightType = FlightHandler.FlightType.NONE;
            }
            return;
        }
        palladiumcosmos$visual = true;

        // -- the visual tick body --
        Vec3 motion = ViltrumiteFlightRule.motion(player);
        // The prev* copies come before speed and the other current values are recomputed, so
        // interpolation sees last tick's values.
        this.prevMovementDelta = motion;
        this.prevFlightVector = this.flightVector;
        this.prevLookAngle = player.m_20154_();
        this.prevSpeed = this.speed;
        this.prevHorizontalSpeed = this.horizontalSpeed;
        this.speed = (float) motion.m_82553_();
        this.horizontalSpeed = (float) motion.m_165924_();
        this.prevFlightBoost = this.flightBoost;
        // Flight type and vector are set before the handler's phase and animation methods run,
        // since those methods are called next.
        this.flightType = wanted;
        this.flightVector = motion;
        // Input is inferred from motion: a squared length above 0.0001 means a speed above 0.01
        // counts as moving.
        this.hasMovementInput = motion.m_82556_() > 0.0001;
        // The three handler methods run in the same order here as the cancelled tick body. They
        // may call isPropelling and getBaseSpeed, which are overridden below while the visual is
        // active.
        this.updatePhase();
        this.tickAnimationValues();
        this.tickAnimationState();
        ci.cancel();
    }

    /** While the visual is active, propulsion follows the throttle instead of movement input. */
    @Inject(method = "isPropelling", at = @At("HEAD"), cancellable = true, require = 0)
    private void palladiumcosmos$visualPropelling(CallbackInfoReturnable<Boolean> cir) {
        // The flag is only true after the visual tick has run, so this override has no effect
        // before the first airborne tick.
        if (palladiumcosmos$visual) {
            // Throttle replaces movement input here; a flight type that disallows propulsion still
            // returns false.
            cir.setReturnValue(this.flightType.allowsPropulsion()
                    && ViltrumiteFlightRule.throttle(player, 1.0F) >= PALLADIUMCOSMOS$CRUISE);
        }
    }

    /** While the visual is active, the base speed is the unmuted flight or levitation speed value. */
    @Inject(method = "getBaseSpeed", at = @At("HEAD"), cancellable = true, require = 0)
    private void palladiumcosmos$visualBaseSpeed(CallbackInfoReturnable<Float> cir) {
        if (palladiumcosmos$visual) {
            // Levitation type reads levitation_speed and every other type reads flight_speed,
            // matching how palladiumcosmos$wanted chose the type.
            cir.setReturnValue((float) ViltrumiteFlightRule.unmutedValue(
                    player,
                    this.flightType.isLevitation() ? PALLADIUMCOSMOS$LEVITATION : PALLADIUMCOSMOS$FLIGHT
            ));
        }
    }

    @Unique
    private FlightHandler.FlightType palladiumcosmos$wanted() {
        Player player = this.player;
        // Grounded, in water or elytra-flying always yields NONE, whatever the speed values are.
        if (player.m_20096_() || player.m_20069_() || player.m_21255_()
                || !ViltrumiteFlightRule.standardVisual(player)) {
            return FlightHandler.FlightType.NONE;
        }
        // Flight speed wins when both values are positive.
        if (ViltrumiteFlightRule.unmutedValue(player, PALLADIUMCOSMOS$FLIGHT) > 0.0) {
            return FlightHandler.FlightType.NORMAL;
        }
        if (ViltrumiteFlightRule.unmutedValue(player, PALLADIUMCOSMOS$LEVITATION) > 0.0) {
            return FlightHandler.FlightType.LEVITATION;
        }
        return FlightHandler.FlightType.NONE;
    }
}
