/*
 * Drives the choice screens end to end. An item use, a key press, an NPC interaction or a command
 * opens a screen, and click sends a packet over PalladiumCosmos.CHANNEL. The test then checks what
 * the server did to the dimension, respawn point, superpowers and chat. One booted host with a
 * client serves all tests. The two bodies registered at boot, Krypton and Oa, are what the
 * landing, Bifrost and Doom tests travel to. reset runs before each test and clears the recorded
 * packets, so every packet assertion sees only that test's traffic.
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

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.threetag.palladium.power.SuperpowerUtil;
import net.yigitakln.corewithstuff.common.WorldPlanet;
import net.zenravia.palladiumcosmos.client.BifrostScreen;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.dreysemod.dreyse_heroes.DreyseHeroes;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** C3 and C4: the Bifrost and Doom stop list, and the origin, power, Thor and landing choice screens (S7-S10, S14). */
class ChoiceScreensTest extends TestHost {
    @BeforeAll
    static void boot() throws Exception {
        // The mods booted here decide what can be picked: Superman shows as not installed, while
        // Kryptonian and Thor from dreyse_heroes can be granted.
        boot(true, "corewithstuff", "dreyse_heroes", "palladium");
        // Krypton sits 600 blocks along +x and Oa 600 along -x, both at height 100, in different
        // galaxies; the Bifrost screen later groups them by galaxy name.
        SpaceKit.bodies("palladiumcosmos:marvel_space", body("Krypton", "Milky Way", 600), body("Oa", "Andromeda", -600));
    }

    /**
     * The dimension id is the lowercased name under palladiumcosmos, so Krypton maps to
     * palladiumcosmos:krypton; the galaxy is set on the public field after the body is built.
     */
    private static WorldPlanet body(String name, String galaxy, double x) {
        WorldPlanet body = SpaceKit.body(name, new Vec3(x, 100, 0), 100, "palladiumcosmos:" + name.toLowerCase());
        body.galaxyName = galaxy;
        return body;
    }

    /** A player with no origin on the overworld, no screen open. */
    @BeforeEach
    void reset() {
        // Dropping this compound removes whatever an earlier test stored for the player, such as
        // an origin.
        player.getPersistentData().m_128473_("PlayerPersisted");
        moveTo(Level.f_46428_, new Vec3(0, 64, 0));
        PalladiumCosmos.CHANNEL.sent().clear();
    }

    private static void moveTo(ResourceKey<Level> level, Vec3 at) {
        // Teleports with zero rotation and runs two server ticks, then closes any client screen,
        // so a prompt opened on arrival does not stay up.
        player.m_8999_(game.server.m_129880_(level), at.f_82479_, at.f_82480_, at.f_82481_, 0, 0);
        game.tick(2);
        client().m_91152_(null);
    }

