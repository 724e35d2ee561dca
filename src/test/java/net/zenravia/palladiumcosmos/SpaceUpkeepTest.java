/*
 * Checks what each player tick does in space dimensions. It boosts flight speeds and restores them
 * on leaving. It amplifies damage and speed for a recorded power in the Marvel space, and charges
 * a solar energy bar. On Mars it caps the upward speed of airborne, non-flying players. Powers are
 * given by writing the persisted power name the Origin Stone records. Each test begins in the
 * overworld with cleared persisted data and one tick, so boosts left by an earlier test are undone
 * first.
 */
package net.zenravia.palladiumcosmos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.threetag.palladium.Palladium;
import net.threetag.palladium.power.SuperpowerUtil;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** S19: each player tick in space boosts flight, amplifies Superman's line in the Marvel galaxy, charges
 *  Powerborne's solar bar, and keeps Mars' gravity. */
class SpaceUpkeepTest extends TestHost {
    /**
     * Id of the power that owns the solar_bar energy read below.
     */
    private static final ResourceLocation SOLAR_POWER = new ResourceLocation("powerborne", "superman");
    private static ServerLevel overworld;

    @BeforeAll
    static void boot() throws Exception {
        boot(false, "palladium", "dreyse_heroes", "powerborne");
        overworld = overworld();
    }

    @BeforeEach
    void reset() {
        SpaceKit.place(player, overworld, 0, 100, 0);
        player.getPersistentData().m_128473_("PlayerPersisted");
        player.m_150110_().f_35935_ = false;
        player.m_6853_(false);
        // One tick in the overworld undoes space boosts left by the previous test.
        game.tick(1);
    }

    /** Gives the player a power of the Origin Stone (what OriginStone.grant records). */
    private static void power(String name) {
        persist("palladiumcosmos_power", name);
    }

    @Test
    void flightSpeedsAreBoostedInSpaceAndRestoredOnLeaving() {
        // Bases of 1.0 make the boosts easy to read: 4.0 and 2.0 in space are four and two times
        // the base.
        attribute("palladium:flight_speed").m_22100_(1.0);
        attribute("dreyse_heroes:flight_speed").m_22100_(1.0);

        SpaceKit.place(player, level("palladiumcosmos:dc_space"), 0, 300, 0);
        game.tick(1);
        assertEquals(4.0, attribute("palladium:flight_speed").m_22135_());
        assertEquals(2.0, attribute("dreyse_heroes:flight_speed").m_22135_());
        // Staying does not stack the boost; any space mod's dimension counts.
        SpaceKit.place(player, level("cosmos:solar_system"), 0, 300, 0);
        // After three ticks in another space dimension the value is still 4.0, so the boost is
        // applied once, not once per tick.
        game.tick(3);
        assertEquals(4.0, attribute("palladium:flight_speed").m_22135_());

        SpaceKit.place(player, overworld, 0, 100, 0);
        game.tick(1);
        assertEquals(1.0, attribute("palladium:flight_speed").m_22135_());
        assertEquals(1.0, attribute("dreyse_heroes:flight_speed").m_22135_());
    }

    @Test
    void supermansLineIsAmplifiedOnlyInsideTheMarvelGalaxy() {
        double damage = player.m_21133_(Attributes.f_22281_);
        double speed = player.m_21133_(Attributes.f_22279_);
        SpaceKit.place(player, level("palladiumcosmos:marvel_space"), 0, 300, 0);
        game.tick(1);
        assertEquals(damage, player.m_21133_(Attributes.f_22281_), "no power, no amplification");

        power("kryptonian");
        game.tick(1);
        // With the power recorded, damage is tripled and speed doubled, both from the values read
        // on the ground.
        assertEquals(damage * 3, player.m_21133_(Attributes.f_22281_));
        assertEquals(speed * 2, player.m_21133_(Attributes.f_22279_));

        // DC space is space, but not the Marvel galaxy.
        SpaceKit.place(player, level("palladiumcosmos:dc_space"), 0, 300, 0);
        game.tick(1);
        assertEquals(damage, player.m_21133_(Attributes.f_22281_));
        assertEquals(speed, player.m_21133_(Attributes.f_22279_));
    }

    @Test
    void aSupermanInSpaceChargesHisSolarBarEverySecond() {
        power("superman");
        SuperpowerUtil.addSuperpower(player, SOLAR_POWER);
        int before = Palladium.energy(player, SOLAR_POWER, "solar_bar");
        game.tick(40);
        // Forty ticks on the ground leave the bar where it started.
        assertEquals(before, Palladium.energy(player, SOLAR_POWER, "solar_bar"), "no charge on the ground");

        SpaceKit.place(player, level("palladiumcosmos:dc_space"), 0, 300, 0);
        game.tick(40);
        // Forty ticks are two seconds at 20 ticks a second, so +6 means 3 per second.
        assertEquals(before + 6, Palladium.energy(player, SOLAR_POWER, "solar_bar"));

        // Another power than Superman's gets no charge.
        power("kryptonian");
        game.tick(40);
        assertEquals(before + 6, Palladium.energy(player, SOLAR_POWER, "solar_bar"));
        SuperpowerUtil.removeSuperpower(player, SOLAR_POWER);
    }

    @Test
    void onMarsAnAirbornePlayerCannotGainUpwardSpeed() {
        SpaceKit.place(player, level("cosmos:marslands"), 0, 90, 0);
        player.m_20334_(0, 0.1, 0);
        game.tick(1);
        // The first tick saw an upward speed of 0.1; this one sets 0.4 upward and 0.2 sideways,
        // and the flag is cleared so the check below shows this tick set it.
        player.m_20334_(0.2, 0.4, 0);
        player.f_19864_ = false;
        game.tick(1);
        assertEquals(0.07, player.m_20184_().f_82480_, 1.0E-9);
        assertTrue(player.f_19864_, "the client, which moves the player, is sent the corrected speed");
        assertEquals(0.2, player.m_20184_().f_82479_);

        // Landing forgets the last speed: a fresh jump keeps its lift.
        player.m_6853_(true);
        game.tick(1);
        player.m_6853_(false);
        player.m_20334_(0, 0.4, 0);
        game.tick(1);
        // After the landed tick, 0.4 upward is kept whole.
        assertEquals(0.4, player.m_20184_().f_82480_);

        // A flying player is not held down.
        player.m_150110_().f_35935_ = true;
        player.m_20334_(0, 0.8, 0);
        game.tick(1);
        assertEquals(0.8, player.m_20184_().f_82480_);
    }
}
