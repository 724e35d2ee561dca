/*
 * Drives the admin menu through the client screens on a booted client and server, checking what
 * each frame draws and which packet the last click sent. reset closes any screen, gives the player
 * permission level 2, returns him to the overworld if needed and clears the channel's sent list,
 * so lastToServer and toServer see only the current test's packets. Tests go down the screens in
 * order: MenuScreen, then the game rules list or DimensionScreen, then a ToggleScreen for one
 * dimension, and key 256 steps back to the parent screen. Structure toggles are also checked in
 * the JSON file saved under the palladiumcosmos.config folder.
 */
package net.zenravia.palladiumcosmos;

import static net.zenravia.palladiumcosmos.Screens.click;
import static net.zenravia.palladiumcosmos.Screens.client;
import static net.zenravia.palladiumcosmos.Screens.frame;
import static net.zenravia.palladiumcosmos.Screens.lastToServer;
import static net.zenravia.palladiumcosmos.Screens.press;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.zenravia.palladiumcosmos.client.ChoiceScreen;
import net.zenravia.palladiumcosmos.client.DimensionScreen;
import net.zenravia.palladiumcosmos.client.MenuScreen;
import net.zenravia.palladiumcosmos.client.ToggleScreen;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** C5 (and S5): the admin menu (K): rules and structures toggled, structures visited, the server's answer shown. */
class AdminMenuScreenTest extends TestHost {
    private static final String OA = "palladiumcosmos:oa";

    @BeforeAll
    static void boot() throws Exception {
        boot(true);
    }

    /** An operator in the overworld, no screen open. */
    @BeforeEach
    void reset() {
        // Clearing the screen matters because pressMenuKey asserts MenuScreen right after the key
        // press.
        client().m_91152_(null);
        player.setPermissionLevel(2);
        // The player is moved only when a test left him elsewhere, so tests already in the
        // overworld skip the two ticks.
        if (player.m_9236_() != overworld()) {
            player.m_8999_(overworld(), 0, 64, 0, 0, 0);
            game.tick(2);
        }
        // Emptied last, after the move's ticks, so nothing the reset caused is counted as sent by
        // the test.
        PalladiumCosmos.CHANNEL.sent().clear();
    }

    /** Opens the menu with K. */
    private static void pressMenuKey() {
        press(75);
        assertInstanceOf(MenuScreen.class, client().f_91080_);
    }

    /** The text drawn right after a row's name: its on/off pill (or its GO button). */
    private static String after(String row) {
        List<String> shown = frame().texts();
        // Relies on texts being in drawing order. If row is not shown, indexOf gives -1 and this
        // returns shown.get(0), the first text drawn, so callers must pass a row that is on
        // screen.
        return shown.get(shown.indexOf(row) + 1);
    }

    @Test
    void anOperatorTogglesAGameRuleFromTheMenu() {
        pressMenuKey();
        assertTrue(frame().texts().containsAll(List.of("Palladium Cosmos", "Game rules", "Structures", "Origin")));
        click("Game rules");
        assertEquals("Off", after("Vanilla hostile mobs spawn"));
        click("Vanilla hostile mobs spawn");
        PalladiumCosmos.MenuTogglePacket toggle = (PalladiumCosmos.MenuTogglePacket) lastToServer();
        // The rule row is index 1 of the rules, and rule toggles carry structure false and an
        // empty dimension.
        assertEquals(List.of(false, 1, ""), List.of(toggle.structure, toggle.index, toggle.dimension));
        // The packet is handled within the click, so the game rule is already on without a tick.
        assertTrue(game.server.m_129900_().m_46207_(VanillaHostileSpawns.RULE));
        // The pill now reads On, so the screen shows the new value.
        assertEquals("On", after("Vanilla hostile mobs spawn"));
        client().pressKey(256);
        assertInstanceOf(MenuScreen.class, client().f_91080_);
    }

