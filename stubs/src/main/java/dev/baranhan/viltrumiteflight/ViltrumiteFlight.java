// Stand-in for Viltrumite Flight's ViltrumiteFlight: only what palladiumcosmos uses, with plain behaviour.
package dev.baranhan.viltrumiteflight;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Viltrumite Flight ("viltrumiteflight"): each player's flight state and throttle (0..1), kept by
 * UUID so both sides see the same, as if synced. {@link #setFlight} is what the mod's keys would do;
 * at the start of each player tick the throttle of the last tick is kept for interpolation.
 */
@Mod("viltrumiteflight")
public class ViltrumiteFlight {
    /** Grounded first: any other state counts as flying. */
    public enum FlightState {
        NONE, HOVER, FLY
    }

    private static final class Flight {
        FlightState state = FlightState.NONE;
        float throttle;
        float prevThrottle;
    }

    private static final Map<UUID, Flight> FLIGHTS = new HashMap<>();

    public ViltrumiteFlight() {
        MinecraftForge.EVENT_BUS.register(ViltrumiteFlight.class);
    }

    /** Sets the player's flight state and throttle (clamped to 0..1). */
    public static void setFlight(Player player, FlightState state, float throttle) {
        Flight flight = FLIGHTS.computeIfAbsent(player.m_20148_(), uuid -> new Flight());
        flight.state = state;
        flight.throttle = Math.max(0.0F, Math.min(1.0F, throttle));
    }

    public static FlightState state(Player player) {
        Flight flight = FLIGHTS.get(player.m_20148_());
        return flight == null ? FlightState.NONE : flight.state;
    }

    /** The throttle between last tick's and this tick's, at the partial tick. */
    public static float throttle(Player player, float partialTick) {
        Flight flight = FLIGHTS.get(player.m_20148_());
        return flight == null ? 0.0F : flight.prevThrottle + (flight.throttle - flight.prevThrottle) * partialTick;
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        Flight flight = FLIGHTS.get(event.player.m_20148_());
        if (event.phase == TickEvent.Phase.START && flight != null && !event.player.m_9236_().m_5776_()) {
            flight.prevThrottle = flight.throttle;
        }
    }
}
