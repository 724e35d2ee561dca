/*
 * Generates each of the mod's structures once, before all tests, in the dimension it belongs to,
 * on the flat test ground. Tests then check placed blocks, entities and loot chests at offsets
 * from each structure's bounding box. generate finds a start with locate, turns it into a chunk
 * position and hands that to the chunk generator, keeping the StructureStart in STARTS under the
 * structure's id; tests read boxes from there and derive centres with centre. The Oa test moves
 * the shared player between dimensions and always returns it, and the feature test checks that
 * world generation keeps features out of structures.
 */
package net.zenravia.palladiumcosmos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** S31-S36: the mod's structures read from their worldgen JSON and generated chunk by chunk; OaWorld's monument; S37. */
class StructuresTest extends TestHost {
    /** The top block of the stand-in's flat ground: where every structure stands. */
    private static final int GROUND = ChunkGenerator.SURFACE - 1;
    /**
     * Paired by index with WORLDS: the shrine named SHRINES[i] is generated in WORLDS[i], and the
     * shrine test relies on the same order for its stone and battery-height lists.
     */
    private static final String[] SHRINES = {"yellow", "red", "orange", "violet", "indigo", "black"};
    /** The home world of each corps, where its shrine's biome is. */
    private static final String[] WORLDS = {"korugar", "ysmault", "okaara", "zamaron", "nok", "ryut"};
    /**
     * Filled only by generate during setup and keyed by structure id, such as krypton_city. Every
     * test reads its bounding box from here.
     */
    private static final Map<String, StructureStart> STARTS = new HashMap<>();
    /**
     * Position of the block set before the beacon is generated; the beacon test expects the beacon
     * to have cleared it.
     */
    private static BlockPos stray;

    @BeforeAll
    static void generate() throws Exception {
        // Boots with the foi1ys_lanterns mod, whose battery blocks several of these structures
        // place.
        boot(false, "foi1ys_lanterns");
        generate("krypton", "krypton_city");
        generate("oa", "lantern_monument");
        // A block left in the air where the beacon clears its space.
        stray = off(locate(world("oa"), "lantern_beacon"), 21, GROUND + 17, 21);
        world("oa").m_7731_(stray, Blocks.f_50069_.m_49966_(), 2);
        // Generated after the stray block is set, so the later check shows the beacon clears
        // blocks that are already there.
        generate("oa", "lantern_beacon");
        generate("qward", "qward_forge");
        generate("odym", "odym_battery");
        // Six shrines, one per corps world, each stored under an id such as yellow_lantern_shrine.
        for (int i = 0; i < SHRINES.length; i++) {
            generate(WORLDS[i], SHRINES[i] + "_lantern_shrine");
        }
    }

    @Test
    void aCityIsBuiltWithStarshipsParkedOnTowerRoofs() {
        ServerLevel krypton = world("krypton");
        BoundingBox box = STARTS.get("krypton_city").boundingBox();
        // The city is split into 36 pieces and spans 240 blocks along x, counting both ends of the
        // inclusive box.
        assertEquals(36, STARTS.get("krypton_city").pieces().size());
        assertEquals(240, box.m_162399_() - box.m_162395_() + 1);
        int x = box.m_162395_();
        int z = box.m_162398_();
        // The JSON's krypton palette: a striped road edge, and a lamp post on each plot corner.
        assertEquals(Blocks.f_50545_, at(krypton, x, GROUND, z));
        assertEquals(Blocks.f_50714_, at(krypton, x + 2, GROUND, z + 2));
        assertEquals(Blocks.f_50183_, at(krypton, x + 2, GROUND + 4, z + 2));
        assertEquals(Blocks.f_50386_, at(krypton, x + 2, GROUND + 5, z + 2));

        // Every Starship inside the city's box counts, whichever chunk spawned it.
        List<Starship> ships = krypton.m_6443_(Starship.class, aabb(box), ship -> true);
        assertFalse(ships.isEmpty());
        Set<Long> plots = new HashSet<>();
        for (Starship ship : ships) {
            // Rounds the ship's offset from the box corner down to a multiple of City.CELL. For
            // example, an offset of CELL + 3 gives the plot corner x + CELL, and the same happens
            // along z.
            int plotX = x + Math.floorDiv(ship.m_146903_() - x, City.CELL) * City.CELL;
            int plotZ = z + Math.floorDiv(ship.m_146907_() - z, City.CELL) * City.CELL;
            // One ship per plot, though every chunk of the plot lays it out.
            assertTrue(plots.add(ChunkPos.m_45589_(plotX, plotZ)), "two ships on one plot");
            // Two blocks over the tower's roof slab, right under the ship.
            assertEquals(Blocks.f_50333_, at(krypton, ship.m_146903_(), ship.m_146904_() - 2, ship.m_146907_()));
            // Well above the ground, which rules out a ship parked at street level.
            assertTrue(ship.m_146904_() > GROUND + 40);
        }
    }

