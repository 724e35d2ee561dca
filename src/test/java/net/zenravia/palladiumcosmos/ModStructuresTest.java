/*
 * Checks structure blocking read from a JSON config file: a structure blocked in one dimension is
 * not built there, yet the same laid-out start is built in another. It also covers a gamerule
 * that, when off, blocks the mod's structures in the overworld only. Each test boots the host
 * again with a fresh temporary config directory, so the file is read anew each time. A start is
 * generated in one level, then placed into others chunk by chunk. Success is judged by one block,
 * the platform 15 south of the centre on the ground. The file also accepts an older list format,
 * and a file with any bad entry is dropped whole.
 */
package net.zenravia.palladiumcosmos;

import static net.zenravia.palladiumcosmos.StructuresTest.generate;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.Test;

/** S4: mod structures blocked per dimension by config/palladiumcosmos-structures.json and by doModStructures. */
class ModStructuresTest extends TestHost {
    /**
     * Heights given to centre are offsets above this ground level, so height 0 is the ground block
     * itself.
     */
    private static final int GROUND = ChunkGenerator.SURFACE - 1;

    @Test
    void aStructureBlockedInADimensionIsNotBuiltThereButElsewhere() throws IOException {
        boot("{\"blocked\": {\"palladiumcosmos:oa\": [\"palladiumcosmos:lantern_beacon\"]}}");
        ServerLevel oa = level("palladiumcosmos:oa");
        StructureStart beacon = generate(oa, "lantern_beacon");
        // Blocked in Oa, the beacon leaves the ground block at its platform, while the monument,
        // absent from the list, is built.
        assertEquals(Blocks.f_50069_, platform(oa, beacon)); // the plain ground, untouched
        StructureStart monument = generate(oa, "lantern_monument");
        assertEquals(Blocks.f_50222_, at(oa, centre(monument, 0)));

        // The same beacon placed in another dimension is built there.
        ServerLevel qward = level("palladiumcosmos:qward");
        // Reusing the Oa start keeps every position the same, so only the dimension differs
        // between the two checks.
        placeInto(qward, beacon);
        assertEquals(Blocks.f_152555_, platform(qward, beacon));
    }

    @Test
    void theRuleOffBlocksModStructuresInTheOverworldOnly() throws IOException {
        boot("{\"blocked\": {}}");
        ServerLevel overworld = overworld();
        ServerLevel oa = level("palladiumcosmos:oa");
        gamerule(ModStructures.RULE, false);
        game.tick(20); // the rule is sampled once a second
        StructureStart beacon = generate(oa, "lantern_beacon");
        assertEquals(Blocks.f_152555_, platform(oa, beacon));
        // With the rule off, placing the same start into the overworld leaves the ground. After
        // the rule is back on and sampled, the same placement builds the platform.
        placeInto(overworld, beacon);
        assertEquals(Blocks.f_50069_, platform(overworld, beacon));

        gamerule(ModStructures.RULE, true);
        game.tick(20);
        placeInto(overworld, beacon);
        assertEquals(Blocks.f_152555_, platform(overworld, beacon));

        // Without the lanterns mod, the odym battery is built without its battery.
        ServerLevel odym = level("palladiumcosmos:odym");
        // Height 3 above the ground at the centre is the pedestal; the block two along x and one
        // higher is where the battery would stand, and it stays as checked below.
        BlockPos pedestal = centre(generate(odym, "odym_battery"), 3);
        assertEquals(Blocks.f_50223_, at(odym, pedestal));
        assertEquals(Blocks.f_50016_, at(odym, new BlockPos(pedestal.m_123341_() + 2, GROUND + 4, pedestal.m_123343_())));
    }

    @Test
    void theOldListFormatIsTheOverworldsAndABrokenFileIsNotHalfRead() throws IOException {
        // A top-level list instead of a map is taken as the overworld's entry: Oa still builds the
        // beacon, the overworld does not.
        boot("{\"blocked\": [\"palladiumcosmos:lantern_beacon\"]}");
        StructureStart beacon = generate(level("palladiumcosmos:oa"), "lantern_beacon");
        assertEquals(Blocks.f_152555_, platform(level("palladiumcosmos:oa"), beacon));
        placeInto(overworld(), beacon);
        assertEquals(Blocks.f_50069_, platform(overworld(), beacon));

        // Qward's entry reads well, Oa's does not: the file is dropped whole, so Qward blocks nothing.
        boot("{\"blocked\": {\"palladiumcosmos:qward\": [\"palladiumcosmos:lantern_beacon\"], "
                + "\"palladiumcosmos:oa\": [{}]}}");
        beacon = generate(level("palladiumcosmos:oa"), "lantern_beacon");
        placeInto(level("palladiumcosmos:qward"), beacon);
        assertEquals(Blocks.f_152555_, platform(level("palladiumcosmos:qward"), beacon));
    }

    /** Boots with this config/palladiumcosmos-structures.json, as the game reads it at the mod's construction. */
    private static void boot(String structures) throws IOException {
        // Separate temporary config and world directories per boot keep one test's file and world
        // out of the next.
        Path config = Files.createTempDirectory("config");
        Files.writeString(config.resolve("palladiumcosmos-structures.json"), structures);
        boot(config, Files.createTempDirectory("world"), false);
    }

    /** Places an already laid-out start into another level, chunk by chunk, as world generation does. */
    private static void placeInto(ServerLevel level, StructureStart start) {
        BoundingBox box = start.boundingBox();
        // Shifting a block coordinate right by 4 gives its chunk, 16 blocks each; x from 20 to 50
        // covers chunks 1 to 3, and the arithmetic shift floors negatives, so -1 gives chunk -1.
        for (int x = box.m_162395_() >> 4; x <= box.m_162399_() >> 4; x++) {
            for (int z = box.m_162398_() >> 4; z <= box.m_162401_() >> 4; z++) {
                ChunkPos chunk = new ChunkPos(x, z);
                // Each call is limited to one chunk's box over the level's full height, with a
                // random made from 0 and that chunk, as generation places a start one chunk at a
                // time.
                start.m_226850_(new WorldGenRegion(level), new StructureManager(), level.m_7726_().m_8481_(),
                        WorldgenRandom.forChunk(0, x, z), BoundingBox.ofChunk(chunk, level.m_141937_(),
                                level.m_151558_() - 1), chunk);
            }
        }
    }

    private static BlockPos centre(StructureStart start, int height) {
        BoundingBox box = start.boundingBox();
        // Integer division truncates toward zero: a box from 3 to 8 gives 5, one from -8 to -3
        // gives -5.
        return new BlockPos((box.m_162395_() + box.m_162399_()) / 2, GROUND + height,
                (box.m_162398_() + box.m_162401_()) / 2);
    }

    /** The beacon's platform block, 15 blocks south of its centre on the ground. */
    private static Block platform(ServerLevel level, StructureStart beacon) {
        BlockPos centre = centre(beacon, 0);
        return at(level, new BlockPos(centre.m_123341_(), GROUND, centre.m_123343_() + 15));
    }

    private static Block at(ServerLevel level, BlockPos pos) {
        return level.m_8055_(pos).m_60734_();
    }
}
