package net.zenravia.palladiumcosmos.mixin.dreyse;

import net.zenravia.palladiumcosmos.ViltrumiteFlightRule;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.dreysemod.dreyse_heroes.entity.HeroFlightHandler;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Drives Dreyse's flight visual (flight type, boost, hovering, levitation and pose) from the dreyse_heroes
 * flight_speed / levitation_speed values, without making the player a real flier.
 *
 * While airborne, not swimming or elytra-flying and passing the standard visual gates, a positive flight_speed
 * selects FlightType.NORMAL and a positive levitation_speed selects FlightType.LEVITATION; the handler's visual
 * state is then updated here and the rest of tick() is cancelled. Otherwise the flight type is reset to NONE once
 * and the original tick runs.
 *
 * The handler's tickSpringPhysics and spawnJetTrailEffect methods are invoked by name via reflection.
 * require = 0 so a missing target method can't crash Dreyse's handler.
 */
@Mixin(value = HeroFlightHandler.class, remap = false)
public abstract class HeroFlightVisualMixin {

    @Unique
    private static final ResourceLocation PALLADIUMCOSMOS$FLIGHT = new ResourceLocation("dreyse_heroes", "flight_speed");
    @Unique
    private static final ResourceLocation PALLADIUMCOSMOS$LEVITATION = new ResourceLocation("dreyse_heroes", "levitation_speed");
    @Unique
    private static final ResourceLocation PALLADIUMCOSMOS$JET_TRAIL = new ResourceLocation("dreyse_heroes", "jet_trail");

    // Handler state read and written by the visual tick.
    @Shadow
    @Final
    private Player player;
    @Shadow
    private Vec3 prevMovementDelta;
    @Shadow
    private HeroFlightHandler.FlightType flightType;
    @Shadow
    public float flightBoost;
    @Shadow
    private float prevFlightBoost;
    @Shadow
    private boolean prevPoseOverride;
    @Shadow
    private float levitation;
    @Shadow
    private float prevLevitation;
    @Shadow
    private float hovering;
    @Shadow
    private float prevHovering;
    @Shadow
    private Vec3 flightVector;
    @Shadow
    private Vec3 prevFlightVector;
    @Shadow
    private Vec3 prevLookAngle;
    @Shadow
    private float speed;
    @Shadow
    private float prevSpeed;
    @Shadow
    private float horizontalSpeed;
    @Shadow
    private float prevHorizontalSpeed;

    @Unique
    private boolean palladiumcosmos$visual;