    @Test
    void structuresArePickedByDimensionAndSavedWhenToggled() throws Exception {
        pressMenuKey();
        click("Structures");
        assertInstanceOf(DimensionScreen.class, client().f_91080_);
        // Eight of the eleven dimensions fit, shown as 1 - 8 / 11, so Zamaron, last
        // alphabetically, is off screen. The 2 is Oa's structure count.
        assertTrue(frame().texts().containsAll(List.of("Korugar", "Oa", "2", "1 - 8 / 11")));
        assertFalse(frame().texts().contains("Zamaron"));
        // One scroll step of -1 moves the window two rows here, to 3 - 10 / 11, which brings
        // Ysmault into view.
        client().scroll(200, 120, -1);
        assertTrue(frame().texts().containsAll(List.of("3 - 10 / 11", "Ysmault")));
        // Scrolling by 1 returns to the first window before Oa is clicked.
        client().scroll(200, 120, 1);
        click("Oa");
        // Picking a dimension asks the server for its data with a MenuOpenPacket that names it.
        assertEquals(OA, ((PalladiumCosmos.MenuOpenPacket) lastToServer()).dimension);
        assertInstanceOf(ToggleScreen.class, client().f_91080_);
        click("Lantern Beacon");
        PalladiumCosmos.MenuTogglePacket toggle = (PalladiumCosmos.MenuTogglePacket) lastToServer();
        // Structure toggles carry structure true, the row's index within the dimension and the
        // dimension id.
        assertEquals(List.of(true, 0, OA), List.of(toggle.structure, toggle.index, toggle.dimension));
        List<String> shown = frame().texts();
        // In this screen the pill is the third text after the name, so after(), which takes the
        // next text, is not used here.
        assertEquals("Off", shown.get(shown.indexOf("Lantern Beacon") + 3));
        Path saved = Path.of(System.getProperty("palladiumcosmos.config"), "palladiumcosmos-structures.json");
        // A structure switched off is written to the file by its id.
        assertTrue(Files.readString(saved).contains("palladiumcosmos:lantern_beacon"));
        click("All off");
        // All off is sent as action 1. The file then holds both of Oa's structures in sorted
        // order, and whitespace is stripped so layout does not matter.
        assertEquals(1, ((PalladiumCosmos.MenuActionPacket) lastToServer()).action);
        assertTrue(Files.readString(saved).replaceAll("\\s", "")
                .contains("[\"palladiumcosmos:lantern_beacon\",\"palladiumcosmos:lantern_monument\"]")); // sorted
        click("All on");
        shown = frame().texts();
        // Exactly two pills are drawn, one per structure, and both read On.
        assertEquals(List.of("On", "On"), shown.stream().filter(text -> text.equals("On") || text.equals("Off")).toList());
        // With everything on, no lantern id is left in the file.
        assertFalse(Files.readString(saved).contains("lantern"));
        client().pressKey(256);
        assertInstanceOf(DimensionScreen.class, client().f_91080_);
    }

    @Test
    void goTeleportsAnOperatorToTheStructureAndClosesTheMenu() {
        pressMenuKey();
        click("Structures");
        click("Oa");
        // Teleport sends action 2 for index 0, the first structure, Lantern Beacon.
        click("Teleport");
        PalladiumCosmos.MenuActionPacket go = (PalladiumCosmos.MenuActionPacket) lastToServer();
        assertEquals(List.of(2, 0, OA), List.of(go.action, go.index, go.dimension));
        // The menu closes once the action is sent.
        assertNull(client().f_91080_);
        assertEquals(OA, SpaceKit.dimension(player));
        int x = (int) Math.floor(player.m_20185_());
        int z = (int) Math.floor(player.m_20189_());
        // The player lands on the surface: his y equals the MOTION_BLOCKING_NO_LEAVES height at
        // his floored x and z.
        assertEquals(player.m_284548_().m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), player.m_20186_());
        assertEquals("Teleported to Lantern Beacon at " + x + ", " + z + ".", lastMessage());
    }

    @Test
    void aListEmptiedByNewDataTakesNoClickOnARowItNoLongerShows() {
        pressMenuKey();
        click("Structures");
        click("Oa");
        // The row's screen position as an x, y pair, kept so the same spot can be clicked after
        // the list changes.
        int[] row = Screens.where("Lantern Beacon");
        client().scroll(row[0], row[1], 0); // the pointer rests on the row
        PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.MenuOpenPacket("")); // new data, no structures
        assertFalse(frame().texts().contains("Lantern Beacon"));
        // Cleared after the refresh so only what the click below sends is checked.
        PalladiumCosmos.CHANNEL.sent().clear();
        client().click(row[0], row[1]);
        // Nothing was sent: the click must not reach a row that is gone, which would toggle an
        // index the new list lacks.
        assertEquals(List.of(), Screens.toServer());
    }

    @Test
    void aPlayerWithoutOperatorRightsCanOnlyRead() {
        player.setPermissionLevel(0);
        pressMenuKey();
        // A player without rights sees this notice instead of working controls.
        assertTrue(frame().texts().contains("Only operators can change this"));
        click("Origin");
        // For him Origin leaves MenuScreen open, where an operator gets a ChoiceScreen.
        assertInstanceOf(MenuScreen.class, client().f_91080_);
        click("Game rules");
        click("Vanilla hostile mobs spawn");
        client().pressKey(256);
        click("Structures");
        click("Oa");
        List<String> shown = frame().texts();
        // The buttons for operators are not drawn at all.
        assertFalse(shown.contains("All on") || shown.contains("Teleport") || shown.contains("Point compass"));
        click("Lantern Beacon");
        // The rule and structure clicks sent nothing but MenuOpenPackets, the requests for menu
        // data.
        assertTrue(Screens.toServer().stream().allMatch(sent -> sent instanceof PalladiumCosmos.MenuOpenPacket));
    }

    @Test
    void theOriginRowLetsAnOperatorPickAnOriginWithoutAStone() {
        pressMenuKey();
        click("Origin");
        assertInstanceOf(ChoiceScreen.class, client().f_91080_);
        click("Terran");
        // Terran is index 0 of the origin list.
        assertEquals(0, ((PalladiumCosmos.OriginPacket) lastToServer()).index);
        assertEquals("You are Terran.", lastMessage());
        // The player's dimension is still Level.f_46428_ after picking an origin from the menu.
        assertEquals(Level.f_46428_, player.m_9236_().m_46472_());
    }
}
