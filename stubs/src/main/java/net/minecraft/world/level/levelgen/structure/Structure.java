// Stand-in for Minecraft's Structure: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.levelgen.structure;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

/**
 * A kind of structure as read from a worldgen/structure JSON: the common settings (which biomes it may
 * start in, ...) plus what its own codec reads. {@link #generate} turns it into a start in a chunk.
 */
public abstract class Structure {
    private static final Codec<String> NAME = JsonElement::getAsString;
    private static final Codec<JsonObject> OBJECT = JsonElement::getAsJsonObject;
    private static final Codec<HolderSet<Biome>> BIOMES = WorldgenRegistries::biomes;
    /** The common settings fields every structure JSON carries. */
    private static final MapCodec<StructureSettings> SETTINGS = json -> new StructureSettings(
            BIOMES.fieldOf("biomes").decode(json),
            OBJECT.fieldOf("spawn_overrides").decode(json),
            NAME.fieldOf("step").decode(json),
            NAME.optionalFieldOf("terrain_adaptation", "none").decode(json));

    private final StructureSettings settings;

    public Structure(StructureSettings settings) {
        this.settings = settings;
    }

    /** The biomes this structure may start in. */
    public HolderSet<Biome> m_226559_() {
        return settings.biomes();
    }

    /** The settings fields, for a structure's record codec. */
    public static <S extends Structure> RecordCodecBuilder<S, StructureSettings> m_226567_(
            RecordCodecBuilder.Instance<S> instance) {
        return new RecordCodecBuilder<>(SETTINGS);
    }

    public abstract StructureType<?> m_213658_();

    /** Where in the context's chunk this structure would start, and how it lays out its pieces; empty if it cannot. */
    public abstract Optional<GenerationStub> m_214086_(GenerationContext context);

    /**
     * Tries this structure in a chunk as world generation does: finds its generation point, checks the
     * biome there is one of its biomes, and lays out the pieces. Empty when it cannot start here.
     */
    public Optional<StructureStart> generate(ChunkGenerator generator, RandomState randomState, long seed,
            ChunkPos chunk, LevelHeightAccessor heights) {
        WorldgenRandom random = WorldgenRandom.forChunk(seed, chunk.x, chunk.z);
        Optional<GenerationStub> stub = m_214086_(new GenerationContext(generator, randomState, random, chunk, heights));
        // The game samples the biome at the point's height as well; this check uses only x and z.
        if (stub.isEmpty() || !m_226559_().m_203333_(
                generator.m_62218_().biomeAt(stub.get().position().m_123341_(), stub.get().position().m_123343_()))) {
            return Optional.empty();
        }
        StructurePiecesBuilder builder = new StructurePiecesBuilder();
        stub.get().generator().accept(builder);
        return builder.pieces().isEmpty() ? Optional.empty()
                : Optional.of(new StructureStart(this, builder.pieces()));
    }

    /** What a structure reads its generation point with (a record in the game: its parts are methods). */
    public record GenerationContext(ChunkGenerator f_226622_, RandomState f_226624_, WorldgenRandom f_226626_,
            ChunkPos f_226628_, LevelHeightAccessor f_226629_) {
    }

    /** A generation point and the layout run there. */
    public record GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {
    }

    /**
     * The common settings: biomes, spawn overrides (kept as read), decoration step and terrain adaptation
     * (by name; the stand-in's flat terrain needs no adapting).
     */
    public record StructureSettings(HolderSet<Biome> biomes, JsonObject spawnOverrides, String step,
            String terrainAdaptation) {
    }
}
