/*
 * Boots with viltrumiteflight, palladium and dreyse_heroes and checks what gamerule
 * viltrumiteFlightForAll does to the shared player's power flight. With the rule on, a power
 * flight attribute is muted to zero and, outside creative and spectator, mayfly is granted, whose
 * flying state then follows ViltrumiteFlight; turning the rule off restores both. Throttle decides
 * collision and block breaking in flight, and the standard-flight accessory makes both flight
 * handlers show muted flight. reset undoes the tests' changes to attributes, accessory, flight
 * state, game-mode flags, persisted data and position.
 */
package net.zenravia.palladiumcosmos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.baranhan.viltrumiteflight.ViltrumiteFlight;
import dev.baranhan.viltrumiteflight.ViltrumiteFlight.FlightState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.level.block.Blocks;
import net.threetag.palladium.accessory.Accessory;
import net.threetag.palladium.entity.FlightHandler;
import net.zenravia.palladiumcosmos.testing.TestHost;
import org.dreysemod.dreyse_heroes.entity.HeroFlightHandler;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * S25: gamerule viltrumiteFlightForAll trades power flight for vanilla mayfly (SpaceTravel's tick), and the mixins on
 * Player's tick, Level.destroyBlock and Palladium's and Dreyse's flight handlers.
 */
class ViltrumiteFlightTest extends TestHost {
    /**
     * Tag a granted player carries; turning the rule off must remove it.
     */
    static final String GRANTED = "palladiumcosmos.viltrumite_mayfly";
    /**
     * Accessory id that the flight-handler tests select in the cape slot and reset deselects.
     */
    static final String STANDARD = "palladiumcosmos:standard_flight";

    @BeforeAll
    static void boot() throws Exception {
        boot(false, "viltrumiteflight", "palladium", "dreyse_heroes");
    }

    @BeforeEach
    void reset() {
        // The rule is turned off and ticked once first, so anything it muted or granted in the
        // last test is handed back before the base values below are zeroed.
        rule(false);
        game.tick(1);
        for (String id : new String[] {"palladium:flight_speed", "palladium:levitation_speed",
                "dreyse_heroes:flight_speed"}) {
            attribute(id).m_22100_(0.0);
        }
        Accessory.getPlayerData(player).get().deselect("cape", STANDARD);
        ViltrumiteFlight.setFlight(player, FlightState.NONE, 0.0F);
        player.m_150110_().f_35937_ = false;
        player.setSpectator(false);
        // Drops the persisted data, so an origin such as the one the drilling test persists does
        // not stay for later tests.
        player.getPersistentData().m_128473_("PlayerPersisted");
        player.m_6853_(false);
        // Back to 0.5, 80, 0.5 in the same level, beside the wall that the block-breaking test
        // builds three blocks along +z.
        player.m_8999_(game.server.m_129783_(), 0.5, 80, 0.5, 0, 0);
    }

    static void rule(boolean on) {
        gamerule(ViltrumiteFlightRule.RULE, on);
    }

    /** Flying with the viltrumiteflight mod at that throttle, for a tick. */
    static void fly(FlightState state, float throttle) {
        ViltrumiteFlight.setFlight(player, state, throttle);
        // The single tick applies the new flight state before the caller's assertions.
        game.tick(1);
    }

    @Test
    void theRuleTradesPowerFlightForVanillaMayflyWhileOn() {
        attribute("palladium:flight_speed").m_22100_(0.5);
        rule(true);
        game.tick(1);
        // The muting shows in the effective value; after one tick with the rule off, the 0.5 comes
        // back.
        assertEquals(0.0, attribute("palladium:flight_speed").m_22135_());
        assertTrue(player.m_150110_().f_35936_);
        rule(false);
        game.tick(1);
        assertEquals(0.5, attribute("palladium:flight_speed").m_22135_());
        assertFalse(player.m_150110_().f_35936_);
        assertFalse(player.m_19880_().contains(GRANTED));
    }

    @Test
    void onlyPowerFliersAreChangedAndCreativeAndSpectatorsKeepTheirOwnFlight() {
        rule(true);
        game.tick(1); // no power flight
        assertFalse(player.m_150110_().f_35936_);
        attribute("dreyse_heroes:flight_speed").m_22100_(0.4);
        player.m_150110_().f_35937_ = true; // creative: muted, but no mayfly grant
        game.tick(1);
        assertEquals(0.0, attribute("dreyse_heroes:flight_speed").m_22135_());
        assertFalse(player.m_150110_().f_35936_);
        player.m_150110_().f_35937_ = false;
        // A spectator is left alone entirely: the 0.4 speed returns and no mayfly is given.
        player.setSpectator(true);
        game.tick(1);
        assertEquals(0.4, attribute("dreyse_heroes:flight_speed").m_22135_());
        assertFalse(player.m_150110_().f_35936_);
    }

    @Test
    void afterEachPlayerTickAGrantedPlayersFlyingFollowsViltrumiteFlight() {
        attribute("palladium:flight_speed").m_22100_(0.5);
        rule(true);
        game.tick(1);
        // Once granted, FLY at throttle 0.2 turns f_35935_ on and NONE turns it off again, each
        // after one tick.
        fly(FlightState.FLY, 0.2F);
        Abilities abilities = player.m_150110_();
        assertTrue(abilities.f_35935_);
        fly(FlightState.NONE, 0.0F);
        assertFalse(abilities.f_35935_);
    }

    @Test
    void gentleDrillingFlightCollidesButAViltrumiteOrASlowFlierPassesThrough() {
        player.f_19794_ = true;
        // Throttle 0.8 counts as drilling and clears f_19794_; at 0.5, below the drilling
        // throttle, the flag set beforehand stays true.
        fly(FlightState.FLY, 0.8F);
        assertFalse(player.f_19794_);
        player.f_19794_ = true;
        fly(FlightState.FLY, 0.5F); // below drilling throttle
        assertTrue(player.f_19794_);
        // With the viltrumite origin persisted, even throttle 0.8 leaves f_19794_ set.
        persist("palladiumcosmos_origin", "viltrumite");
        fly(FlightState.FLY, 0.8F);
        assertTrue(player.f_19794_);
    }

    @Test
    void gentleDrillingFlightBreaksNoBlocksButOthersDo() {
        BlockPos wall = new BlockPos(0, 80, 3);
        // At throttle 0.9 the player's break is refused and the block stays.
        fly(FlightState.FLY, 0.9F);
        game.server.m_129783_().m_7731_(wall, Blocks.f_50069_.m_49966_(), 3);
        assertFalse(game.server.m_129783_().playerBreakBlock(player, wall));
        assertFalse(game.server.m_129783_().m_8055_(wall).isAir());
        assertTrue(game.server.m_129783_().m_46961_(wall, true)); // no breaker
        // The wall is put back because the destroy without a breaker removed it; at throttle 0.3
        // the player's break succeeds.
        game.server.m_129783_().m_7731_(wall, Blocks.f_50069_.m_49966_(), 3);
        fly(FlightState.FLY, 0.3F);
        assertTrue(game.server.m_129783_().playerBreakBlock(player, wall));
    }

    /** A muted power flier with the standard-flight accessory, flying with viltrumiteflight at that throttle. */
    static void standardFlight(String attribute, float throttle) {
        // The base value is 0.5 so there is power flight to mute, then one tick with the rule on
        // applies the mute. The flight state is set without a tick, leaving the first tick to the
        // caller.
        attribute(attribute).m_22100_(0.5);
        Accessory.getPlayerData(player).get().select("cape", STANDARD);
        rule(true);
        game.tick(1);
        ViltrumiteFlight.setFlight(player, FlightState.FLY, throttle);
    }

    @Test
    void palladiumsFlightHandlerShowsMutedFlightPropelledByTheThrottleAndMutedLevitation() {
        standardFlight("palladium:flight_speed", 0.5F);
        FlightHandler handler = FlightHandler.get(player);
        // Five ticks at a rise of 0.1 a tick give flightBoost 5 × 0.1 = 0.5.
        game.tick(5);
        assertEquals(FlightHandler.FlightType.NORMAL, handler.getFlightType());
        assertEquals(0.5F, handler.flightBoost, 1.0E-4); // rises 0.1 a tick while propelling
        // With m_6853_(true) the handler shows NONE after one tick, as it also does once the
        // accessory is deselected.
        player.m_6853_(true);
        game.tick(1);
        assertEquals(FlightHandler.FlightType.NONE, handler.getFlightType());
        player.m_6853_(false);
        Accessory.getPlayerData(player).get().deselect("cape", STANDARD);
        game.tick(1);
        assertEquals(FlightHandler.FlightType.NONE, handler.getFlightType());

        // Muted levitation shows as levitation.
        attribute("palladium:flight_speed").m_22100_(0.0);
        // flight_speed is zeroed first so only the levitation attribute is muted; at throttle 0.2
        // the handler reports LEVITATION.
        standardFlight("palladium:levitation_speed", 0.2F);
        game.tick(1);
        assertEquals(FlightHandler.FlightType.LEVITATION, handler.getFlightType());
    }

    @Test
    void dreysesFlightHandlerShowsMutedFlightBoostingWithTheThrottle() {
        standardFlight("dreyse_heroes:flight_speed", 0.8F);
        HeroFlightHandler handler = HeroFlightHandler.get(player);
        // The boost is zeroed so ten ticks at 0.2 a tick give 2.0, still under the cap of 3.
        handler.flightBoost = 0.0F;
        game.tick(10);
        assertEquals(HeroFlightHandler.FlightType.NORMAL, handler.getFlightType());
        assertEquals(2.0F, handler.flightBoost, 1.0E-4); // toward 3 at full throttle, 0.2 a tick
        // Stopping viltrumiteflight ends the handler's muted flight after one tick.
        ViltrumiteFlight.setFlight(player, FlightState.NONE, 0.0F);
        game.tick(1);
        assertEquals(HeroFlightHandler.FlightType.NONE, handler.getFlightType());
    }
}
