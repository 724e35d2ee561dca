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

/** S20: the cosmic map's destinations (OpenMapPacket), and the autopilot a WarpPacket starts, flies and ends. */
class CosmicMapTest extends TestHost {
    private static ServerLevel space;

    @BeforeAll
    static void boot() throws Exception {
        boot(true, "corewithstuff");
        space = SpaceKit.blackHole(SpaceKit.kryptonInDcSpace(), -9000, 300);
    }

    @BeforeEach
    void reset() {
        warp(CosmicMap.CANCEL, 0, 0);
        player.m_20260_(false);
        player.m_150110_().f_35935_ = true;
        SpaceKit.place(player, space, 0, 300, 0);
        PalladiumCosmos.CHANNEL.sent().clear();
    }

    private static void warp(int index, double x, double z) {
        PalladiumCosmos.CHANNEL.sendToServer(new WarpPacket(index, x, z));
    }

    /** Ticks until the flight's HUD is switched off (or the bound runs out); gives the phases seen, in order. */
    private static List<Integer> fly(int bound) {
        for (int i = 0; i < bound && CosmicMap.isWarping(player); i++) {
            game.tick(1);
        }
        return sent(FlightPacket.class).stream().map(packet -> packet.phase).distinct().toList();
    }

    @Test
    void theMapListsThePlanetAndTheAutopilotFliesThere() {
        PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.OpenMapPacket());
        MapDataPacket map = sent(MapDataPacket.class).get(0);
        assertEquals("palladiumcosmos:dc_space", map.dimension);
        assertEquals(List.of("Krypton", "#black_hole"), map.destinations.stream().map(d -> d.name()).toList());
        assertEquals(100, map.destinations.get(0).radius());
        assertEquals("palladiumcosmos:krypton", map.destinations.get(0).dimension());

        warp(0, 0, 0);
        assertEquals(List.of(CosmicMap.PHASE_LAUNCH, CosmicMap.PHASE_CRUISE, CosmicMap.PHASE_APPROACH,
                CosmicMap.PHASE_OFF), fly(1000));
        assertEquals("Arrived at Krypton.", lastMessage());
        // Stopped clear of the planet: its radius plus 30 blocks out, not landed on it.
        assertEquals("palladiumcosmos:dc_space", SpaceKit.dimension(player));
        assertEquals(130, player.m_20182_().m_82554_(new Vec3(2000, 300, 0)), 2.0);
    }

    @Test
    void theMapNeedsAPlaceWithDestinationsAndReadsCosmosHorizons() {
        SpaceKit.place(player, overworld(), 0, 100, 0);
        PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.OpenMapPacket());
        assertEquals("There is nothing to map from here.", lastMessage());
        assertTrue(sent(MapDataPacket.class).isEmpty());

        ServerLevel solar = level("cosmos:solar_system");
        ListTag bodies = new ListTag();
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
        assertEquals(List.of("Earth", "Moon Of Eli"), found.stream().map(d -> d.name()).toList());
        assertEquals(30, found.get(0).radius());
        assertEquals("minecraft:overworld", found.get(0).dimension());
    }

    @Test
    void aWarpNeedsFlightAndAKnownDestination() {
        warp(2, 0, 0);
        player.m_150110_().f_35935_ = false;
        warp(0, 0, 0);
        assertEquals("You need to be flying to do that.", lastMessage());
        player.m_150110_().f_35935_ = true;
        // A free point outside the world border is dropped too.
        warp(-1, 4.0E7, 0);
        game.tick(5);
        assertTrue(sent(FlightPacket.class).isEmpty());
        assertEquals(new Vec3(0, 300, 0), player.m_20182_());
    }

    @Test
    void aFreePointFlightGoesRoundAPlanetInTheWayAndJumpsALongLeg() {
        // Krypton lies across the straight line: flying through it would land the player on it.
        warp(-1, 4000, 0);
        double closest = Double.MAX_VALUE;
        while (CosmicMap.isWarping(player)) {
            game.tick(1);
            closest = Math.min(closest, player.m_20182_().m_82554_(new Vec3(2000, 300, 0)));
        }
        assertTrue(closest > 100, "kept clear of the planet: " + closest);
        assertEquals("Arrived at 4000, 0.", lastMessage());
        assertEquals(4000, player.m_20185_(), 1.5);
        assertEquals(300, player.m_20186_(), 1.5);

        // 6000 blocks straight ahead: the drive charges, then jumps to 700 blocks short of the point.
        PalladiumCosmos.CHANNEL.sent().clear();
        warp(-1, 4000, 6000);
        List<Integer> phases = fly(1000);
        assertTrue(phases.containsAll(List.of(CosmicMap.PHASE_CHARGE, CosmicMap.PHASE_HYPER)), phases.toString());
        assertEquals(6000, player.m_20189_(), 1.5);
    }

    @Test
    void disengagingOrHoldingSneakCancelsTheFlight() {
        warp(0, 0, 0);
        game.tick(10);
        warp(CosmicMap.CANCEL, 0, 0);
        assertEquals("Autopilot cancelled.", lastMessage());
        List<FlightPacket> flights = sent(FlightPacket.class);
        assertEquals(CosmicMap.PHASE_OFF, flights.get(flights.size() - 1).phase);
        Vec3 stopped = player.m_20182_();
        game.tick(5);
        assertEquals(stopped, player.m_20182_());

        warp(0, 0, 0);
        player.m_20260_(true);
        game.tick(11);
        assertTrue(CosmicMap.isWarping(player), "a short sneak does not cancel");
        game.tick(1);
        assertEquals("Autopilot cancelled.", lastMessage());
        assertTrue(!CosmicMap.isWarping(player));
    }
}
