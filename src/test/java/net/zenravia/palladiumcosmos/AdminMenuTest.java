/*
 * Sends menu packets straight to the server handlers with CHANNEL.sendToServer and reads back the
 * MenuDataPacket replies and chat messages, with no screens involved. reset gives the player level
 * 4, puts him in the overworld with an empty main inventory and sends ACTION_ALL_ON for Oa, so
 * each test starts with nothing blocked there and no compass carried. blockedFile parses the saved
 * structure config to show what the server wrote. The explorerscompass mod is booted so that the
 * compass branch of ACTION_GO can be tested for players without operator rights.
 */
package net.zenravia.palladiumcosmos;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.chaosthedude.explorerscompass.ExplorersCompass;
import com.chaosthedude.explorerscompass.items.ExplorersCompassItem;
import com.chaosthedude.explorerscompass.util.CompassState;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.fml.loading.FMLPaths;
import net.zenravia.palladiumcosmos.PalladiumCosmos.MenuActionPacket;
import net.zenravia.palladiumcosmos.PalladiumCosmos.MenuDataPacket;
import net.zenravia.palladiumcosmos.PalladiumCosmos.MenuOpenPacket;
import net.zenravia.palladiumcosmos.PalladiumCosmos.MenuTogglePacket;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** S5 on the server: menu data, rights, bad indexes, the compass; AdminMenuScreenTest clicks toggles and teleport. */
class AdminMenuTest extends TestHost {
    private static final String OA = "palladiumcosmos:oa";

    @BeforeAll
    static void boot() throws Exception {
        boot(true, "explorerscompass");
    }

    @BeforeEach
    void reset() {
        player.setPermissionLevel(4);
        player.m_8999_(overworld(), 0.5, 65.0, 0.5, 0.0F, 0.0F);
        // Every main inventory slot is emptied, so a compass added by one test is gone in the
        // next.
        player.m_150109_().f_35974_.replaceAll(stack -> ItemStack.f_41583_);
        // Sent before the clear, so anything it sends is not counted by the tests.
        PalladiumCosmos.CHANNEL.sendToServer(new MenuActionPacket(ModMenu.ACTION_ALL_ON, 0, OA));
        PalladiumCosmos.CHANNEL.sent().clear();
    }

    private static MenuDataPacket lastMenu() {
        List<MenuDataPacket> menus = sent(MenuDataPacket.class);
        // With no reply this calls get(-1) and throws, so a missing MenuDataPacket fails the test.
        return menus.get(menus.size() - 1);
    }

    private static JsonObject blockedFile() throws Exception {
        Path file = FMLPaths.CONFIGDIR.get().resolve("palladiumcosmos-structures.json");
        // Returns only the blocked object, and has(OA) shows whether Oa has an entry in it.
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonObject("blocked");
    }

    @Test
    void openingTheMenuSendsRulesAndDimensionsInOrder() {
        PalladiumCosmos.CHANNEL.sendToServer(new MenuOpenPacket(OA));
        MenuDataPacket menu = lastMenu();
        // op reflects level 4, go is GO_TELEPORT for an operator, and the reply names the
        // dimension that was asked for.
        assertTrue(menu.op);
        assertEquals(ModMenu.GO_TELEPORT, menu.go);
        assertEquals(OA, menu.dimension);
        // Every dimension with a mod structure, alphabetically, each with its count of structures.
        assertEquals(List.of("palladiumcosmos:korugar", "palladiumcosmos:krypton", "palladiumcosmos:nok", OA,
                "palladiumcosmos:odym", "palladiumcosmos:okaara", "palladiumcosmos:qward", "palladiumcosmos:ryut",
                "palladiumcosmos:viltrum", "palladiumcosmos:ysmault", "palladiumcosmos:zamaron"), menu.dimensions);
        // counts lines up with dimensions by index: Oa is fourth and has two structures.
        assertEquals(2, menu.counts[menu.dimensions.indexOf(OA)]);
        assertEquals(List.of("palladiumcosmos:lantern_beacon", "palladiumcosmos:lantern_monument"), menu.structures);
        // Both flags are true after the ACTION_ALL_ON sent in reset.
        assertArrayEquals(new boolean[] {true, true}, menu.generated);
        // The rules in the menu's order, each with the server's value.
        List<GameRules.Key<GameRules.BooleanValue>> rules = ModMenu.rules();
        assertEquals(rules.size(), menu.rules.length);
        for (int i = 0; i < rules.size(); i++) {
            // Each flag must equal the server's current value of the rule at the same position in
            // ModMenu.rules().
            assertEquals(game.server.m_129900_().m_46207_(rules.get(i)), menu.rules[i]);
        }
    }

