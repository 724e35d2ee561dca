// Stand-in for Minecraft's ChunkGenerator: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.chunk;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.WorldgenRegistries;

/**
 * Makes a dimension's terrain and places its structures. Every stand-in dimension has the same flat
 * ground: stone below {@link #SURFACE}, air from it up (see {@link #baseState}); the dimension JSON picks the
 * biome source. Structures start where their structure set's placement puts them ({@link #m_223037_}
 * finds the nearest) or where a caller asks ({@link #generateStructure}).
 */
public class ChunkGenerator {
    /** The seed of every stand-in world (placements and layouts are the same in each run). */
    public static final long SEED = 0L;
    /** The first free y above the ground. */
    public static final int SURFACE = 64;

    private final BiomeSource biomeSource;

    public ChunkGenerator(BiomeSource biomeSource) {
        this.biomeSource = biomeSource;
    }

    /** Flat ground in plains: the default overworld. */
    public static ChunkGenerator flat() {
        return fixed("minecraft:plains");
    }

    /** Flat ground with one biome everywhere. */
    private static ChunkGenerator fixed(String biome) {
        return new ChunkGenerator(new BiomeSource(List.of(WorldgenRegistries.biome(new ResourceLocation(biome)))));
    }

    /**
     * The generator of a dimension JSON's "generator" object. Flat and noise generators alike make the
     * flat ground; the biomes come from "biome_source" (minecraft:fixed "biome", or minecraft:multi_noise
     * "biomes" entries' "biome"), or for a flat generator without one from "settings"."biome" (plains if none).
     */
    public static ChunkGenerator fromJson(JsonObject generator) {
        if (!generator.has("biome_source")) {
            JsonObject settings = generator.has("settings") && generator.get("settings").isJsonObject()
                    ? generator.getAsJsonObject("settings") : new JsonObject();
            return fixed(settings.has("biome") ? settings.get("biome").getAsString() : "minecraft:plains");
        }
        JsonObject source = generator.getAsJsonObject("biome_source");
        switch (source.get("type").getAsString()) {
            case "minecraft:fixed" -> {
                return fixed(source.get("biome").getAsString());
            }
            case "minecraft:multi_noise" -> {
                List<Holder<Biome>> biomes = new ArrayList<>();
                for (JsonElement entry : source.getAsJsonArray("biomes")) {
                    biomes.add(WorldgenRegistries.biome(new ResourceLocation(
                            entry.getAsJsonObject().get("biome").getAsString())));
                }
                return new ChunkGenerator(new BiomeSource(biomes));
            }
            default -> throw new IllegalArgumentException("Unknown biome source " + source.get("type"));
        }
    }

    public BiomeSource m_62218_() {
        return biomeSource;
    }

    /** The sea level: the ground's top block. */
    public int m_6337_() {
        return SURFACE - 1;
    }

    /** The block the ground has at height y where nothing was placed: stone below the surface, air above. */
    public BlockState baseState(int y) {
        return (y < SURFACE ? Blocks.f_50069_ : Blocks.f_50016_).m_49966_();
    }

    /** getBaseHeight: the first free y of the terrain at (x, z). */
    public int m_214096_(int x, int z, Heightmap.Types type, WorldGenLevel level, RandomState randomState) {
        return SURFACE;
    }

    /** getFirstOccupiedHeight: the y of the terrain's top block at (x, z). */
    public int m_223235_(int x, int z, Heightmap.Types type, LevelHeightAccessor heights, RandomState randomState) {
        return SURFACE - 1;
    }

    /**
     * findNearestMapStructure: the nearest start, within {@code radius} chunks of {@code from}, of one of
     * {@code structures}, over the start chunks their structure sets place; null if there is none. The
     * position is the start chunk's corner.
     */
    public Pair<BlockPos, Holder<Structure>> m_223037_(ServerLevel level, HolderSet<Structure> structures,
            BlockPos from, int radius, boolean skipKnown) {
        int fromX = from.m_123341_() >> 4;
        int fromZ = from.m_123343_() >> 4;
        Registry<Structure> registry = level.m_9598_().m_175515_(Registries.f_256944_);
        Pair<BlockPos, Holder<Structure>> nearest = null;
        long nearestDistance = Long.MAX_VALUE;
        for (StructureSet set : level.m_9598_().m_175515_(Registries.f_256998_)) {
            if (set.f_210003_().stream().noneMatch(entry -> structures.m_203333_(entry.f_210026_()))) {
                continue;
            }
            int spacing = set.f_210004_().spacing();
            // One step per placement region, over every region within the radius.
            for (int x = fromX - radius - spacing; x <= fromX + radius + spacing; x += spacing) {
                for (int z = fromZ - radius - spacing; z <= fromZ + radius + spacing; z += spacing) {
                    ChunkPos chunk = set.f_210004_().startChunk(SEED, x, z);
                    BlockPos corner = new BlockPos(chunk.m_151390_(), 0, chunk.m_151393_());
                    long dx = corner.m_123341_() - from.m_123341_();
                    long dz = corner.m_123343_() - from.m_123343_();
                    long distance = dx * dx + dz * dz;
                    if (Math.abs(chunk.x - fromX) > radius || Math.abs(chunk.z - fromZ) > radius
                            || distance >= nearestDistance) {
                        continue;
                    }
                    // skipKnown is ignored here; in the game it makes the search pass over starts
                    // that were already found.
                    Optional<StructureStart> start = set.startIn(this, level.m_7726_().m_214994_(), chunk, level);
                    if (start.isEmpty()) {
                        continue;
                    }
                    Holder<Structure> found = registry.m_263177_(start.get().m_226861_());
                    if (structures.m_203333_(found)) {
                        nearestDistance = distance;
                        nearest = Pair.of(corner, found);
                    }
                }
            }
        }
        return nearest;
    }

    /**
     * Host helper for tests and the console (the game's /place structure): generates the structure with
     * this id starting in {@code chunk} of {@code level}, whatever its placement says. Lays out the
     * start, records a reference to it in every chunk its box reaches, then places it chunk
     * by chunk through {@link StructureStart#m_226850_} with a WorldGenRegion over the level, as world
     * generation does. Empty when the structure cannot start there (biome, height).
     */
    public Optional<StructureStart> generateStructure(ServerLevel level, ResourceLocation id, ChunkPos chunk) {
        Structure structure = level.m_9598_().m_175515_(Registries.f_256944_).m_7745_(id);
        if (structure == null) {
            throw new IllegalArgumentException("Unknown structure " + id);
        }
        Optional<StructureStart> found = structure.generate(this, level.m_7726_().m_214994_(), SEED, chunk, level);
        if (found.isEmpty()) {
            return found;
        }
        StructureStart start = found.get();
        BoundingBox box = start.boundingBox();
        List<ChunkPos> reached = new ArrayList<>();
        for (int x = box.m_162395_() >> 4; x <= box.m_162399_() >> 4; x++) {
            for (int z = box.m_162398_() >> 4; z <= box.m_162401_() >> 4; z++) {
                reached.add(new ChunkPos(x, z));
                level.m_46865_(new BlockPos(x << 4, 0, z << 4)).addReference(structure, chunk.m_45588_());
            }
        }
        WorldGenRegion region = new WorldGenRegion(level);
        for (ChunkPos target : reached) {
            start.m_226850_(region, new StructureManager(), this,
                    WorldgenRandom.forChunk(SEED, target.x, target.z),
                    BoundingBox.ofChunk(target, level.m_141937_(), level.m_151558_() - 1), target);
        }
        return found;
    }
}