    private static ResourceKey<Level> dimension(String path) {
        // Builds the level key palladiumcosmos:<path>, which is compared with the player's current
        // level and respawn dimension.
        return ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("palladiumcosmos", path));
    }

    @Test
    void theOriginStoneAsksWhereYouComeFromAndSendsYouThere() {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModBlocks.ORIGIN_STONE.get()));
        client().useItem(InteractionHand.MAIN_HAND);
        assertTrue(frame().texts().containsAll(List.of("Choose your origin", "Terran", "Martian", "From Krypton")));
        // The button is labelled Kryptonian although the listed text reads From Krypton; the click
        // sends an OriginPacket with index 3.
        click("Kryptonian");
        assertEquals(3, sent(PalladiumCosmos.OriginPacket.class).get(0).index);
        assertEquals(dimension("krypton"), player.m_9236_().m_46472_());
        BlockPos at = player.m_20183_();
        // The landing block lies within 64 blocks of the origin on both x and z, and that exact
        // block becomes the respawn point, in the Krypton dimension.
        assertTrue(Math.abs(at.m_123341_()) <= 64 && Math.abs(at.m_123343_()) <= 64);
        assertEquals(dimension("krypton"), player.m_8963_());
        assertEquals(at, player.m_8961_());
        // Choosing an origin uses up the stone in the hand.
        assertTrue(player.m_21120_(InteractionHand.MAIN_HAND).m_41619_());
        assertTrue(player.received().stream().anyMatch(message -> message.getString().equals("You are Kryptonian.")));
        // Asgardians land, and respawn, on Asgard's arrival point.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModBlocks.ORIGIN_STONE.get()));
        client().useItem(InteractionHand.MAIN_HAND);
        click("Asgardian");
        // An Asgardian respawns at the fixed block 9, 43, 163 rather than where the player
        // happened to land.
        assertEquals(new BlockPos(9, 43, 163), player.m_8961_());
    }

    @Test
    void thePowerOfferedWithTheOriginIsPickedOnceAndNotInstalledOnesAreLocked() {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModBlocks.ORIGIN_STONE.get()));
        client().useItem(InteractionHand.MAIN_HAND);
        click("Kryptonian");
        assertTrue(frame().texts().containsAll(List.of("Choose your power", "Superman (not installed)", "From Powerborne")));
        // Clicking a not installed entry sends nothing, so the last packet to the server is still
        // the OriginPacket from the origin pick.
        click("Superman (not installed)");
        assertInstanceOf(PalladiumCosmos.OriginPacket.class, lastToServer());
        click("Kryptonian");
        // Kryptonian is index 1 in the offered list, and a successful pick closes the screen.
        assertEquals(1, ((PalladiumCosmos.PowerPacket) lastToServer()).index);
        assertNull(client().f_91080_);
        assertTrue(SuperpowerUtil.hasSuperpower(player, new ResourceLocation("dreyse_heroes", "kryptonian")));
        assertEquals("You were born with the power of Kryptonian.", lastMessage());
        // Picked once; a new origin takes the power back and offers its own.
        assertEquals(List.of(), heard(() -> PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.PowerPacket(1))));
        // A fresh stone and a new origin: picking Viltrumite removes the Kryptonian power and
        // opens the power screen again.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModBlocks.ORIGIN_STONE.get()));
        client().useItem(InteractionHand.MAIN_HAND);
        click("Viltrumite");
        assertFalse(SuperpowerUtil.hasSuperpower(player, new ResourceLocation("dreyse_heroes", "kryptonian")));
        assertTrue(frame().texts().contains("Choose your power"));
    }

    @Test
    void odinOffersThorsPowerOnlyWithEnoughKarma() {
        // The origin is written straight into persisted data rather than chosen with the stone;
        // Odin checks that value.
        persist("palladiumcosmos_origin", "asgardian");
        ServerLevel overworld = player.m_284548_();
        AsgardNpc odin = AsgardNpc.ODIN.get().m_20615_(overworld);
        odin.m_6034_(1, 64, 0);
        overworld.m_7967_(odin);
        karma(99);
        player.m_36157_(odin, InteractionHand.MAIN_HAND);
        assertNull(client().f_91080_);
        // After the refused interaction at 99 karma, the first Mjolnir entry must lie between 799
        // and 3001 blocks from the origin, measured on x and z only.
        BlockPos mjolnir = DreyseHeroes.MJOLNIRS.get(0).pos();
        double away = Math.hypot(mjolnir.m_123341_(), mjolnir.m_123343_());
        assertTrue(away >= 799 && away <= 3001, "Mjolnir " + away + " blocks from spawn");
        // At 100 karma the same interaction opens the Thor screen, and MJOLNIRS still holds a
        // single entry.
        karma(100);
        player.m_36157_(odin, InteractionHand.MAIN_HAND);
        assertEquals(1, DreyseHeroes.MJOLNIRS.size()); // hidden once
        assertTrue(frame().texts().contains("Thor (not installed)"));
        // The server checks the pick again: a gift not installed, no such gift, too little karma, no Asgardian.
        int messages = player.received().size();
        // Index 0 is the not installed gift and index 2 has no gift; both are refused, as are
        // index 1 at 99 karma and index 1 for a terran.
        PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.ThorPacket(0));
        PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.ThorPacket(2));
        karma(99);
        PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.ThorPacket(1));
        karma(100);
        persist("palladiumcosmos_origin", "terran");
        PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.ThorPacket(1));
        // Origin and karma are restored before the click, so the click below succeeds where the
        // sent packets did not.
        persist("palladiumcosmos_origin", "asgardian");
        // An equal count shows that none of the four refused packets produced a chat line.
        assertEquals(messages, player.received().size());
        click("Thor");
        assertEquals(1, ((PalladiumCosmos.ThorPacket) lastToServer()).index);
        assertTrue(SuperpowerUtil.hasSuperpower(player, new ResourceLocation("dreyse_heroes", "thor")));
        assertEquals("You now wield the power of Thor.", lastMessage());
        // Granted once: a second pick does nothing and Odin offers no more.
        assertEquals(List.of(), heard(() -> PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.ThorPacket(1))));
        // With Thor already granted, Odin opens no screen.
        player.m_36157_(odin, InteractionHand.MAIN_HAND);
        assertNull(client().f_91080_);
    }

    @Test
    void touchingAPlanetAsksBeforeLanding() {
        moveTo(dimension("marvel_space"), new Vec3(0, 100, 0));
        // x 560 is 40 blocks short of Krypton at x 600, and one tick there is enough for the
        // landing prompt to open.
        player.m_6034_(560, 100, 0);
        game.tick(1);
        assertTrue(frame().texts().containsAll(List.of("Land on Krypton?", "Land on Krypton", "Stay in space")));
        click("Stay in space");
        assertNull(client().f_91080_);
        game.tick(2);
        assertEquals(dimension("marvel_space"), player.m_9236_().m_46472_());
        // Choosing to stay sends no packet to the server at all.
        assertTrue(PalladiumCosmos.CHANNEL.sent().stream().noneMatch(sent -> sent.toServer()));
        // The player leaves Krypton and waits twelve ticks before touching it again, and the
        // prompt opens once more.
        player.m_6034_(0, 100, 0);
        game.tick(12);
        player.m_6034_(560, 100, 0);
        game.tick(1);
        click("Land on Krypton");
        // The LandingPacket carries the body's dimension id as a string.
        assertEquals("palladiumcosmos:krypton", ((PalladiumCosmos.LandingPacket) lastToServer()).dimension);
        game.tick(2);
        assertEquals(dimension("krypton"), player.m_9236_().m_46472_());
    }

    @Test
    void anAsgardianCallsTheBifrostAndPicksAStop() {
        // With no origin stored the press opens nothing; once asgardian is stored, the same press
        // opens the BifrostScreen.
        press(66);
        assertNull(client().f_91080_);
        persist("palladiumcosmos_origin", "asgardian");
        press(66);
        assertInstanceOf(BifrostScreen.class, client().f_91080_);
        List<String> shown = frame().texts();
        // Oa appears both by name and by its dimension id, and stops are grouped by galaxy:
        // Andromeda with Oa comes before Milky Way.
        assertTrue(shown.containsAll(List.of("Bifrost", "Andromeda", "Milky Way", "palladiumcosmos:oa")));
        assertTrue(shown.indexOf("Andromeda") < shown.indexOf("Oa") && shown.indexOf("Oa") < shown.indexOf("Milky Way"));
        click("Oa");
        PalladiumCosmos.BifrostTravelPacket travel = (PalladiumCosmos.BifrostTravelPacket) lastToServer();
        // Oa is stop 0, and the doom flag is false for Bifrost travel.
        assertEquals(0, travel.index);
        assertFalse(travel.doom);
        assertEquals(dimension("oa"), player.m_9236_().m_46472_());
    }

    @Test
    void doomsTeleportUsesTheSameListAndTravelsAsDoom() {
        // The command runs while m_20260_ is set to true on the player, and the flag is cleared
        // right after; the screen that opens is titled Doom's Teleport.
        player.m_20260_(true);
        game.runCommand("/doomteleport");
        player.m_20260_(false);
        assertTrue(frame().texts().contains("Doom's Teleport"));
        click("Krypton");
        PalladiumCosmos.BifrostTravelPacket travel = (PalladiumCosmos.BifrostTravelPacket) lastToServer();
        // The list is the same as the Bifrost's, so Krypton is index 1 here too, but the packet
        // sets doom to true.
        assertEquals(1, travel.index);
        assertTrue(travel.doom);
        assertEquals(dimension("krypton"), player.m_9236_().m_46472_());
    }
}
