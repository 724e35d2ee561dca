// Stand-in for Dreyse Heroes' HeroFlightHandler: only what palladiumcosmos uses, with plain behaviour.
package org.dreysemod.dreyse_heroes.entity;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A player's Dreyse Heroes flight state, ticked once per player tick: an airborne player with a
 * positive dreyse_heroes:flight_speed flies (NORMAL), else with a positive levitation_speed levitates.
 * The handler eases boost, hovering and levitation, overrides the pose while flying, and on the client
 * runs a cape spring and, at full boost with dreyse_heroes:jet_trail, a jet trail (counted, not drawn).
 */
public class HeroFlightHandler {
    private static final ResourceLocation FLIGHT_SPEED = new ResourceLocation("dreyse_heroes", "flight_speed");
    private static final ResourceLocation LEVITATION_SPEED = new ResourceLocation("dreyse_heroes", "levitation_speed");
    private static final ResourceLocation JET_TRAIL = new ResourceLocation("dreyse_heroes", "jet_trail");
    private static final Vec3 ZERO = new Vec3(0, 0, 0);
    private static final Map<Player, HeroFlightHandler> HANDLERS = new WeakHashMap<>();

    private final Player player;
    private Vec3 prevMovementDelta = ZERO;
    private FlightType flightType = FlightType.NONE;
    public float flightBoost;
    private float prevFlightBoost;
    private float levitation;
    private float prevLevitation;
    private float hovering;
    private float prevHovering;
    private float speed;
    private float prevSpeed;
    private float horizontalSpeed;
    private float prevHorizontalSpeed;
    private boolean prevPoseOverride;
    private Vec3 flightVector = ZERO;
    private Vec3 prevFlightVector = ZERO;
    private Vec3 prevLookAngle = ZERO;
    /** The cape spring: its angle and its speed. */
    private float spring;
    private float springVelocity;
    /** Jet trails spawned so far. */
    private int jetTrails;

    public HeroFlightHandler(Player player) {
        this.player = player;
    }

    /** The player's handler, made on first use. */
    public static HeroFlightHandler get(Player player) {
        return HANDLERS.computeIfAbsent(player, HeroFlightHandler::new);
    }

    public FlightType getFlightType() {
        return flightType;
    }

    public void tick() {
        boolean client = player.m_9236_().m_5776_();
        Vec3 motion = player.m_20184_();
        prevMovementDelta = motion;
        prevFlightBoost = flightBoost;
        prevLevitation = levitation;
        prevHovering = hovering;
        prevSpeed = speed;
        prevHorizontalSpeed = horizontalSpeed;
        prevLookAngle = player.m_20154_();
        prevFlightVector = flightVector;
        speed = (float) motion.m_82553_();
        horizontalSpeed = (float) motion.m_165924_();
        flightType = wanted();
        flightVector = flightType.isNull() ? ZERO : motion;
        if (client) {
            tickSpringPhysics();
        }
        // Boost follows horizontal speed (twice it, up to 1) while flying NORMAL, by at most 0.2 a tick.
        float target = flightType == FlightType.NORMAL ? Math.min(1.0F, horizontalSpeed * 2.0F) : 0.0F;
        flightBoost += Math.max(-0.2F, Math.min(0.2F, target - flightBoost));
        hovering = flightType.isNull() ? Math.max(0.0F, hovering - 0.1F) : Math.min(1.0F, hovering + 0.1F);
        levitation = flightType == FlightType.LEVITATION ? Math.min(1.0F, levitation + 0.1F) : Math.max(0.0F, levitation - 0.1F);
        boolean poseOverride = isPoseOverridden();
        if (poseOverride != prevPoseOverride) {
            prevPoseOverride = poseOverride;
            player.m_6210_();
        }
        if (client && flightBoost >= 1.0F && value(JET_TRAIL) >= 1.0) {
            spawnJetTrailEffect();
        }
    }

    /** The flight pose replaces the normal one while flying or levitating. */
    public boolean isPoseOverridden() {
        return !flightType.isNull();
    }

    private FlightType wanted() {
        if (player.m_20096_()) {
            return FlightType.NONE;
        }
        if (value(FLIGHT_SPEED) > 0.0) {
            return FlightType.NORMAL;
        }
        return value(LEVITATION_SPEED) > 0.0 ? FlightType.LEVITATION : FlightType.NONE;
    }

    private double value(ResourceLocation id) {
        Attribute attribute = ForgeRegistries.ATTRIBUTES.getValue(id);
        return attribute == null ? 0.0 : player.m_21051_(attribute).m_22135_();
    }

    /** A damped spring pulling the cape angle toward the flight boost. */
    private void tickSpringPhysics() {
        springVelocity = (springVelocity + (flightBoost - spring) * 0.2F) * 0.7F;
        spring += springVelocity;
    }

    private void spawnJetTrailEffect() {
        jetTrails++;
    }

    public enum FlightType {
        NONE, NORMAL, LEVITATION;

        public boolean isNull() {
            return this == NONE;
        }
    }
}
