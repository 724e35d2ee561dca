/*
 * Checks the server side of the map and of warps by sending OpenMapPacket and WarpPacket through
 * PalladiumCosmos.CHANNEL and reading the packets and messages sent back. Each test starts with
 * the player flying at (0, 300, 0) in the level SpaceKit.kryptonInDcSpace() gives, with the
 * recorded packets cleared so sent(...) holds only this test's answers.
 */
package net.zenravia.palladiumcosmos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.lointain.cosmos.network.CosmosModVariables;
import net.zenravia.palladiumcosmos.PalladiumCosmos.FlightPacket;
import net.zenravia.palladiumcosmos.PalladiumCosmos.MapDataPacket;
import net.zenravia.palladiumcosmos.PalladiumCosmos.WarpPacket;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** S20: what the map (OpenMapPacket) and a warp (WarpPacket) need; CosmicMapScreenTest and FlightDisplayTest fly. */
class CosmicMapTest extends TestHost {
    private static ServerLevel space;

    @BeforeAll
    static void boot() throws Exception {
        boot(true, "corewithstuff");
        space = SpaceKit.kryptonInDcSpace();
    }

    @BeforeEach
    void reset() {
        player.m_150110_().f_35935_ = true;
        SpaceKit.place(player, space, 0, 300, 0);
        PalladiumCosmos.CHANNEL.sent().clear();
    }

    private static void warp(int index, double x, double z) {
        PalladiumCosmos.CHANNEL.sendToServer(new WarpPacket(index, x, z));
    }

    @Test
    void theMapNeedsAPlaceWithDestinationsAndReadsCosmosHorizons() {
        // The overworld has no destinations, so opening the map gives a message and no
        // MapDataPacket.
        SpaceKit.place(player, overworld(), 0, 100, 0);
        PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.OpenMapPacket());
        assertEquals("There is nothing to map from here.", lastMessage());
        assertTrue(sent(MapDataPacket.class).isEmpty());

        ServerLevel solar = level("cosmos:solar_system");
        ListTag bodies = new ListTag();
        // Two bodies are written into Cosmos's collision data for the solar system: one named
        // Earth and one with an empty name, both at x 400 with scale 60.
        for (String[] body : new String[][] {{"Earth", "minecraft:overworld"}, {"", "cosmos:moon_of_eli"}}) {
            CompoundTag tag = new CompoundTag();
            tag.m_128359_("object_name", body[0]);
            tag.m_128359_("travel_to", body[1]);
            tag.m_128405_("x", 400);
            tag.m_128405_("scale", 60);
            bodies.add(tag);
        }
        CosmosModVariables.WorldVariables.get(solar).collision_data_map.m_128365_("cosmos:solar_system", bodies);
        SpaceKit.place(player, solar, 0, 100, 0);
        PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.OpenMapPacket());
        List<CosmicMap.Destination> found = sent(MapDataPacket.class).get(0).destinations;
        // The empty name falls back to the words of the travel_to path, cosmos:moon_of_eli giving
        // "Moon Of Eli".
        assertEquals(List.of("Earth", "Moon Of Eli"), found.stream().map(d -> d.name()).toList());
        // The radius is half the scale: 60 gives 30.
        assertEquals(30, found.get(0).radius());
        assertEquals("minecraft:overworld", found.get(0).dimension());
    }

    @Test
    void aWarpNeedsFlightAndAKnownDestination() {
        // Index 2 is sent while flying and must lead nowhere.
        warp(2, 0, 0);
        player.m_150110_().f_35935_ = false;
        // Without flight even index 0 is refused, with a message.
        warp(0, 0, 0);
        assertEquals("You need to be flying to do that.", lastMessage());
        player.m_150110_().f_35935_ = true;
        // A free point outside the world border is dropped too.
        warp(-1, 4.0E7, 0);
        // After 5 ticks none of the three warps may have started a flight, and the player must not
        // have moved.
        game.tick(5);
        assertTrue(sent(FlightPacket.class).isEmpty());
        assertEquals(new Vec3(0, 300, 0), player.m_20182_());
    }
}