    @Test
    void theLanternMonumentStandsWithItsGuardsAndGreenBattery() {
        ServerLevel oa = world("oa");
        BoundingBox box = STARTS.get("lantern_monument").boundingBox();
        // Integer midpoint of the inclusive box; for a box from 10 to 40 this is 25.
        int cx = (box.m_162395_() + box.m_162399_()) / 2;
        int cz = (box.m_162398_() + box.m_162401_()) / 2;
        assertEquals(Blocks.f_50222_, at(oa, cx, GROUND, cz));
        assertEquals(Blocks.f_50222_, at(oa, cx + 3, GROUND + 4, cz - 3));
        assertEquals(block("foi1ys_lanterns:green_lantern_battery"), at(oa, cx, GROUND + 1, cz - 15));

        // Six guards and a sentinel, once, though the monument is placed in every chunk it spans.
        List<CorpsLantern> lanterns = oa.m_6443_(CorpsLantern.class, aabb(box), lantern -> true);
        // A duplicate spawned by a second chunk of the monument would push this count past seven.
        assertEquals(7, lanterns.size());
        for (CorpsLantern lantern : lanterns) {
            assertEquals(CorpsLantern.type(CorpsLantern.Corps.GREEN), lantern.m_6095_());
            assertTrue(lantern.m_21532_());
        }
        // Guards share one z row, 38 blocks north of the centre. Positions are compared exactly,
        // so guards must stand on whole-number z and the sentinel on the block centre.
        assertEquals(6, lanterns.stream().filter(guard -> guard.m_20189_() == cz - 38).count());
        assertEquals(1, lanterns.stream().filter(sentinel -> sentinel.m_20185_() == cx + 0.5
                && sentinel.m_20186_() == GROUND + 1 && sentinel.m_20189_() == cz + 0.5).count());
    }

    @Test
    void oaRaisesTheMonumentOnTheFirstArrivalOnly() {
        ServerLevel oa = world("oa");
        ServerLevel overworld = overworld();
        try {
            // The first arrival on Oa at 1000.5, 1000.5 raises the monument, whose centre column
            // is checked at z 1048, 48 along +z. The lantern count uses a box 60 blocks either
            // side of x 1000, from z 990 to 1110.
            player.m_8999_(oa, 1000.5, 64, 1000.5, 0, 0);
            // 48 blocks ahead of the player, on the first free block of the ground.
            assertEquals(Blocks.f_50222_, at(oa, 1000, GROUND + 1, 1048));
            assertEquals(7, oa.m_6443_(CorpsLantern.class, new AABB(940, 0, 990, 1060, 200, 1110), l -> true).size());

            player.m_8999_(overworld, 0.5, 64, 0.5, 0, 0);
            // The second arrival, after a trip to the overworld, raises nothing at the matching
            // spot 48 blocks ahead, and finds no lanterns around it.
            player.m_8999_(oa, 2000.5, 64, 2000.5, 0, 0);
            assertEquals(Blocks.f_50016_, at(oa, 2000, GROUND + 1, 2048));
            assertEquals(0, oa.m_6443_(CorpsLantern.class, new AABB(1940, 0, 1990, 2060, 200, 2110), l -> true).size());
        } finally {
            // Sends the shared player back so later tests start in the overworld even when an
            // assertion fails.
            player.m_8999_(overworld, 0.5, 64, 0.5, 0, 0);
        }
    }

