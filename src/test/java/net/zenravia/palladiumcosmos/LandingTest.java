package net.zenravia.palladiumcosmos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.yigitakln.corewithstuff.common.PlanetManager;
import net.yigitakln.corewithstuff.common.WorldPlanet;
import net.yigitakln.corewithstuff.common.cosmic.CosmicManager;
import net.yigitakln.corewithstuff.common.cosmic.GalaxyDefinition;
import net.yigitakln.corewithstuff.common.cosmic.UniverseDefinition;
import net.zenravia.palladiumcosmos.PalladiumCosmos.LandingMenuPacket;
import net.zenravia.palladiumcosmos.PalladiumCosmos.LandingPacket;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** S22: CoreWithStuff's landings on planets and entries into galaxies wait for the player's consent. */
class LandingTest {
    private static final ResourceLocation DC_SPACE = new ResourceLocation("palladiumcosmos", "dc_space");
    private static final String KRYPTON = "palladiumcosmos:krypton";
    private static Main.Running game;
    private static ServerPlayer player;
    private static ServerLevel space;

    @BeforeAll
    static void boot() throws Exception {
        game = TestHost.boot(true, "corewithstuff");
        player = game.player;
        space = SpaceKit.level(game, DC_SPACE.toString());
        WorldPlanet krypton = new WorldPlanet();
        krypton.displayName = "Krypton";
        krypton.position = new Vec3(2000, 300, 0);
        krypton.size = 200;
        krypton.destination = new ResourceLocation(KRYPTON);
        PlanetManager.SERVER_WORLD_PLANETS.put(DC_SPACE, List.of(krypton));

        UniverseDefinition universe = new UniverseDefinition();
        universe.dimension = DC_SPACE;
        CosmicManager.SERVER_UNIVERSES.put(new ResourceLocation("corewithstuff", "dc"), universe);
        GalaxyDefinition andromeda = new GalaxyDefinition();
        andromeda.id = new ResourceLocation("corewithstuff", "great_andromeda");
        andromeda.universe = new ResourceLocation("corewithstuff", "dc");
        andromeda.position = new Vec3(-4000, 300, 0);
        andromeda.size = 400;
        andromeda.spaceDimension = new ResourceLocation("palladiumcosmos", "andromeda_space");
        CosmicManager.SERVER_GALAXIES.put(andromeda.id, andromeda);
    }

    @AfterAll
    static void stop() {
        game.stop();
    }

    @BeforeEach
    void reset() {
        player.m_8127_();
        SpaceKit.place(player, space, 0, 300, 0);
        game.tick(20);
        PalladiumCosmos.CHANNEL.sent().clear();
    }

    private static void answer(String key) {
        PalladiumCosmos.CHANNEL.sendToServer(new LandingPacket(key));
    }

    @Test
    void touchingAPlanetAsksFirstAndLandsOnceTheAnswerIsYes() {
        SpaceKit.place(player, space, 1950, 300, 0);
        game.tick(5);
        List<LandingMenuPacket> menus = SpaceKit.sent(LandingMenuPacket.class);
        assertEquals(1, menus.size(), "asked once while the touch lasts");
        assertEquals("Krypton", menus.get(0).name);
        assertEquals(KRYPTON, menus.get(0).dimension);
        assertEquals("palladiumcosmos:dc_space", SpaceKit.dimension(player));

        answer(KRYPTON);
        game.tick(1);
        assertEquals(KRYPTON, SpaceKit.dimension(player));
        // CoreWithStuff puts the player on the side of the surface it came in from.
        assertEquals(-127.5, player.m_20185_());
    }

    @Test
    void anAnswerForAnotherPlaceGrantsNothingAndAPromptLapsesWhenTheTouchEnds() {
        SpaceKit.place(player, space, 1950, 300, 0);
        game.tick(1);
        answer("palladiumcosmos:oa");
        game.tick(3);
        assertEquals("palladiumcosmos:dc_space", SpaceKit.dimension(player));

        // Away for more than ten ticks, the prompt is forgotten and comes again on the next touch.
        SpaceKit.place(player, space, 0, 300, 0);
        game.tick(12);
        answer(KRYPTON);
        SpaceKit.place(player, space, 1950, 300, 0);
        game.tick(1);
        assertEquals(2, SpaceKit.sent(LandingMenuPacket.class).size());
        assertEquals("palladiumcosmos:dc_space", SpaceKit.dimension(player));

        // A yes is good for 200 ticks only.
        answer(KRYPTON);
        SpaceKit.place(player, space, 0, 300, 0);
        game.tick(201);
        SpaceKit.place(player, space, 1950, 300, 0);
        game.tick(1);
        assertEquals(3, SpaceKit.sent(LandingMenuPacket.class).size());
        assertEquals("palladiumcosmos:dc_space", SpaceKit.dimension(player));
    }

    @Test
    void theShipsPilotIsAskedAndAGalaxyIsEnteredTheSameWay() {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModBlocks.STARSHIP.get()));
        player.useItem(InteractionHand.MAIN_HAND);
        Starship ship = space.m_45976_(Starship.class, player.m_20191_().m_82400_(8)).get(0);
        player.m_36157_(ship, InteractionHand.MAIN_HAND);
        ship.m_6021_(-3850, 300, 0);
        game.tick(2);
        LandingMenuPacket menu = SpaceKit.sent(LandingMenuPacket.class).get(0);
        assertEquals("galaxy/corewithstuff:great_andromeda", menu.dimension);
        assertEquals("Great Andromeda", menu.name);
        assertSame(ship, player.m_20202_());

        answer(menu.dimension);
        game.tick(1);
        assertEquals("palladiumcosmos:andromeda_space", SpaceKit.dimension(player));
        assertNull(player.m_20202_());
        assertEquals(new Vec3(0.5, 301, 0.5), player.m_20182_(), "the height it came in at, on the ship");
    }
}
