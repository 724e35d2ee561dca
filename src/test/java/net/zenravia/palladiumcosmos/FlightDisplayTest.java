/*
 * Checks the client displays that go with space travel: the autopilot strip and its hyperspace
 * effects, the starship cockpit HUD, and the curtain shown while changing dimension. Boot places
 * two bodies in Marvel space: Earth 300 blocks east and Far 6000 blocks south, each of radius 20.
 * Boot also turns on creative flying. Each test starts from reset, standing still at (0, 100, 0)
 * in space, in first person, with no screen open. Flights start as the cosmic map's Engage does,
 * by sending a WarpPacket with a destination's index. Assertions read the texts, textures and
 * fills that frame records, and the vertex count of the client's buffer source.
 */
package net.zenravia.palladiumcosmos;

import static net.zenravia.palladiumcosmos.Screens.client;
import static net.zenravia.palladiumcosmos.Screens.frame;
import static net.zenravia.palladiumcosmos.Screens.land;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.zenravia.palladiumcosmos.client.Autopilot;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** C6, C7 and C8 (and S20, S23): the autopilot display, the starship cockpit HUD and the travel curtain. */
class FlightDisplayTest extends TestHost {
    private static ServerLevel space;

    @BeforeAll
    static void boot() throws Exception {
        boot(true, "corewithstuff");
        SpaceKit.bodies("palladiumcosmos:marvel_space",
                SpaceKit.body("Earth", new Vec3(300, 100, 0), 20, "palladiumcosmos:krypton"),
                SpaceKit.body("Far", new Vec3(0, 100, 6000), 20, "palladiumcosmos:krypton"));
        space = level("palladiumcosmos:marvel_space");
        // Turns on creative flying for the player for the whole class.
        player.m_150110_().f_35935_ = true;
    }

    /** The player stands still in space, in first person, with no screen open and no curtain left. */
    @BeforeEach
    void reset() {
        // The 40-tick wait below lets any curtain left by an earlier test fade before the test
        // begins.
        land();
        player.m_8127_();
        // The player is teleported only when it is in another level; otherwise it is just moved,
        // so no dimension change starts a curtain.
        if (player.m_9236_() != space) {
            player.m_8999_(space, 0, 100, 0, 0, 0);
        }
        player.m_6034_(0, 100, 0);
        player.m_20256_(Vec3.f_82478_);
        game.tick(40);
        client().m_91152_(null);
        client().f_91066_.m_92157_(CameraType.FIRST_PERSON);
    }