    @Test
    void theLanternBeaconRisesOverItsPlatform() {
        ServerLevel oa = world("oa");
        // centre is the box midpoint, so every offset below is from the platform's middle column
        // at ground height.
        BlockPos c = centre("lantern_beacon");
        int cx = c.m_123341_();
        int cz = c.m_123343_();
        assertEquals(Blocks.f_152555_, at(oa, cx, GROUND, cz + 15));
        assertEquals(Blocks.f_152550_, at(oa, cx, GROUND - 4, cz + 15));
        assertEquals(Blocks.f_50386_, at(oa, cx + 10, GROUND, cz)); // a spoke along +x
        assertTrue(Set.of(Blocks.f_152589_, Blocks.f_152594_).contains(at(oa, cx + 3, GROUND + 10, cz)));
        assertEquals(Blocks.f_50016_, at(oa, cx, GROUND + 10, cz)); // the tower is hollow
        assertEquals(Blocks.f_50386_, at(oa, cx, GROUND + 34, cz)); // the orb's core
        assertEquals(Blocks.f_50205_, at(oa, cx, GROUND + 40, cz)); // and its shell
        // The stray block set during setup now holds the block the hollow-tower check expects,
        // which shows the beacon clears its space.
        assertEquals(Blocks.f_50016_, oa.m_8055_(stray).m_60734_());
        assertEquals(Blocks.f_50069_, at(oa, cx + 22, GROUND, cz + 22)); // outside the round platform
    }

    @Test
    void theQwardForgeHasHornsOrbBraziersAndYellowBattery() {
        ServerLevel qward = world("qward");
        BlockPos c = centre("qward_forge");
        int cx = c.m_123341_();
        int cz = c.m_123343_();
        assertTrue(Set.of(Blocks.f_50734_, Blocks.f_50706_).contains(at(qward, cx, GROUND, cz)));
        assertEquals(Blocks.f_50730_, at(qward, cx, GROUND - 4, cz));
        // Either member of the set passes as horn. Each horn is checked seven blocks out on both
        // sides, at two neighbouring z rows.
        Set<Block> horn = Set.of(Blocks.f_50735_, Blocks.f_50737_);
        for (int side : new int[] {-7, 7}) {
            assertTrue(horn.contains(at(qward, cx + side, GROUND + 1, cz)));
            assertTrue(horn.contains(at(qward, cx + side, GROUND + 1, cz - 1)));
        }
        assertTrue(horn.contains(at(qward, cx + 2, GROUND + 15, cz))); // the horns narrow to their tips
        assertEquals(Blocks.f_50719_, at(qward, cx, GROUND + 23, cz - 1)); // the orb's top
        assertEquals(Blocks.f_50016_, at(qward, cx, GROUND + 19, cz - 1)); // hollow
        assertEquals(Blocks.f_50683_, at(qward, cx - 8, GROUND + 1, cz + 11));
        assertEquals(Blocks.f_50683_, at(qward, cx + 8, GROUND + 1, cz + 11));
        // The yellow battery stands eight blocks along +z from the centre, one above the ground.
        assertEquals(block("foi1ys_lanterns:yellow_lantern_battery"), at(qward, cx, GROUND + 1, cz + 8));
    }

    @Test
    void theOdymBatteryHasItsPoolPedestalVaseAndBlueBattery() {
        ServerLevel odym = world("odym");
        BlockPos c = centre("odym_battery");
        int cx = c.m_123341_();
        int cz = c.m_123343_();
        // Five blocks along +x, the pool is checked at ground level and one above; the centre
        // column holds the pedestal at +2 and +3.
        assertEquals(Blocks.f_50079_, at(odym, cx + 5, GROUND, cz));
        assertEquals(Blocks.f_49990_, at(odym, cx + 5, GROUND + 1, cz));
        assertEquals(Blocks.f_50222_, at(odym, cx, GROUND + 2, cz));
        assertEquals(Blocks.f_50223_, at(odym, cx, GROUND + 3, cz));
        assertEquals(Blocks.f_50386_, at(odym, cx, GROUND + 8, cz)); // the vase's glowing middle row
        assertEquals(Blocks.f_50203_, at(odym, cx + 2, GROUND + 8, cz));
        assertEquals(block("foi1ys_lanterns:blue_lantern_battery"), at(odym, cx + 2, GROUND + 4, cz));
    }