    @Test
    void othersMayNotChangeAnythingAndBadIndexesChangeNothing() throws Exception {
        player.setPermissionLevel(0);
        // The value of OriginStone.RULE is kept to show that the rejected toggle at rule index 0
        // leaves it as it was.
        boolean rule = game.server.m_129900_().m_46207_(OriginStone.RULE);
        PalladiumCosmos.CHANNEL.sendToServer(new MenuTogglePacket(false, 0, OA));
        assertEquals("You need operator rights for that.", lastMessage());
        assertEquals(rule, game.server.m_129900_().m_46207_(OriginStone.RULE));
        PalladiumCosmos.CHANNEL.sendToServer(new MenuActionPacket(ModMenu.ACTION_ALL_OFF, 0, OA));
        assertEquals("You need operator rights for that.", lastMessage());
        assertFalse(blockedFile().has(OA));
        PalladiumCosmos.CHANNEL.sendToServer(new MenuOpenPacket(OA));
        // A player without rights still gets menu data, with op false.
        assertFalse(lastMenu().op);

        player.setPermissionLevel(4);
        // Index 2 is past Oa's two structures, -1 is below zero, GO 5 is past the structures,
        // nowhere is no known dimension and 9 is no action. None of them sends menu data, blocks
        // Oa or moves the player.
        PalladiumCosmos.CHANNEL.sendToServer(new MenuTogglePacket(true, 2, OA));
        PalladiumCosmos.CHANNEL.sendToServer(new MenuTogglePacket(false, -1, OA));
        PalladiumCosmos.CHANNEL.sendToServer(new MenuActionPacket(ModMenu.ACTION_GO, 5, OA));
        PalladiumCosmos.CHANNEL.sendToServer(new MenuActionPacket(ModMenu.ACTION_GO, 0, "palladiumcosmos:nowhere"));
        PalladiumCosmos.CHANNEL.sendToServer(new MenuActionPacket(9, 0, OA));
        assertEquals(1, sent(MenuDataPacket.class).size()); // only the menu opened above
        assertFalse(blockedFile().has(OA));
        assertEquals(overworld(), player.m_9236_());
    }

    @Test
    void othersPointACarriedExplorersCompassInTheSameDimension() {
        player.setPermissionLevel(0);
        // Without operator rights ACTION_GO turns to pointing a compass, and with none carried it
        // answers with this message.
        PalladiumCosmos.CHANNEL.sendToServer(new MenuActionPacket(ModMenu.ACTION_GO, 0, OA));
        assertEquals("You need an Explorer's Compass.", lastMessage());
        PalladiumCosmos.CHANNEL.sendToServer(new MenuOpenPacket(OA));
        // While no compass is carried, the menu offers such a player GO_NOTHING.
        assertEquals(ModMenu.GO_NOTHING, lastMenu().go);

        ItemStack compass = new ItemStack(ExplorersCompass.EXPLORERS_COMPASS.get());
        // The compass goes in slot 3, and the next answer shows the server finds it and moves on
        // to the dimension check.
        player.m_150109_().f_35974_.set(3, compass);
        PalladiumCosmos.CHANNEL.sendToServer(new MenuActionPacket(ModMenu.ACTION_GO, 0, OA));
        // Carrying a compass is not enough: the player must also be in the target's dimension.
        assertEquals("Go to Oa first.", lastMessage());

        ServerLevel oa = level(OA);
        player.m_8999_(oa, 0.5, 65.0, 0.5, 0.0F, 0.0F);
        // With only lantern_monument allowed, lantern_beacon at index 0 is refused. The finally
        // empties the list again, and the search below then goes through.
        ExplorersCompass.allowedStructureKeys.add(new ResourceLocation("palladiumcosmos", "lantern_monument"));
        try {
            PalladiumCosmos.CHANNEL.sendToServer(new MenuActionPacket(ModMenu.ACTION_GO, 0, OA));
            assertEquals("The compass cannot search for that structure.", lastMessage());
        } finally {
            ExplorersCompass.allowedStructureKeys.clear();
        }
        PalladiumCosmos.CHANNEL.sendToServer(new MenuActionPacket(ModMenu.ACTION_GO, 0, OA));
        assertEquals("Your compass points to Lantern Beacon.", lastMessage());
        ExplorersCompassItem item = (ExplorersCompassItem) compass.m_41720_();
        // The compass stack itself is now FOUND, and the menu reply reports GO_COMPASS with the
        // tracked structure's id.
        assertEquals(CompassState.FOUND, item.getState(compass));
        assertEquals(ModMenu.GO_COMPASS, lastMenu().go);
        assertEquals("palladiumcosmos:lantern_beacon", lastMenu().tracking);

        // ACTION_ARRIVED sets the compass back to INACTIVE, and the reply's tracking becomes
        // empty.
        PalladiumCosmos.CHANNEL.sendToServer(new MenuActionPacket(ModMenu.ACTION_ARRIVED, 0, OA));
        assertEquals(CompassState.INACTIVE, item.getState(compass));
        assertEquals("", lastMenu().tracking);
    }
}
