// Stand-in for Palladium's FlightHandler: only what palladiumcosmos uses, with plain behaviour.
package net.threetag.palladium.entity;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A player's Palladium flight state, ticked once per player tick: an airborne player with a positive
 * palladium:flight_speed flies (NORMAL), else with a positive palladium:levitation_speed levitates;
 * the handler keeps the motion numbers and eases the flight boost toward 1 while propelling.
 */
public class FlightHandler {
    private static final ResourceLocation FLIGHT_SPEED = new ResourceLocation("palladium", "flight_speed");
    private static final ResourceLocation LEVITATION_SPEED = new ResourceLocation("palladium", "levitation_speed");
    private static final Vec3 ZERO = new Vec3(0, 0, 0);
    private static final Map<Player, FlightHandler> HANDLERS = new WeakHashMap<>();

    private final Player player;
    private FlightType flightType = FlightType.NONE;
    private Vec3 flightVector = ZERO;
    private Vec3 prevFlightVector = ZERO;
    private Vec3 prevMovementDelta = ZERO;
    private Vec3 prevLookAngle = ZERO;
    private boolean hasMovementInput;
    private float speed;
    private float prevSpeed;
    private float horizontalSpeed;
    private float prevHorizontalSpeed;
    public float flightBoost;
    private float prevFlightBoost;
    /** Whether this tick propels (set by updatePhase). */
    private boolean propelling;
    /** Ticks the current flight has lasted, 0 while not flying. */
    private int flightTicks;

    public FlightHandler(Player player) {
        this.player = player;
    }

    /** The player's handler, made on first use. */
    public static FlightHandler get(Player player) {
        return HANDLERS.computeIfAbsent(player, FlightHandler::new);
    }

    public FlightType getFlightType() {
        return flightType;
    }

    public void tick() {
        Vec3 motion = player.m_20184_();
        prevMovementDelta = motion;
        prevFlightVector = flightVector;
        prevLookAngle = player.m_20154_();
        prevSpeed = speed;
        prevHorizontalSpeed = horizontalSpeed;
        prevFlightBoost = flightBoost;
        speed = (float) motion.m_82553_();
        horizontalSpeed = (float) motion.m_165924_();
        flightType = wanted();
        flightVector = flightType.isNull() ? ZERO : motion;
        hasMovementInput = player.f_20902_ != 0.0F || player.f_20900_ != 0.0F;
        updatePhase();
        tickAnimationValues();
        tickAnimationState();
    }

    public boolean isPropelling() {
        return flightType.allowsPropulsion() && hasMovementInput;
    }

    /** The speed attribute of the current flight type. */
    public float getBaseSpeed() {
        return (float) value(flightType.isLevitation() ? LEVITATION_SPEED : FLIGHT_SPEED);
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

    private void updatePhase() {
        propelling = isPropelling();
    }

    /** The boost moves 0.1 per tick toward 1 while propelling, toward 0 otherwise. */
    private void tickAnimationValues() {
        float target = propelling ? 1.0F : 0.0F;
        flightBoost += Math.max(-0.1F, Math.min(0.1F, target - flightBoost));
    }

    private void tickAnimationState() {
        flightTicks = flightType.isNull() ? 0 : flightTicks + 1;
    }

    public enum FlightType {
        NONE, NORMAL, LEVITATION;

        public boolean isNull() {
            return this == NONE;
        }

        public boolean allowsPropulsion() {
            return this == NORMAL;
        }

        public boolean isLevitation() {
            return this == LEVITATION;
        }
    }
}
