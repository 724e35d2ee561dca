/*
 * Builds a one-piece structure from a block list read from a text resource, then spawns entities
 * around it. The generation step anchors at the worldgen surface height of the chosen chunk. When
 * placed, the Piece clears a 61 × 61 air volume and writes the schematic through draw. It then
 * spawns six guards and one sentinel from the call whose limit holds the centre, and adds an
 * optional block found by a fixed id. The schematic is parsed on first use and shared after that.
 * A read or parse failure leaves it empty, so only the clearing and the spawns take effect. TYPES
 * and PIECES must be attached to an event bus through register before TYPE or PIECE are read.
 */
package net.zenravia.palladiumcosmos;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraftforge.common.util.Lazy;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class LanternMonument extends Structure {

    public static final DeferredRegister<StructureType<?>> TYPES =
            DeferredRegister.create(Registries.f_256938_, "palladiumcosmos");
    public static final DeferredRegister<StructurePieceType> PIECES =
            DeferredRegister.create(Registries.f_256786_, "palladiumcosmos");

    /**
     * The codec holds nothing beyond what m_226567_ groups, and it builds each instance through
     * the settings constructor.
     */
    public static final Codec<LanternMonument> CODEC =
            RecordCodecBuilder.create(in -> in.group(m_226567_(in)).apply(in, LanternMonument::new));

    public static final RegistryObject<StructureType<LanternMonument>> TYPE =
            TYPES.register("lantern_monument", () -> () -> CODEC);
    public static final RegistryObject<StructurePieceType> PIECE =
            PIECES.register("lantern_monument", () -> (StructurePieceType.ContextlessType) Piece::new);

    /**
     * A HALF_SPAN of 30 gives a cleared square 61 blocks wide. TOTAL_HEIGHT bounds both the
     * clearing and the stand-height search.
     */
    private static final int HALF_SPAN = 30;
    private static final int TOTAL_HEIGHT = 54;
    private static final int GUARDS = 6;

    public LanternMonument(StructureSettings settings) {
        super(settings);
    }

    public static void register(IEventBus bus) {
        TYPES.register(bus);
        PIECES.register(bus);
    }

    @Override
    public StructureType<?> m_213658_() {
        return TYPE.get();
    }

    @Override
    public Optional<GenerationStub> m_214086_(GenerationContext context) {
        int x = context.f_226628_().m_151390_();
        int z = context.f_226628_().m_151393_();
        int y = context.f_226622_().m_223235_(x, z, Heightmap.Types.WORLD_SURFACE_WG,
                context.f_226629_(), context.f_226624_());
        // Skip spots too close to the bottom of the world.
        if (y <= context.f_226629_().m_141937_() + 8) {
            return Optional.empty();
        }
        BlockPos origin = new BlockPos(x, y, z);
        return Optional.of(new GenerationStub(origin, builder -> builder.m_142679_(new Piece(origin))));
    }

    public interface Sink {
        void set(int x, int y, int z, BlockState state);
    }

    /**
     * The clearing must run first so that the schematic overwrites the air. Each entry's offsets
     * are added to the centre and to ground.
     */
    public static void draw(int cx, int ground, int cz, Sink sink) {
        clear(cx, ground, cz, sink);
        SCHEMATIC.get().place(cx, ground, cz, sink);
    }

    /**
     * Empties ground + 1 to ground + 54 across −30 to 30. Schematic entries at dy 0 or below land
     * on terrain that was not cleared.
     */
    private static void clear(int cx, int ground, int cz, Sink sink) {
        BlockState air = Blocks.f_50016_.m_49966_();
        for (int dx = -HALF_SPAN; dx <= HALF_SPAN; dx++) {
            for (int dz = -HALF_SPAN; dz <= HALF_SPAN; dz++) {
                for (int dy = 1; dy <= TOTAL_HEIGHT; dy++) {
                    sink.set(cx + dx, ground + dy, cz + dz, air);
                }
            }
        }
    }

    private static final org.slf4j.Logger LOGGER =
            com.mojang.logging.LogUtils.getLogger();

    /**
     * Lazy.concurrentOf parses the file on the first get and then reuses the result in draw and
     * sentinel, even when several threads ask at once.
     */
    private static final Supplier<Schematic> SCHEMATIC =
            Lazy.concurrentOf(() -> Schematic.load("lantern_monument"));

    /**
     * Holds the block list as parallel arrays of one shared length. Entry i sits at offset (dx[i],
     * dy[i], dz[i]) with the state palette[paletteIndex[i]].
     */
    private static final class Schematic {
        private final net.minecraft.world.level.block.state.BlockState[] palette;
        private final int[] dx;
        private final int[] dy;
        private final int[] dz;
        private final int[] paletteIndex;

        private Schematic(net.minecraft.world.level.block.state.BlockState[] palette,
                          int[] dx, int[] dy, int[] dz, int[] paletteIndex) {
            this.palette = palette;
            this.dx = dx;
            this.dy = dy;
            this.dz = dz;
            this.paletteIndex = paletteIndex;
        }

        // First height in the centre column that sits on a filled block with two free blocks above it.
        int standHeight() {
            // Any entry in the centre column counts as filled, whatever its state. With filled dy
            // values {0, 1, 2, 10}, y = 3 is the first where y − 1 is filled and y and y + 1 are
            // not. If no y from 1 to 54 fits, the result is 1.
            java.util.Set<Integer> filled = new java.util.HashSet<>();
            for (int i = 0; i < this.dx.length; i++) {
                if (this.dx[i] == 0 && this.dz[i] == 0) {
                    filled.add(this.dy[i]);
                }
            }
            for (int y = 1; y <= TOTAL_HEIGHT; y++) {
                if (filled.contains(y - 1) && !filled.contains(y) && !filled.contains(y + 1)) {
                    return y;
                }
            }
            return 1;
        }

        void place(int cx, int ground, int cz, Sink sink) {
            // Entries are written in file order, so a later entry at the same offset overwrites an
            // earlier one. An empty schematic writes nothing.
            for (int i = 0; i < this.dx.length; i++) {
                sink.set(cx + this.dx[i], ground + this.dy[i], cz + this.dz[i],
                        this.palette[this.paletteIndex[i]]);
            }
        }

        // Format: palette size, one block state per line, block count, then "dx dy dz paletteIndex" lines.
        static Schematic load(String name) {
            // The path starts with a slash, so it resolves from the classpath root.
            String path = "/palladiumcosmos_schematics/" + name + ".txt";
            try (java.io.InputStream stream = Schematic.class.getResourceAsStream(path)) {
                // A missing resource gives an empty schematic instead of an exception.
                if (stream == null) {
                    LOGGER.error("Recurso de build nao encontrado: {}", path);
                    return new Schematic(new net.minecraft.world.level.block.state.BlockState[0],
                            new int[0], new int[0], new int[0], new int[0]);
                }
                java.io.BufferedReader reader = new java.io.BufferedReader(
                        new java.io.InputStreamReader(stream, java.nio.charset.StandardCharsets.UTF_8));
                // readLine returns null at the end of the file, so a file shorter than its counts
                // fails on trim with a RuntimeException that the catch below handles.
                int paletteSize = Integer.parseInt(reader.readLine().trim());
                net.minecraft.world.level.block.state.BlockState[] palette =
                        new net.minecraft.world.level.block.state.BlockState[paletteSize];
                for (int i = 0; i < paletteSize; i++) {
                    palette[i] = parseBlockState(reader.readLine().trim());
                }
                int count = Integer.parseInt(reader.readLine().trim());
                int[] dx = new int[count];
                int[] dy = new int[count];
                int[] dz = new int[count];
                int[] index = new int[count];
                for (int i = 0; i < count; i++) {
                    // Fields must be separated by exactly one space. A double space leaves an
                    // empty part that Integer.parseInt rejects. Fields after the fourth are
                    // ignored.
                    String[] parts = reader.readLine().trim().split(" ");
                    dx[i] = Integer.parseInt(parts[0]);
                    dy[i] = Integer.parseInt(parts[1]);
                    dz[i] = Integer.parseInt(parts[2]);
                    index[i] = Integer.parseInt(parts[3]);
                }
                return new Schematic(palette, dx, dy, dz, index);
            } catch (java.io.IOException | RuntimeException failure) {
                LOGGER.error("Nao deu para ler {}: {}", path, failure.toString(), failure);
                return new Schematic(new net.minecraft.world.level.block.state.BlockState[0],
                        new int[0], new int[0], new int[0], new int[0]);
            }
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private static net.minecraft.world.level.block.state.BlockState parseBlockState(String text) {
            // The text is an id, optionally followed by bracketed pairs. For example,
            // "ns:name[a=1,b=2]" gives the id "ns:name" and the pairs a=1 and b=2.
            int bracket = text.indexOf('[');
            String id = bracket < 0 ? text : text.substring(0, bracket);
            net.minecraft.resources.ResourceLocation blockId = new net.minecraft.resources.ResourceLocation(id);
            // The block registry answers air for an id it lacks, so the id itself is looked up.
            if (!ForgeRegistries.BLOCKS.containsKey(blockId)) {
                throw new IllegalStateException("Bloco desconhecido na build: " + id);
            }
            net.minecraft.world.level.block.Block block = ForgeRegistries.BLOCKS.getValue(blockId);
            net.minecraft.world.level.block.state.BlockState state = block.m_49966_();
            if (bracket < 0) {
                return state;
            }
            // Drops the last character as the closing bracket. Keys the block lacks are skipped. A
            // pair without '=' throws, and load catches that.
            String properties = text.substring(bracket + 1, text.length() - 1);
            for (String pair : properties.split(",")) {
                int equals = pair.indexOf('=');
                String key = pair.substring(0, equals);
                String value = pair.substring(equals + 1);
                net.minecraft.world.level.block.state.properties.Property<?> property =
                        state.m_60734_().m_49965_().m_61081_(key);
                if (property != null) {
                    state = withProperty(state, property, value);
                }
            }
            return state;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private static net.minecraft.world.level.block.state.BlockState withProperty(
                net.minecraft.world.level.block.state.BlockState state,
                net.minecraft.world.level.block.state.properties.Property property, String value) {
            // Raw types are needed because the property's value type is unknown here. A value that
            // the property cannot parse leaves the state unchanged.
            java.util.Optional<?> parsed = property.m_6215_(value);
            return parsed.isPresent()
                    ? state.m_61124_(property, (Comparable) parsed.get())
                    : state;
        }
    }

    public static class Piece extends StructurePiece {
        private final int ground;

        /**
         * 30 + 12 = 42, so the box is wider than the cleared square. In y it runs from ground − 1
         * to ground + 54.
         */
        private static final int BOUNDING_SPAN = HALF_SPAN + 12;

        Piece(BlockPos origin) {
            super(PIECE.get(), 0, new BoundingBox(
                    origin.m_123341_() - BOUNDING_SPAN, origin.m_123342_() - 1, origin.m_123343_() - BOUNDING_SPAN,
                    origin.m_123341_() + BOUNDING_SPAN, origin.m_123342_() + TOTAL_HEIGHT, origin.m_123343_() + BOUNDING_SPAN));
            this.ground = origin.m_123342_();
        }

        public Piece(CompoundTag tag) {
            super(PIECE.get(), tag);
            this.ground = tag.m_128451_("Ground");
        }

        @Override
        protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
            tag.m_128405_("Ground", this.ground);
        }

        @Override
        public void m_213694_(WorldGenLevel level, StructureManager manager, ChunkGenerator generator,
                                RandomSource random, BoundingBox limit, ChunkPos chunkPos, BlockPos pos) {
            // For the ±42 box, (x − 42 + x + 42) / 2 gives back the origin x, and the same holds
            // for z.
            int cx = (this.f_73383_.m_162395_() + this.f_73383_.m_162399_()) / 2;
            int cz = (this.f_73383_.m_162398_() + this.f_73383_.m_162401_()) / 2;
            BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
            LanternMonument.draw(cx, this.ground, cz, (x, y, z, state) -> {
                // Heights outside the level's range are dropped, and only positions inside limit
                // are written, with one cursor reused for every check.
                if (y < level.m_141937_() || y >= level.m_151558_()) {
                    return;
                }
                cursor.m_122178_(x, y, z);
                if (limit.m_71051_(cursor)) {
                    level.m_7731_(cursor, state, 2);
                }
            });
            // Spawn the guards only once, from the chunk that holds the centre.
            cursor.m_122178_(cx, this.ground, cz);
            if (limit.m_71051_(cursor)) {
                LanternMonument.guards(level, cx, this.ground, cz);
            }
            // Runs on every call, but it writes only when its cell is inside limit.
            placeBattery(level, cx, this.ground, cz, limit);
        }

        /**
         * Does nothing unless this fixed id is registered. When it is, the block's default state
         * goes 15 blocks toward negative z from the centre, one above ground.
         */
        private static void placeBattery(WorldGenLevel level, int cx, int ground, int cz, BoundingBox limit) {
            net.minecraft.resources.ResourceLocation key =
                    new net.minecraft.resources.ResourceLocation("foi1ys_lanterns", "green_lantern_battery");
            if (!ForgeRegistries.BLOCKS.containsKey(key)) {
                return;
            }
            net.minecraft.world.level.block.Block battery = ForgeRegistries.BLOCKS.getValue(key);
            BlockPos at = new BlockPos(cx, ground + 1, cz - 15);
            if (limit.m_71051_(at)) {
                level.m_7731_(at, battery.m_49966_(), 2);
            }
        }
    }

    /**
     * The angle runs from 0.15π for i = 0 to 0.85π for i = 5, and only its cosine is used. x
     * therefore goes from about cx + 35.6 down to cx − 35.6, while z stays at cz − 38. Heights
     * cycle through 10, 16 and 22 above ground by i % 3. Each guard has its own try, so one
     * failure is logged and the rest still spawn, and the sentinel follows in every case.
     */
    public static void guards(WorldGenLevel level, int cx, int ground, int cz) {
        for (int i = 0; i < GUARDS; i++) {
            try {
                double angle = Math.PI * (0.15 + 0.7 * i / (GUARDS - 1));
                double x = cx + Math.cos(angle) * (HALF_SPAN + 10);
                double z = cz - (HALF_SPAN + 8);
                double y = ground + 10 + (i % 3) * 6.0;
                // A null result skips only this guard.
                CorpsLantern lantern = CorpsLantern.type(CorpsLantern.Corps.GREEN).m_20615_(level.m_6018_());
                if (lantern == null) {
                    continue;
                }
                lantern.m_7678_(x, y, z, 180.0f, 0.0f);
                lantern.m_5616_(180.0f);
                // The variant cycles by i over the corps skin count, so if there are fewer skins
                // than guards the variants repeat.
                lantern.setVariant(i % CorpsLantern.Corps.GREEN.skins);
                lantern.m_21530_();
                level.m_7967_(lantern);
            } catch (RuntimeException failure) {
                LOGGER.error("Falhou ao criar um guarda do monumento dos Lanternas em {},{},{}: {}",
                        cx, ground, cz, failure.toString(), failure);
            }
        }
        sentinel(level, cx, ground, cz);
    }

    /**
     * Places one entity in the centre column, at ground plus the schematic's stand height. It is
     * offset by 0.5 to the middle of the block and anchored to that block. With an empty schematic
     * the stand height is 1. A failure is logged and nothing else happens.
     */
    private static void sentinel(WorldGenLevel level, int cx, int ground, int cz) {
        try {
            CorpsLantern lantern = CorpsLantern.type(CorpsLantern.Corps.GREEN).m_20615_(level.m_6018_());
            if (lantern == null) {
                return;
            }
            BlockPos post = new BlockPos(cx, ground + SCHEMATIC.get().standHeight(), cz);
            lantern.m_7678_(post.m_123341_() + 0.5, post.m_123342_(), post.m_123343_() + 0.5, 180.0f, 0.0f);
            lantern.m_5616_(180.0f);
            lantern.setVariant(0);
            lantern.setAnchor(post);
            lantern.m_21530_();
            level.m_7967_(lantern);
        } catch (RuntimeException failure) {
            LOGGER.error("Falhou ao criar a sentinela do monumento dos Lanternas em {},{},{}: {}",
                    cx, ground, cz, failure.toString(), failure);
        }
    }
}
