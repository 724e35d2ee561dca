/*
 * Drives a deployed Starship end to end on the shared player from TestHost: deploying it from the
 * kit, boarding, flying on forward input, boosting over the channel, launching from a high world
 * into space, and breaking it back into a kit. Each test starts from reset, which puts the player
 * back at 0, 64, 0 in the overworld, so deploy positions and kit counts are predictable. The third
 * test adds two more players and removes them again in its finally block.
 */
package net.zenravia.palladiumcosmos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** S21 (and S18's ridden branch): the starship kit deploys a ship that is ridden, flown, boosted, lifted into
 *  space and broken back into its kit. */
class StarshipTest extends TestHost {
    /**
     * Cached once by boot, because every test deploys in this same level and counts kits in it.
     */
    private static ServerLevel overworld;

    @BeforeAll
    static void boot() throws Exception {
        boot(true);
        overworld = overworld();
    }

    @BeforeEach
    void reset() {
        // Clears what earlier tests leave on the shared player before placing it back at the start
        // spot: the sneaking toggle, the forward input the flight test sets to 1, and the flag the
        // third test sets for creative.
        player.m_8127_();
        player.m_20260_(false);
        player.f_20902_ = 0;
        player.m_150110_().f_35937_ = false;
        SpaceKit.place(player, overworld, 0, 64, 0);
    }

    /**
     * Item entities anywhere in the level that carry the starship kit. Tests compare counts taken
     * before and after a break, so kits dropped by earlier tests cancel out.
     */
    private static List<ItemEntity> kits(ServerLevel level) {
        return level.m_45976_(ItemEntity.class, EVERYWHERE).stream()
                .filter(drop -> drop.m_32055_().m_41720_() == ModBlocks.STARSHIP.get()).toList();
    }

    @Test
    void aDeployedShipIsRiddenFlownBoostedAndBrokenBackIntoItsKit() {
        // The ship appears one block above and four blocks along +z from where reset placed the
        // player, and the kit in the main hand is spent.
        Starship ship = SpaceKit.deploy(player);
        assertEquals(0, ship.m_20185_(), 1.0E-9);
        assertEquals(65, ship.m_20186_(), 1.0E-9);
        assertEquals(4, ship.m_20189_(), 1.0E-9);
        assertTrue(player.m_21120_(InteractionHand.MAIN_HAND).m_41619_(), "the kit is used up");

        player.m_36157_(ship, InteractionHand.MAIN_HAND);
        assertSame(ship, player.m_20202_());

        // Forward input flies the ship the way the pilot looks (+z), up to its ground top speed.
        player.f_20902_ = 1;
        // Forty ticks let the ship reach its top speed, so the one-tick step measured next is the
        // cap: 1.8 blocks along z and none along x.
        game.tick(40);
        double z = ship.m_20189_();
        game.tick(1);
        assertEquals(1.8, ship.m_20189_() - z, 1.0E-6);
        assertEquals(0, ship.m_20185_(), 1.0E-6);

        // Boost triples the cap to 1.8 × 3 = 5.4 blocks a tick, measured the same way after
        // another forty ticks.
        PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.BoostPacket(true));
        game.tick(40);
        z = ship.m_20189_();
        game.tick(1);
        assertEquals(5.4, ship.m_20189_() - z, 1.0E-6);

        int kitsBefore = kits(overworld).size();
        // Breaking a ridden ship removes it, unseats the pilot and drops exactly one new kit.
        player.attack(ship);
        game.tick(1);
        assertTrue(ship.m_213877_());
        assertNull(player.m_20202_());
        assertEquals(kitsBefore + 1, kits(overworld).size());
    }

    @Test
    void aRiddenShipHighAboveKryptonAscendsIntoSpaceWithItsPilot() {
        ServerLevel krypton = level("palladiumcosmos:krypton");
        SpaceKit.place(player, krypton, 0, 100, 0);
        Starship ship = SpaceKit.deploy(player);
        player.m_36157_(ship, InteractionHand.MAIN_HAND);
        // At y 100 the launch is refused, and the message names y 500 as the floor.
        PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.LaunchPacket());
        assertEquals("Fly higher first: above y 500.", lastMessage());

        // Once the ship is set to y 600, above that floor, the launch goes through within two
        // ticks. The old ship is removed and the pilot rides a new Starship in dc_space, in the
        // player's own level, at fixed arrival coordinates.
        ship.m_6021_(0, 600, 0);
        PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.LaunchPacket());
        game.tick(2);
        assertTrue(ship.m_213877_());
        assertEquals("palladiumcosmos:dc_space", SpaceKit.dimension(player));
        Starship arrival = (Starship) player.m_20202_();
        assertSame(player.m_9236_(), arrival.m_9236_());
        assertEquals(-11220, arrival.m_20185_(), 1.0E-6);
        assertEquals(8000, arrival.m_20189_(), 1.0E-6);

        // Space is as far up as a ship goes.
        arrival.m_6021_(0, 600, 0);
        PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.LaunchPacket());
        assertEquals("There is no space above this world.", lastMessage());
        // The refusal leaves the pilot seated on the same arrival ship.
        assertSame(arrival, player.m_20202_());
    }

    @Test
    void onlyThePilotBoostsTwoMayBoardAndCreativeKeepsItsKits() {
        // Two extra players: one boards first as pilot and the other finds the ship full. The
        // finally block removes both so later tests see only the shared player.
        ServerPlayer pilot = new ServerPlayer(game.server, overworld, "Pilot");
        ServerPlayer third = new ServerPlayer(game.server, overworld, "Third");
        game.server.m_6846_().placeNewPlayer(pilot);
        game.server.m_6846_().placeNewPlayer(third);
        try {
            // The creative flag: deploying then leaves the kit in hand, and the break later drops
            // none.
            player.m_150110_().f_35937_ = true;
            Starship ship = SpaceKit.deploy(player);
            assertFalse(player.m_21120_(InteractionHand.MAIN_HAND).m_41619_(), "creative keeps the kit");

            pilot.m_36157_(ship, InteractionHand.MAIN_HAND);
            // Sneaking passes the click on instead of boarding.
            player.m_20260_(true);
            player.m_36157_(ship, InteractionHand.MAIN_HAND);
            assertNull(player.m_20202_());
            player.m_20260_(false);
            // Boarding second, the shared player becomes the passenger.
            player.m_36157_(ship, InteractionHand.MAIN_HAND);
            assertSame(ship, player.m_20202_());
            third.m_36157_(ship, InteractionHand.MAIN_HAND);
            assertNull(third.m_20202_(), "a pilot and one passenger at most");

            // The packet is sent for the shared player, who is not the pilot here, so boosting
            // stays off.
            PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.BoostPacket(true));
            assertFalse(ship.boosting(), "the passenger cannot boost");

            int kitsBefore = kits(overworld).size();
            player.attack(ship);
            game.tick(1);
            assertTrue(ship.m_213877_());
            assertEquals(kitsBefore, kits(overworld).size(), "no kit for a creative player's break");
        } finally {
            game.server.m_6846_().remove(pilot);
            game.server.m_6846_().remove(third);
        }
    }
}
