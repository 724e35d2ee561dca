package net.zenravia.palladiumcosmos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.yigitakln.corewithstuff.common.PlanetManager;
import net.yigitakln.corewithstuff.common.WorldPlanet;
import net.zenravia.palladiumcosmos.client.BifrostScreen;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** S14: Doom's teleport by tag or /doomteleport: a blink, or when sneaking the Doom menu and its travel. */
class DoomTeleportTest {
    static final ResourceLocation OA = new ResourceLocation("palladiumcosmos", "oa");
    static Main.Running game;

    @BeforeAll
    static void boot() throws Exception {
        game = TestHost.boot(true, "corewithstuff");
    }

    @AfterAll
    static void stop() {
        game.stop();
    }

    @BeforeEach
    void reset() {
        PlanetManager.SERVER_WORLD_PLANETS.clear();
        game.player.m_20260_(false);
        game.player.m_8999_(game.server.m_129783_(), 0.5, 64, 0.5, 0, 0); // facing south (+z), level
        game.player.getPersistentData().m_128473_("palladiumcosmos_doom_menu_until");
        Minecraft.m_91087_().m_91152_(null);
    }

    /** A body in the overworld whose landing leads to Oa, so Oa is a stop. */
    static void oaIsAStop() {
        WorldPlanet oa = new WorldPlanet();
        oa.displayName = "Oa";
        oa.galaxyName = "DC";
        oa.destination = OA;
        PlanetManager.SERVER_WORLD_PLANETS.put(new ResourceLocation("minecraft", "overworld"), List.of(oa));
    }

    static ServerLevel oa() {
        return game.server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, OA));
    }

    @Test
    void sneakingOpensTheDoomMenuAndTheChosenStopIsReached() {
        oaIsAStop();
        game.player.m_20260_(true);
        game.runCommand("/doomteleport");
        BifrostScreen screen = assertInstanceOf(BifrostScreen.class, Minecraft.m_91087_().f_91080_);
        PalladiumCosmos.BifrostMenuPacket menu = (PalladiumCosmos.BifrostMenuPacket) PalladiumCosmos.CHANNEL.sent()
                .get(PalladiumCosmos.CHANNEL.sent().size() - 1).message();
        assertTrue(menu.doom);
        assertEquals(List.of(new AsgardNpc.Stop("DC", "Oa", OA.toString())), menu.stops);
        PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.BifrostTravelPacket(0, true));
        assertSame(oa(), game.player.m_284548_());
        assertEquals(oa().m_46472_(), game.player.m_8963_());
    }

    @Test
    void aTapBlinksUpToTheRangeOrToTheFaceOfTheWallInTheWay() {
        game.player.m_20049_("palladiumcosmos.doom_teleport");
        game.tick(1);
        assertEquals(48.5, game.player.m_20189_(), 1.0E-6);
        assertEquals(64.0, game.player.m_20186_(), 1.0E-6);
        game.server.m_129783_().m_7731_(new BlockPos(0, 65, 60), Blocks.f_50069_.m_49966_(), 3);
        game.runCommand("doomteleport");
        assertEquals(new BlockPos(0, 65, 59), game.player.m_20183_());
    }

    @Test
    void sneakingWithNowhereToGoOnlyTellsSo() {
        game.player.m_20260_(true);
        game.runCommand("doomteleport");
        assertEquals("There is nowhere to teleport to.", AbilityTagsTest.last(game.player));
        assertNull(Minecraft.m_91087_().f_91080_);
        assertEquals(64.0, game.player.m_20186_(), 1.0E-6);
        assertEquals(0, game.server.m_129892_().m_230957_(game.player.m_20203_(), "doomteleport")); // not an operator
    }

    @Test
    void travelNeedsAFreshMenuAndAValidStop() {
        oaIsAStop();
        PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.BifrostTravelPacket(0, true)); // no menu opened
        game.player.m_20260_(true);
        game.runCommand("doomteleport");
        PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.BifrostTravelPacket(1, true)); // no such stop
        PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.BifrostTravelPacket(0, true)); // menu used up
        game.runCommand("doomteleport");
        game.tick(20 * 60 + 1);
        PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.BifrostTravelPacket(0, true)); // menu expired
        assertSame(game.server.m_129783_(), game.player.m_284548_());
        assertFalse(game.player.getPersistentData().m_128441_("palladiumcosmos_doom_menu_until"));
    }
}
