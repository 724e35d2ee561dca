/*
 * Checks that touching a planet or a galaxy in space first sends the player a LandingMenuPacket.
 * The player is moved only once a LandingPacket answers with that same place's key. Boot sets up
 * Krypton in DC space and a Great Andromeda galaxy 4000 blocks west, which leads to its own space
 * dimension. reset returns the player to the origin, on foot. It then waits long enough for any
 * prompt to lapse and clears the recorded packets, so sent counts only the menus from the current
 * test.
 */
package net.zenravia.palladiumcosmos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.Vec3;
import net.zenravia.palladiumcosmos.PalladiumCosmos.LandingMenuPacket;
import net.zenravia.palladiumcosmos.PalladiumCosmos.LandingPacket;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** S22: CoreWithStuff's landings on planets and entries into galaxies wait for the player's consent. */
class LandingTest extends TestHost {
    private static final String KRYPTON = "palladiumcosmos:krypton";
    private static ServerLevel space;

    @BeforeAll
    static void boot() throws Exception {
        boot(true, "corewithstuff");
        // The Krypton placed here is touched at x 1950, as the tests below show.
        space = SpaceKit.kryptonInDcSpace();
        // The galaxy's centre is at x -4000 with radius 400, so a ship at x -3850 is inside it.
        SpaceKit.galaxy("corewithstuff:great_andromeda", "palladiumcosmos:dc_space", new Vec3(-4000, 300, 0), 400)
                .spaceDimension = new ResourceLocation("palladiumcosmos", "andromeda_space");
    }

    @BeforeEach
    void reset() {
        player.m_8127_();
        SpaceKit.place(player, space, 0, 300, 0);
        // Twenty ticks away is over the ten that forget a prompt, so each test starts with none
        // pending.
        game.tick(20);
        PalladiumCosmos.CHANNEL.sent().clear();
    }

    private static void answer(String key) {
        // The key must match the place being prompted: a planet's dimension, or galaxy/ followed
        // by the galaxy's id.
        PalladiumCosmos.CHANNEL.sendToServer(new LandingPacket(key));
    }

    @Test
    void touchingAPlanetAsksFirstAndLandsOnceTheAnswerIsYes() {
        SpaceKit.place(player, space, 1950, 300, 0);
        game.tick(5);
        List<LandingMenuPacket> menus = sent(LandingMenuPacket.class);
        // Five ticks of touching send only one prompt.
        assertEquals(1, menus.size(), "asked once while the touch lasts");
        assertEquals("Krypton", menus.get(0).name);
        assertEquals(KRYPTON, menus.get(0).dimension);
        // Until the answer comes, the player stays in DC space.
        assertEquals("palladiumcosmos:dc_space", SpaceKit.dimension(player));

        answer(KRYPTON);
        game.tick(1);
        assertEquals(KRYPTON, SpaceKit.dimension(player));
    }

    @Test
    void anAnswerForAnotherPlaceGrantsNothingAndAPromptLapsesWhenTheTouchEnds() {
        SpaceKit.place(player, space, 1950, 300, 0);
        game.tick(1);
        // An answer naming Oa does not match the Krypton prompt, so it is ignored.
        answer("palladiumcosmos:oa");
        game.tick(3);
        assertEquals("palladiumcosmos:dc_space", SpaceKit.dimension(player));

        // Away for more than ten ticks, the prompt is forgotten and comes again on the next touch.
        SpaceKit.place(player, space, 0, 300, 0);
        game.tick(12);
        // Sent after the prompt has lapsed, this yes grants nothing: the next touch brings a
        // second prompt and no landing.
        answer(KRYPTON);
        SpaceKit.place(player, space, 1950, 300, 0);
        game.tick(1);
        assertEquals(2, sent(LandingMenuPacket.class).size());
        assertEquals("palladiumcosmos:dc_space", SpaceKit.dimension(player));

        // A yes is good for 200 ticks only.
        answer(KRYPTON);
        SpaceKit.place(player, space, 0, 300, 0);
        // Here the yes answers an open prompt, but 201 ticks pass before the next touch, so the
        // yes has expired: a third prompt follows and no landing.
        game.tick(201);
        SpaceKit.place(player, space, 1950, 300, 0);
        game.tick(1);
        assertEquals(3, sent(LandingMenuPacket.class).size());
        assertEquals("palladiumcosmos:dc_space", SpaceKit.dimension(player));
    }

    @Test
    void theShipsPilotIsAskedAndAGalaxyIsEnteredTheSameWay() {
        Starship ship = SpaceKit.deploy(player);
        // The player boards the ship as pilot, so it is the ship's touch that triggers the prompt.
        player.m_36157_(ship, InteractionHand.MAIN_HAND);
        ship.m_6021_(-3850, 300, 0);
        game.tick(2);
        LandingMenuPacket menu = sent(LandingMenuPacket.class).get(0);
        // A galaxy's prompt carries galaxy/ followed by its id, not a dimension.
        assertEquals("galaxy/corewithstuff:great_andromeda", menu.dimension);
        assertEquals("Great Andromeda", menu.name);
        // The player stays on the ship while the prompt is open.
        assertSame(ship, player.m_20202_());

        answer(menu.dimension);
        game.tick(1);
        // The yes moves the player into the galaxy's space dimension.
        assertEquals("palladiumcosmos:andromeda_space", SpaceKit.dimension(player));
    }
}
