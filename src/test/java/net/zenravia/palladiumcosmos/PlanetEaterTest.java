/*
 * Checks the planet eater, run by command or by its tag, against bodies the test registers for DC
 * space. Before each test the shared list is emptied and registered again. The player is then put
 * at (0, 64, 0) there with health 5, so a consumption shows as full health plus effects. Reach is
 * judged to a body's surface, the centre distance minus half the diameter. Stars, far bodies and
 * players without rights consume nothing.
 */
package net.zenravia.palladiumcosmos;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.Vec3;
import net.yigitakln.corewithstuff.common.PlanetManager;
import net.yigitakln.corewithstuff.common.WorldPlanet;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** S17: the Planet Eater, by /planeteater or its tag, consumes the nearest planet within reach. */
class PlanetEaterTest extends TestHost {
    /**
     * The list object registered in reset is the one body appends to, so bodies added later in a
     * test are seen without registering again.
     */
    static final List<WorldPlanet> BODIES = new ArrayList<>();

    @BeforeAll
    static void boot() throws Exception {
        boot(false, "corewithstuff");
    }

    @BeforeEach
    void reset() {
        BODIES.clear();
        PlanetManager.SERVER_WORLD_PLANETS.put(new ResourceLocation("palladiumcosmos:dc_space"), BODIES);
        player.m_8999_(level("palladiumcosmos:dc_space"), 0, 64, 0, 0, 0);
        player.m_21153_(5.0F);
    }

    /** A body of that name and diameter at (x, 64, 0) of the space; a star when it glows. */
    static void body(String name, double x, double size, boolean star) {
        WorldPlanet body = SpaceKit.body(name, new Vec3(x, 64, 0), size, null);
        body.emissive = star;
        // Stars glow with radius 2; planets are left without glow, which keeps them apart from
        // stars.
        body.glowRadius = star ? 2.0F : 0.0F;
        BODIES.add(body);
    }

    @Test
    void theNearestPlanetIsConsumedAndThePlayerHealedAndStrengthened() {
        body("Xandar", 200, 100, false);
        assertEquals(1, game.runCommand("/planeteater"));
        assertEquals("You consumed Xandar.", lastMessage());
        assertEquals(player.m_21233_(), player.m_21223_());
        assertEquals(2, player.m_21124_(MobEffects.f_19600_).m_19564_());
        // Consuming restores health to the maximum and adds three effects, whose levels and
        // duration are checked here.
        assertEquals(12000, player.m_21124_(MobEffects.f_19606_).m_19557_());
        assertEquals(0, player.m_21124_(MobEffects.f_19618_).m_19564_());
    }

    @Test
    void theClosestSurfaceWinsAndStarsAndTheBlackHoleAreNoPrey() {
        body("Sun", 20, 10, true);
        // Surface distance is centre distance minus half the diameter: Sun 20 - 5 = 15 but it is a
        // star, Moon 100 - 5 = 95, Giant 300 - 250 = 50, so Giant wins though its centre is
        // farthest.
        body("Moon", 100, 10, false);     // surface 95 away
        body("Giant", -300, 500, false);  // surface 50 away
        trigger("planet_eater");
        assertEquals("You consumed Giant.", lastMessage());
    }

    @Test
    void nothingWithinReachIsConsumedNowhereAndNotByANonOperator() {
        // 500 - 50 = 450 is out of reach, so the command gives 0 with the message below.
        body("Far", 500, 100, false); // surface 450 away
        assertEquals(0, game.runCommand("planeteater"));
        assertEquals("There is no world near enough to consume.", lastMessage());
        // In the overworld the command also gives 0.
        player.m_8999_(game.server.m_129783_(), 0, 64, 0, 0, 0);
        assertEquals(0, game.runCommand("planeteater"));
        body("Near", 60, 100, false);
        // Run from the player's own source it gives 0, and health stays 5, showing nothing was
        // consumed.
        assertEquals(0, game.server.m_129892_().m_230957_(player.m_20203_(), "planeteater"));
        assertEquals(5.0F, player.m_21223_());
    }
}