    @Shadow
    public abstract boolean isPoseOverridden();

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true, require = 0)
    private void palladiumcosmos$visualTick(CallbackInfo ci) {
        // Computed before any state is touched, so a tick that leaves the visual keeps the
        // handler's own values intact for the original tick.
        HeroFlightHandler.FlightType wanted = palladiumcosmos$wanted();
        if (wanted.isNull()) {
            // Reset only on the tick the visual ends; otherwise the flight type the handler sets
            // itself would be overwritten to NONE every tick.
            if (palladiumcosmos$visual) {
                palladiumcosmos$visual = false;
                this.flightType = HeroFlightHandler.FlightType.NONE;
            }
            return; // let the original tick run
        }
        palladiumcosmos$visual = true;

        Player player = this.player;
        boolean client = player.m_9236_().m_5776_();

        // -- the visual tick body --
        Vec3 motion = ViltrumiteFlightRule.motion(player);
        // Every prev* field is copied before its current value is recomputed below, so
        // interpolation between ticks sees last tick's value.
        this.prevMovementDelta = motion;
        this.prevFlightBoost = this.flightBoost;
        this.prevLevitation = this.levitation;
        this.prevHovering = this.hovering;
        this.prevSpeed = this.speed;
        this.prevHorizontalSpeed = this.horizontalSpeed;
        this.speed = (float) motion.m_82553_();
        this.horizontalSpeed = (float) motion.m_165924_();
        this.prevLookAngle = player.m_20154_();
        this.prevFlightVector = this.flightVector;
        // Set before the spring physics call so tickSpringPhysics sees the wanted flight type.
        this.flightType = wanted;
        if (client) {
            // Spring physics and the jet trail run only on the client side; a server handler only
            // keeps the numeric state.
            palladiumcosmos$call(SPRING, this); // spring physics
        }
        float throttle = ViltrumiteFlightRule.throttle(player, 1.0F);
        // Throttle 0.35 to 0.8 maps linearly onto a boost target of 1 to 3; for example 0.575
        // gives 1 + 2 * 0.5 = 2. Below 0.35 the target follows horizontal speed, capped at 1.
        float target = throttle >= 0.35F
                ? 1.0F + 2.0F * Mth.m_14036_((throttle - 0.35F) / 0.45F, 0.0F, 1.0F)
                : Mth.m_14036_(this.horizontalSpeed * 2.0F, 0.0F, 1.0F);
        // Boost moves at most 0.2 per tick toward the target, so going from 0 to 3 takes at least
        // 15 ticks.
        this.flightBoost += Mth.m_14036_(target - this.flightBoost, -0.2F, 0.2F);
        // Hovering fades in by 0.1 per tick and is held at 1 while the visual is active.
        this.hovering = Math.min(1.0F, this.hovering + 0.1F);
        // Levitation drops to zero once boost passes 1, so only slow flight shows the levitation
        // pose.
        this.levitation = this.flightBoost > 1.0F ? 0.0F : Mth.m_14036_(this.horizontalSpeed * 2.0F, 0.0F, 1.0F);
        this.flightVector = motion;
        boolean poseOverride = this.isPoseOverridden();
        // Dimensions are refreshed only when the pose override flips, not every tick.
        if (poseOverride != this.prevPoseOverride) {
            this.prevPoseOverride = poseOverride;
            player.m_6210_();
        }
        // Boost reaches exactly 3.0 only after the 0.2 steps land on the clamped target, which
        // requires full throttle (at least 0.8).
        if (client && this.flightBoost >= 3.0F
                && ViltrumiteFlightRule.unmutedValue(player, PALLADIUMCOSMOS$JET_TRAIL) >= 1.0) {
            palladiumcosmos$call(JET_TRAIL, this); // jet trail at full boost
        }
        // Cancelled only on the visual path, so the handler's own tick never runs on top of these
        // values.
        ci.cancel();
    }

    @Unique
    private HeroFlightHandler.FlightType palladiumcosmos$wanted() {
        Player player = this.player;
        // Grounded, in water or elytra-flying always yields NONE, whatever the speed values are.
        if (player.m_20096_() || player.m_20069_() || player.m_21255_()
                || !ViltrumiteFlightRule.standardVisual(player)) {
            return HeroFlightHandler.FlightType.NONE;
        }
        // Flight speed is checked first, so a player with both values positive gets NORMAL.
        if (ViltrumiteFlightRule.unmutedValue(player, PALLADIUMCOSMOS$FLIGHT) > 0.0) {
            return HeroFlightHandler.FlightType.NORMAL;
        }
        if (ViltrumiteFlightRule.unmutedValue(player, PALLADIUMCOSMOS$LEVITATION) > 0.0) {
            return HeroFlightHandler.FlightType.LEVITATION;
        }
        return HeroFlightHandler.FlightType.NONE;
    }

    // Absent/incompatible members are null and skipped silently.
    @Unique private static final java.lang.reflect.Method SPRING = palladiumcosmos$find("tickSpringPhysics");

    /**
     * Resolved once at class load; a null result makes palladiumcosmos$call a no-op.
     */
    @Unique private static final java.lang.reflect.Method JET_TRAIL = palladiumcosmos$find("spawnJetTrailEffect");

    @Unique
    private static java.lang.reflect.Method palladiumcosmos$find(String name) {
        try {
            // Only a no-argument method with this exact name matches; a method with any parameters
            // is treated as absent.
            java.lang.reflect.Method m = HeroFlightHandler.class.getDeclaredMethod(name);
            m.setAccessible(true);
            return m;
        } catch (ReflectiveOperationException | RuntimeException absent) {
            return null;
        }
    }

    @Unique
    private static void palladiumcosmos$call(java.lang.reflect.Method m, Object target) {
        if (m == null) {
            return;
        }
        // Exceptions from the invoked method are swallowed as well, so a failing effect never
        // interrupts the tick.
        try {
            m.invoke(target);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }
    }
}