    /** Warps as the map's Engage does, to the destination with that name. */
    private static void warpTo(String name) {
        List<CosmicMap.Destination> destinations = CosmicMap.destinations(space);
        // Destinations are found by name; the packet carries the index in the list that
        // CosmicMap.destinations returns for space.
        int index = destinations.stream().map(CosmicMap.Destination::name).toList().indexOf(name);
        PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.WarpPacket(index));
        // The flight must have started by the time the packet has been handled.
        assertTrue(Autopilot.flying());
    }

    private static int trailVertices() {
        // The buffer source's vertex count; it only grows while a trail is drawn, so it is
        // compared before and after a frame.
        return client().m_91269_().m_110104_().vertices();
    }

    @Test
    void anAutopilotFlightShowsItsStripTurnsTheViewAndLeavesATrail() {
        warpTo("Earth");
        // A flight switches the camera to third person behind the player.
        assertEquals(CameraType.THIRD_PERSON_BACK, client().f_91066_.m_92176_());
        List<String> shown = frame().texts();
        assertTrue(shown.containsAll(List.of("Autopilot: Earth", "Sneak to cancel")));
        assertTrue(shown.stream().anyMatch(text -> text.startsWith("Launch - 2")));
        // Looking south while flying east, the view turns a fifth of the way each tick.
        player.m_146922_(0.0F);
        game.tick(1);
        // The view starts at yaw 0 (south) and Earth lies east, at yaw -90. Closing a fifth of the
        // 90° gap in one tick gives 0 + (-90 - 0) / 5 = -18.
        assertEquals(-18.0F, client().f_91074_.m_146908_(), 0.5F);
        game.tick(4);
        int before = trailVertices();
        frame();
        assertTrue(trailVertices() > before);
        // The flight is capped at 400 ticks, so a flight that never arrives fails below instead of
        // hanging.
        for (int i = 0; i < 400 && Autopilot.flying(); i++) {
            game.tick(1);
        }
        assertEquals("Arrived at Earth.", lastMessage());
        // Stopped clear of the planet, its radius plus 30 blocks out, still in space.
        assertEquals(40, player.m_20182_().m_82554_(new Vec3(300, 100, 0)), 2.0);
        assertEquals(space, player.m_9236_());
        assertEquals(CameraType.FIRST_PERSON, client().f_91066_.m_92176_());
        assertFalse(frame().texts().contains("Autopilot: Earth"));
        // Twenty ticks after arrival the trail has stopped, so a new frame adds no vertices.
        game.tick(20);
        before = trailVertices();
        frame();
        assertEquals(before, trailVertices());
    }

    @Test
    void aLongLegChargesAndJumpsThroughHyperspaceStreaks() {
        warpTo("Far");
        // No streaks are drawn before the charge starts.
        assertEquals(0, streaks(frame()));
        String status = "";
        // The status line is polled for at most 200 ticks until it reports the charge.
        for (int i = 0; i < 200 && !status.startsWith("Charging"); i++) {
            game.tick(1);
            status = status();
        }
        game.tick(10);
        // Ten ticks into the charge, more than a hundred one-pixel streak dots are drawn.
        assertTrue(streaks(frame()) > 100);
        for (int i = 0; i < 40 && !status.startsWith("Hyperspace"); i++) {
            game.tick(1);
            status = status();
        }
        // The jump shows as a 427 by 240 fill whose colour is white in every channel, with any
        // alpha; that size is the whole test screen.
        assertTrue(frame().fills().stream().anyMatch(fill -> fill[0] == 0 && fill[2] == 427 && fill[3] == 240
                && (fill[4] & 0xFFFFFF) == 0xFFFFFF));
        // By now the player has covered more than 4000 of the 6000 blocks south.
        assertTrue(player.m_20189_() > 4000);
        // With this option flag on, the frame leaves out the strip; it is switched back off at
        // once for the rest of the test.
        client().f_91066_.f_92062_ = true;
        assertFalse(frame().texts().contains("Autopilot: Far"));
        client().f_91066_.f_92062_ = false;
        // Holding sneak cancels the flight, a short sneak does not.
        player.m_20260_(true);
        game.tick(11);
        // Eleven ticks of sneaking are not enough; the twelfth tick cancels the flight.
        assertTrue(Autopilot.flying());
        game.tick(1);
        player.m_20260_(false);
        assertFalse(Autopilot.flying());
        assertEquals("Autopilot cancelled.", lastMessage());
    }

    /** The strip's status line: phase, distance and time left. */
    private static String status() {
        List<String> shown = frame().texts();
        // Returns the first text with " blocks - " in it, or an empty string when the strip shows
        // none.
        return shown.stream().filter(text -> text.contains(" blocks - ")).findFirst().orElse("");
    }

    /** The one-pixel dots the hyperspace streaks are drawn with. */
    private static long streaks(GuiGraphics graphics) {
        // Each fill is {x1, y1, x2, y2, colour}; a streak dot measures 1 by 1.
        return graphics.fills().stream().filter(fill -> fill[2] - fill[0] == 1 && fill[3] - fill[1] == 1).count();
    }

    @Test
    void pilotingAStarshipInFirstPersonShowsTheCockpitInsteadOfCrosshairAndHands() {
        GuiGraphics onFoot = frame();
        // On foot, the normal GUI icons sheet is drawn and the hands are shown.
        assertTrue(onFoot.textures().contains(Minecraft.GUI_ICONS));
        assertTrue(client().handsShown());
        Starship ship = SpaceKit.board(player);
        client().tickClient();
        GuiGraphics cockpit = frame();
        assertFalse(cockpit.textures().contains(Minecraft.GUI_ICONS));
        assertFalse(client().handsShown());
        // The HUD reads speed, altitude (100, the player's y), the level's name and the block
        // coordinates.
        assertTrue(cockpit.texts().containsAll(List.of("SPD", "ALT", "100", "MARVEL SPACE", "X 0   Y 100   Z 0")));
        assertFalse(cockpit.texts().contains("HYPERPULSE"));
        // The key is held down for one client tick only; that is enough for the HYPERPULSE label
        // to appear.
        client().f_91066_.f_92091_.setDown(true);
        client().tickClient();
        client().f_91066_.f_92091_.setDown(false);
        assertTrue(frame().texts().contains("HYPERPULSE"));
        client().f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
        GuiGraphics outside = frame();
        // In third person the normal GUI comes back and the cockpit HUD is not drawn.
        assertTrue(outside.textures().contains(Minecraft.GUI_ICONS));
        assertFalse(outside.texts().contains("SPD"));
        // The player gets off and the ship is removed, so the next test starts on foot with no
        // ship left.
        client().tickClient();
        player.m_8127_();
        ship.m_146870_();
    }

    @Test
    void changingDimensionDrawsTheCurtainUntilItFades() {
        player.m_8999_(level("palladiumcosmos:krypton"), 0, 80, 0, 0, 0);
        game.tick(1);
        GuiGraphics loading = frame();
        assertTrue(loading.texts().containsAll(List.of("Krypton", "Landing")));
        // The curtain starts fully opaque in the landing colour.
        assertEquals(0xFF0A0E1A, curtain(loading));
        game.tick(20);
        assertEquals(0xFF0A0E1A, curtain(frame()));
        game.tick(6);
        // Twenty-six ticks in, the curtain is fading: its alpha is strictly between 0x40 and 0xC0.
        int alpha = curtain(frame()) >>> 24;
        assertTrue(alpha > 0x40 && alpha < 0xC0);
        // These seven ticks finish the fade before the move below.
        game.tick(7);
        // Moving within a level is no crossing.
        player.m_8999_(level("palladiumcosmos:krypton"), 500, 80, 500, 0, 0);
        game.tick(1);
        assertFalse(frame().texts().contains("Landing"));
        // Passing through the overworld first makes the next teleport into space a real change of
        // dimension.
        player.m_8999_(overworld(), 0, 64, 0, 0, 0);
        player.m_8999_(space, 0, 100, 0, 0, 0);
        game.tick(1);
        GuiGraphics entering = frame();
        assertTrue(entering.texts().containsAll(List.of("Marvel Space", "Entering space")));
        // Entering space uses a darker colour than landing.
        assertEquals(0xFF05070E, curtain(entering));
    }

    /** The colour of the curtain's full-screen fill on a frame. */
    private static int curtain(GuiGraphics graphics) {
        // Picks the last fill covering the whole screen, so the curtain drawn on top wins; it
        // throws if the frame has none.
        return graphics.fills().stream().filter(fill -> fill[0] == 0 && fill[1] == 0 && fill[2] == 427 && fill[3] == 240)
                .reduce((first, second) -> second).orElseThrow()[4];
    }
}
