/*
 * Boots with palladium but without viltrumiteflight and checks that the rule then does nothing,
 * even with a FLY state requested through ViltrumiteFlight.setFlight. The power flight value stays
 * 0.5, no mayfly is granted, and f_19794_ keeps the true the test set.
 */
package net.zenravia.palladiumcosmos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.baranhan.viltrumiteflight.ViltrumiteFlight;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.Test;

/** S25 without the viltrumiteflight mod: gamerule viltrumiteFlightForAll changes nobody's flight. */
class ViltrumiteFlightAbsentTest extends TestHost {
    @Test
    void withoutTheModTheRuleLeavesPowerFlightAlone() throws Exception {
        boot(false, "palladium");
        AttributeInstance flight = attribute("palladium:flight_speed");
        flight.m_22100_(0.5);
        gamerule(ViltrumiteFlightRule.RULE, true);
        ViltrumiteFlight.setFlight(player, ViltrumiteFlight.FlightState.FLY, 0.9F);
        player.f_19794_ = true;
        game.tick(2);
        assertEquals(0.5, flight.m_22135_());
        assertFalse(player.m_150110_().f_35936_);
        assertTrue(player.f_19794_);
    }
}
