// Stand-in for Viltrumite Flight's ViltrumiteFlightPlayer: only what palladiumcosmos uses, with plain behaviour.
package dev.baranhan.viltrumiteflight;

import net.minecraft.world.entity.player.Player;

/**
 * The methods Viltrumite Flight adds to every player (in the game by a mixin; in the stand-in the
 * host's Player implements this), which palladiumcosmos finds by reflection on Player. They answer
 * from {@link ViltrumiteFlight}'s record of the player.
 */
public interface ViltrumiteFlightPlayer {
    default ViltrumiteFlight.FlightState getFlightState() {
        return ViltrumiteFlight.state((Player) this);
    }

    default float getLerpedFlightThrottle(float partialTick) {
        return ViltrumiteFlight.throttle((Player) this, partialTick);
    }
}