    @Test
    void eachCorpsShrineHasItsStoneAndOnlyThreeCorpsABattery() {
        // Index-aligned with SHRINES: the stone expected five blocks under the ground at each
        // shrine's centre.
        List<Block> rock = List.of(Blocks.f_50730_, Blocks.f_50134_, Blocks.f_50352_, Blocks.f_152497_,
                Blocks.f_220843_, Blocks.f_152551_);
        // Battery heights above the ground for the first three shrines only (yellow, red and
        // orange); the loop reads this list only while i < 3.
        List<Integer> batteryHeight = List.of(4, 16, 7);
        for (int i = 0; i < SHRINES.length; i++) {
            String id = SHRINES[i] + "_lantern_shrine";
            ServerLevel level = world(WORLDS[i]);
            BlockPos c = centre(id);
            // The shrine id doubles as the failure message, naming which shrine has the wrong
            // stone.
            assertEquals(rock.get(i), at(level, c.m_123341_(), GROUND - 5, c.m_123343_()), id);
            List<BlockPos> batteries = new ArrayList<>();
            BoundingBox box = STARTS.get(id).boundingBox();
            // Scans every block of the inclusive box and collects any whose registry namespace is
            // foi1ys_lanterns, so any extra block from that mod also fails the check.
            for (int x = box.m_162395_(); x <= box.m_162399_(); x++) {
                for (int y = box.m_162396_(); y <= box.maxY(); y++) {
                    for (int z = box.m_162398_(); z <= box.m_162401_(); z++) {
                        if (ForgeRegistries.BLOCKS.getKey(at(level, x, y, z)).m_135827_().equals("foi1ys_lanterns")) {
                            batteries.add(new BlockPos(x, y, z));
                        }
                    }
                }
            }
            if (i < 3) {
                assertEquals(List.of(off(c, 0, batteryHeight.get(i), 0)), batteries, id);
                // The battery id is derived from the shrine id: yellow_lantern_shrine becomes
                // yellow_lantern_battery.
                assertEquals(block("foi1ys_lanterns:" + id.replace("shrine", "battery")), at(level,
                        c.m_123341_(), GROUND + batteryHeight.get(i), c.m_123343_()));
            } else {
                assertEquals(List.of(), batteries, id);
            }
        }
        // Orange's hoard: four loot chests ten blocks out, each facing the centre.
        ServerLevel okaara = world("okaara");
        BlockPos c = centre("orange_lantern_shrine");
        for (Direction facing : List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST)) {
            // A chest facing the centre lies on the opposite side of it, so the one facing north
            // is ten blocks south of the spot above the centre.
            BlockPos chest = off(c, 0, 1, 0).m_5484_(facing.m_122424_(), 10);
            BlockState state = okaara.m_8055_(chest);
            assertEquals(Blocks.f_50087_, state.m_60734_());
            assertEquals(facing, state.m_61143_(ChestBlock.f_51478_));
            // Each chest's block entity must have a loot table set.
            assertNotNull(((RandomizableContainerBlockEntity) okaara.m_7702_(chest)).getLootTable());
        }
    }

    @Test
    void featuresAreKeptOutOfStructuresDuringWorldGeneration() {
        // A one-block feature; place checks that whatever the feature reports matches the block
        // actually left at the target.
        ConfiguredFeature<BlockState, Object> log = new ConfiguredFeature<>(null, Blocks.f_49999_.m_49966_());
        // A city guards every chunk it reaches, even far from its start.
        ServerLevel krypton = world("krypton");
        BoundingBox city = STARTS.get("krypton_city").boundingBox();
        // One block inside the box corner, 20 above the ground, is refused; 20 blocks west of the
        // corner the feature grows.
        assertFalse(place(log, krypton, new BlockPos(city.m_162395_() + 1, GROUND + 20, city.m_162398_() + 1)));
        assertTrue(place(log, krypton, new BlockPos(city.m_162395_() - 20, GROUND + 20, city.m_162398_())));

        // Other structures guard a circle: the odym battery's reaches 11 + 5 blocks from its start chunk's centre.
        ServerLevel odym = world("odym");
        BlockPos c = centre("odym_battery");
        // Offsets are from the box centre: 16 along +x is still within the 11 + 5 reach and is
        // refused, while 17 is past it.
        assertFalse(place(log, odym, off(c, 16, 7, 0)));
        assertTrue(place(log, odym, off(c, 17, 7, 0)));
        assertTrue(place(log, odym, off(c, 15, -30, 0))); // deep below the ground, growth goes on
        // Outside world generation (placed through the level itself) nothing is kept out.
        assertTrue(log.m_224953_(odym, odym.m_7726_().m_8481_(), RandomSource.m_216327_(), off(c, 14, 7, 0)));

        // A shrine's circle is its corps' radius: red reaches 23 + 5, orange 18 + 5.
        assertFalse(place(log, world("ysmault"), off(centre("red_lantern_shrine"), 23, 7, 5)));
        // At offsets 23 and 5 the horizontal distance is √(23² + 5²) ≈ 23.5. That is inside red's
        // 28 but outside orange's 23, so only orange's feature grows.
        assertTrue(place(log, world("okaara"), off(centre("orange_lantern_shrine"), 23, 7, 5)));
    }

    /** Places the feature as world generation does, through a WorldGenRegion; whether it placed its block. */
    private static boolean place(ConfiguredFeature<BlockState, Object> feature, ServerLevel level, BlockPos at) {
        // Runs with a fresh random and the level's own chunk generator, through a region over the
        // level, the way world generation does.
        boolean placed = feature.m_224953_(new WorldGenRegion(level), level.m_7726_().m_8481_(), RandomSource.m_216327_(), at);
        // A feature that reports success must have left the log block there, and one that reports
        // failure must not.
        assertEquals(placed, level.m_8055_(at).m_60734_() == Blocks.f_49999_);
        return placed;
    }

    /** The start of the structure's set nearest the world's middle: the chunk middle its placement picks. */
    static BlockPos locate(ServerLevel level, String id) {
        // Looks up this mod's structure by id and asks the chunk generator for the nearest start
        // of that structure alone, searching 100 around (0, 64, 0); getFirst keeps the position
        // from the returned pair.
        var registry = level.m_9598_().m_175515_(Registries.f_256944_);
        Structure structure = registry.m_7745_(new ResourceLocation("palladiumcosmos", id));
        return level.m_7726_().m_8481_().m_223037_(level, HolderSet.m_205809_(registry.m_263177_(structure)),
                new BlockPos(0, 64, 0), 100, false).getFirst();
    }

    private static void generate(String world, String id) {
        STARTS.put(id, generate(world(world), id));
    }

    /** Generates the structure at its generation point, chunk by chunk through StructureStart.placeInChunk. */
    static StructureStart generate(ServerLevel level, String id) {
        BlockPos at = locate(level, id);
        // Shifting right by 4 turns block coordinates into chunk coordinates, rounding down for
        // negatives (-1 >> 4 is -1). orElseThrow fails the whole setup if nothing was generated.
        return level.m_7726_().m_8481_().generateStructure(level, new ResourceLocation("palladiumcosmos", id),
                new ChunkPos(at.m_123341_() >> 4, at.m_123343_() >> 4)).orElseThrow();
    }

    /** The centre column of a one-piece structure, at ground height. */
    private static BlockPos centre(String id) {
        BoundingBox box = STARTS.get(id).boundingBox();
        // Integer division rounds toward zero, so for a box from -9 to 0 the midpoint is -4.
        return new BlockPos((box.m_162395_() + box.m_162399_()) / 2, GROUND, (box.m_162398_() + box.m_162401_()) / 2);
    }

    private static BlockPos off(BlockPos pos, int dx, int dy, int dz) {
        return new BlockPos(pos.m_123341_() + dx, pos.m_123342_() + dy, pos.m_123343_() + dz);
    }

    private static ServerLevel world(String name) {
        return level("palladiumcosmos:" + name);
    }

    private static Block at(ServerLevel level, int x, int y, int z) {
        return level.m_8055_(new BlockPos(x, y, z)).m_60734_();
    }

    private static Block block(String id) {
        return ForgeRegistries.BLOCKS.getValue(new ResourceLocation(id));
    }

    private static AABB aabb(BoundingBox box) {
        // BoundingBox maxima are inclusive, so one is added to each to cover the last block: x
        // from 0 to 239 becomes an AABB from 0 to 240.
        return new AABB(box.m_162395_(), box.m_162396_(), box.m_162398_(), box.m_162399_() + 1, box.maxY() + 1,
                box.m_162401_() + 1);
    }
}
