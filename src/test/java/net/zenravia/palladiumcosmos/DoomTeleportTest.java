/*
 * Checks Doom's teleport, which runs from the palladiumcosmos.doom_teleport tag or the
 * doomteleport command. A plain use blinks the player forward along its view. A sneaking use opens
 * a menu of stops, and travel to a stop then comes as a BifrostTravelPacket. The menu's deadline
 * is kept in the player's persistent data. Each test starts standing level at the spawn block, not
 * sneaking, with no planets, no screen, no menu deadline and no recorded packets.
 */
package net.zenravia.palladiumcosmos;

import static net.zenravia.palladiumcosmos.Screens.client;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.yigitakln.corewithstuff.common.PlanetManager;
import net.yigitakln.corewithstuff.common.WorldPlanet;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** S14: Doom's teleport by tag or /doomteleport: a blink, or sneaking the Doom menu (ChoiceScreensTest travels). */
class DoomTeleportTest extends TestHost {
    /**
     * Dimension that the test body leads to.
     */
    static final String OA = "palladiumcosmos:oa";

    @BeforeAll
    static void boot() throws Exception {
        boot(true, "corewithstuff");
    }

    @BeforeEach
    void reset() {
        PlanetManager.SERVER_WORLD_PLANETS.clear();
        player.m_20260_(false);
        player.m_8999_(game.server.m_129783_(), 0.5, 64, 0.5, 0, 0); // facing south (+z), level
        // Clears the menu deadline, so a menu opened in an earlier test cannot let travel through
        // here.
        player.getPersistentData().m_128473_("palladiumcosmos_doom_menu_until");
        client().m_91152_(null);
        PalladiumCosmos.CHANNEL.sent().clear();
    }

    /** A body in the overworld whose landing leads to Oa, so Oa is a stop. */
    static void oaIsAStop() {
        // The body sits at the origin with radius 1, and landing on it leads to Oa; the galaxy
        // name groups it as a DC stop.
        WorldPlanet oa = SpaceKit.body("Oa", Vec3.f_82478_, 1, OA);
        oa.galaxyName = "DC";
        SpaceKit.bodies("minecraft:overworld", oa);
    }

    @Test
    void aTapBlinksUpToTheRangeOrToTheFaceOfTheWallInTheWay() {
        // With the tag added, one tick is enough to blink: from z 0.5 the player ends at z 48.5,
        // the full 48-block range south at the same height.
        player.m_20049_("palladiumcosmos.doom_teleport");
        game.tick(1);
        assertEquals(48.5, player.m_20189_(), 1.0E-6);
        assertEquals(64.0, player.m_20186_(), 1.0E-6);
        // A stone block at z 60 lies in the next blink's path; from z 48.5 an open blink would
        // reach z 96.5, but the player stops at block z 59, just before the wall.
        game.server.m_129783_().m_7731_(new BlockPos(0, 65, 60), Blocks.f_50069_.m_49966_(), 3);
        game.runCommand("doomteleport");
        assertEquals(new BlockPos(0, 65, 59), player.m_20183_());
    }

    @Test
    void theMenuNeedsAStopAndTravelAFreshMenuAndAValidStop() {
        player.m_20260_(true);
        game.runCommand("doomteleport");
        assertEquals("There is nowhere to teleport to.", lastMessage());
        assertNull(client().f_91080_);
        assertEquals(64.0, player.m_20186_(), 1.0E-6);
        // Run as the player itself, the command returns 0, because the player is not an operator.
        assertEquals(0, game.server.m_129892_().m_230957_(player.m_20203_(), "doomteleport")); // not an operator

        oaIsAStop();
        // Sent before any menu has opened, this travel request is ignored.
        PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.BifrostTravelPacket(0, true)); // no menu opened
        game.runCommand("doomteleport");
        // Index 1 is past the only stop; the next request at index 0 is refused too, so even a bad
        // request uses up the open menu.
        PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.BifrostTravelPacket(1, true)); // no such stop
        PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.BifrostTravelPacket(0, true)); // menu used up
        game.runCommand("doomteleport");
        // 1201 ticks is one past a minute, so the menu opened just before has expired by the time
        // its travel request arrives.
        game.tick(20 * 60 + 1);
        PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.BifrostTravelPacket(0, true)); // menu expired
        // After all four refused requests the player is still in the overworld, and the menu's
        // deadline tag is gone.
        assertSame(game.server.m_129783_(), player.m_284548_());
        assertFalse(player.getPersistentData().m_128441_("palladiumcosmos_doom_menu_until"));
    }
}
