/*
 * Tests the Asgard gods' right-click answers and the Bifrost travel packets on a server booted
 * with a client, each test booting with its own set of mods. The local boot makes the player an
 * operator, sets his origin with an OriginPacket, then clears sent packets so each test counts
 * only its own BifrostMenuPackets. god moves the player to Asgard and returns the one NPC of a
 * type near its centre. The first test registers Krypton as a body in dc_space so Heimdall has a
 * stop to list. It then travels, checks the landing spot and checks who may call the Bifrost.
 */
package net.zenravia.palladiumcosmos;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.yigitakln.corewithstuff.common.WorldPlanet;
import net.zenravia.palladiumcosmos.PalladiumCosmos.BifrostMenuPacket;
import net.zenravia.palladiumcosmos.PalladiumCosmos.BifrostTravelPacket;
import net.zenravia.palladiumcosmos.PalladiumCosmos.CallBifrostPacket;
import net.zenravia.palladiumcosmos.PalladiumCosmos.OriginPacket;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.Test;

/** S11: Heimdall's Bifrost menu and travel; S9 without Dreyse Heroes (ChoiceScreensTest has S9 and S10). */
class AsgardGodsTest extends TestHost {
    private static final int TERRAN = 0, ASGARDIAN = 2;
    private static final String KRYPTON = "palladiumcosmos:krypton";

    /** Boots with a client, the player an operator (so the menu may pick an origin) of the given origin. */
    private static void boot(int origin, String... mods) throws Exception {
        boot(true, mods);
        player.setPermissionLevel(2);
        PalladiumCosmos.CHANNEL.sendToServer(new OriginPacket(origin));
        PalladiumCosmos.CHANNEL.sent().clear();
    }

    /** The god of that type in Asgard, placed there when the first player arrived. */
    private static AsgardNpc god(EntityType<AsgardNpc> type) {
        player.m_8999_(game.server.m_129880_(AsgardWorld.ASGARD), 0.0, 80.0, 0.0, 0.0F, 0.0F);
        // The box reaches 200 blocks each way from the centre over heights -64 to 320.
        List<AsgardNpc> found = player.m_9236_().m_6443_(AsgardNpc.class,
                new AABB(-200, -64, -200, 200, 320, 200), npc -> npc.m_6095_() == type);
        // Exactly one god of the type must exist, so a missing or doubled god fails here.
        assertEquals(1, found.size());
        return found.get(0);
    }

    private static void rightClick(AsgardNpc npc) {
        player.m_36157_(npc, InteractionHand.MAIN_HAND);
    }

    @Test
    void heimdallShowsTheStopsAndTheBifrostLandsAnAsgardian() throws Exception {
        boot(ASGARDIAN, "corewithstuff", "dreyse_heroes");
        // The galaxy name set next becomes the first field of the stop Heimdall lists.
        WorldPlanet krypton = SpaceKit.body("Krypton", Vec3.f_82478_, 1, KRYPTON);
        krypton.galaxyName = "Milky Way";
        SpaceKit.bodies("palladiumcosmos:dc_space", krypton);
        rightClick(god(AsgardNpc.HEIMDALL.get()));
        PalladiumCosmos.CHANNEL.sendToServer(new CallBifrostPacket());
        List<BifrostMenuPacket> menus = sent(BifrostMenuPacket.class);
        // Two menus: one from right-clicking Heimdall and one from the CallBifrostPacket, both
        // listing the single Krypton stop.
        assertEquals(2, menus.size());
        assertEquals(List.of(new AsgardNpc.Stop("Milky Way", "Krypton", KRYPTON)), menus.get(0).stops);
        assertEquals(menus.get(0).stops, menus.get(1).stops);

        // Travel with index 1 leaves the player in Asgard, where god() put him.
        PalladiumCosmos.CHANNEL.sendToServer(new BifrostTravelPacket(1, false));
        assertEquals(AsgardWorld.ASGARD, player.m_9236_().m_46472_());
        PalladiumCosmos.CHANNEL.sendToServer(new BifrostTravelPacket(0, false));
        ServerLevel level = player.m_284548_();
        BlockPos at = player.m_20183_();
        assertEquals(KRYPTON, level.m_46472_().m_135782_().toString());
        // The landing y equals the surface height at the landing x and z.
        assertEquals(level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, at.m_123341_(), at.m_123343_()),
                at.m_123342_());
        // m_8961_ must also equal the landing block.
        assertEquals(at, player.m_8961_());

        // Others may not call the Bifrost, but Heimdall sends them through Dreyse's bifrost command.
        PalladiumCosmos.CHANNEL.sendToServer(new OriginPacket(TERRAN));
        PalladiumCosmos.CHANNEL.sendToServer(new CallBifrostPacket());
        assertEquals("Only Asgardians can call the Bifrost.", lastMessage());
        rightClick(god(AsgardNpc.HEIMDALL.get()));
        // The right-click adds a third BifrostMenuPacket, so Heimdall still gives a Terran the
        // menu.
        assertEquals(3, sent(BifrostMenuPacket.class).size());
        PalladiumCosmos.CHANNEL.sendToServer(new BifrostTravelPacket(0, false));
        assertEquals(KRYPTON, SpaceKit.dimension(player));
    }

    @Test
    void withoutDreyseHeroesThereIsNoMjolnirNorBifrostForOthers() throws Exception {
        // With corewithstuff alone, Odin and Heimdall both answer with refusals.
        boot(TERRAN, "corewithstuff");
        rightClick(god(AsgardNpc.ODIN.get()));
        assertEquals("Odin has no Mjolnir to hide.", lastMessage());
        rightClick(god(AsgardNpc.HEIMDALL.get()));
        assertEquals("The Bifrost is not here.", lastMessage());

        PalladiumCosmos.CHANNEL.sendToServer(new OriginPacket(ASGARDIAN));
        PalladiumCosmos.CHANNEL.sendToServer(new CallBifrostPacket());
        assertEquals("Heimdall sees nowhere to send you.", lastMessage()); // CoreWithStuff knows no bodies
        // No Bifrost menu was sent in this whole test.
        assertEquals(List.of(), sent(BifrostMenuPacket.class));
    }
}
