package net.zenravia.palladiumcosmos;

import static net.zenravia.palladiumcosmos.Screens.client;
import static net.zenravia.palladiumcosmos.Screens.press;
import static net.zenravia.palladiumcosmos.Screens.toServer;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.zenravia.palladiumcosmos.client.MenuScreen;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** C1: the J, H, B and K keys and the held sprint key on a starship, sent to the server on the client tick. */
class ClientKeysTest extends TestHost {
    @BeforeAll
    static void boot() throws Exception {
        boot(true);
    }

    @BeforeEach
    void reset() {
        // Each test starts with no screen and an empty record of sent packets, so indexes into
        // toServer() count from this test's own presses.
        client().m_91152_(null);
        PalladiumCosmos.CHANNEL.sent().clear();
    }

    @Test
    void jHBAndKAskTheServerToLaunchForTheMapTheBifrostAndTheMenu() {
        press(72);
        assertEquals("There is nothing to map from here.", lastMessage());
        press(66);
        assertEquals("Only Asgardians can call the Bifrost.", lastMessage());
        press(75);
        // Index 2 is the third packet: the H (72) and B (66) presses sent the first two, and K
        // (75) sent this one.
        assertInstanceOf(PalladiumCosmos.MenuOpenPacket.class, toServer().get(2));
        assertInstanceOf(MenuScreen.class, client().f_91080_);
        // J lifts a flyer high above Krypton to its exit in DC space, and the client's stale position does not undo it.
        client().m_91152_(null);
        SpaceKit.place(player, level("palladiumcosmos:krypton"), 5, 600, 5);
        player.m_150110_().f_35935_ = true;
        client().tickClient(); // the client joins Krypton; its loading screen closes on the next tick
        client().tickClient();
        press(74);
        client().tickClient();
        // J (74) sent the fourth packet, index 3.
        assertInstanceOf(PalladiumCosmos.LaunchPacket.class, toServer().get(3));
        assertEquals("palladiumcosmos:dc_space", SpaceKit.dimension(player));
        assertEquals(-11220, player.m_20185_());
        assertEquals(380, player.m_20186_());
        assertEquals(8000, player.m_20189_());
    }

    @Test
    void twoPressesInATickSendTwoPacketsAndPressesUnderAScreenAreDropped() {
        // Two presses queued before one tick each send a packet; neither is merged into the other.
        client().pressKey(74);
        press(74);
        assertEquals(2, toServer().size());
        // A press queued while a screen is open is dropped, and it is not sent once the screen
        // closes either.
        client().pressKey(74);
        client().m_91152_(new MenuScreen());
        client().tickClient();
        client().m_91152_(null);
        client().tickClient();
        assertEquals(2, toServer().size());
    }

    @Test
    void holdingSprintOnAStarshipBoostsItUntilReleased() {
        Starship ship = SpaceKit.board(player);
        assertEquals(ship, player.m_20202_());
        client().f_91066_.f_92091_.setDown(true);
        // The held key lasts two ticks but sends a single true: boost packets go out only when the
        // key changes.
        client().tickClient();
        client().tickClient();
        assertTrue(ship.boosting());
        client().f_91066_.f_92091_.setDown(false);
        client().tickClient();
        assertEquals(List.of(true, false), toServer().stream().map(sent -> ((PalladiumCosmos.BoostPacket) sent).on).toList());
        assertFalse(ship.boosting());
        // On foot the held key sends nothing.
        player.m_8127_();
        client().f_91066_.f_92091_.setDown(true);
        client().tickClient();
        client().f_91066_.f_92091_.setDown(false);
        // Still only the two packets from the ride above.
        assertEquals(2, toServer().size());
    }
}
