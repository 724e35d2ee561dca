/*
 * Checks how the server answers a LaunchPacket: the player must be above y 500 and flying, and the
 * world must have a space above it, or the player is told why not. A spectator is neither lifted
 * nor told anything. One test checks these refusals. The other checks a Cosmos entry that names
 * where the overworld's sky leads, and counts Palladium's flight attribute as flying. reset clears
 * creative flight, spectator mode and that attribute, so each test sets the flying state it needs.
 */
package net.zenravia.palladiumcosmos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.lointain.cosmos.network.CosmosModVariables;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * S18: the launch key's LaunchPacket lifts a flying player from high above a planet into its space (ClientKeysTest
 * presses J over Krypton).
 */
class LaunchTest extends TestHost {
    @BeforeAll
    static void boot() throws Exception {
        boot(true, "palladium");
    }

    @BeforeEach
    void reset() {
        player.m_150110_().f_35935_ = false;
        player.setSpectator(false);
        // A flight_speed of 0 means the player is not flying by Palladium's flight.
        attribute("palladium:flight_speed").m_22100_(0.0);
    }

    private static void launch() {
        PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.LaunchPacket());
    }

    @Test
    void launchNeedsHeightFlightAndASpaceAboveTheWorld() {
        ServerLevel krypton = level("palladiumcosmos:krypton");
        SpaceKit.place(player, krypton, 0, 499, 0);
        player.m_150110_().f_35935_ = true;
        launch();
        // At y 499 the height check fails even though the player is flying.
        assertEquals("Fly higher first: above y 500.", lastMessage());

        player.m_150110_().f_35935_ = false;
        SpaceKit.place(player, krypton, 0, 500, 0);
        launch();
        // At y 500 the height check passes, so the flight check is what fails here.
        assertEquals("You need to be flying to do that.", lastMessage());

        // A spectator is not lifted, and told nothing.
        player.setSpectator(true);
        player.m_150110_().f_35935_ = true;
        // The count of messages received before the launch shows that the spectator is sent
        // nothing.
        int told = player.received().size();
        launch();
        assertEquals(told, player.received().size());
        assertEquals("palladiumcosmos:krypton", SpaceKit.dimension(player));
        player.setSpectator(false);

        // The overworld has no exit of its own, and Cosmos records none for it.
        SpaceKit.place(player, overworld(), 0, 600, 0);
        launch();
        // At y 600 and flying, the overworld still has no space above it.
        assertEquals("There is no space above this world.", lastMessage());
        assertEquals("minecraft:overworld", SpaceKit.dimension(player));
    }

    @Test
    void elsewhereCosmosSaysWhereTheSkyLeadsAndPalladiumFlightCounts() {
        ServerLevel overworld = overworld();
        CompoundTag sky = new CompoundTag();
        sky.m_128359_("travel_to", "cosmos:solar_system");
        sky.m_128405_("origin_x", 1000);
        sky.m_128405_("origin_y", 300);
        sky.m_128405_("origin_z", -2000);
        // The entry for the overworld names the level to launch into and the origin to arrive
        // near.
        CosmosModVariables.WorldVariables.get(overworld).atmospheric_collision_data_map
                .m_128365_("minecraft:overworld", sky);
        // Flying by Palladium's flight attribute, not creative flight.
        attribute("palladium:flight_speed").m_22100_(1.0);
        SpaceKit.place(player, overworld, 0, 700, 0);

        // Cosmos names a dimension this server has not loaded: no space.
        launch();
        assertEquals("There is no space above this world.", lastMessage());

        // The level is loaded now, so the same launch succeeds.
        level("cosmos:solar_system");
        launch();
        assertEquals("cosmos:solar_system", SpaceKit.dimension(player));
        // Arrival is near the recorded origin: within 10 blocks across and 5 blocks in height.
        assertTrue(Math.abs(player.m_20185_() - 1000) <= 10 && Math.abs(player.m_20186_() - 300) <= 5
                && Math.abs(player.m_20189_() + 2000) <= 10, "arrives near the recorded origin");
        // The overworld's entry is removed so it does not carry over to other tests.
        CosmosModVariables.WorldVariables.get(overworld).atmospheric_collision_data_map.m_128473_("minecraft:overworld");
    }
}
