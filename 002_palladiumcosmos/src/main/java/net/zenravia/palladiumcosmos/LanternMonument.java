package net.zenravia.palladiumcosmos;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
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
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * <p>
 *     A lantern ring standing on a round stone platform, guarded by green lanterns.
 * </p>
 */
public class LanternMonument extends Structure {

    private static final int PLATFORM_RADIUS = 20;
    private static final int PLATFORM_DEPTH = 5;
    private static final int RING_OUTER = 16;
    private static final int RING_INNER = 11;
    private static final int RING_THICKNESS = 4;
    private static final int BAR_HEIGHT = 6;
    private static final int TOTAL_HEIGHT = 47;
    private static final int GUARDS = 6;

    public static final DeferredRegister<StructureType<?>> TYPES = DeferredRegister.create(
            Registries.f_256938_, "palladiumcosmos");
    public static final DeferredRegister<StructurePieceType> PIECES = DeferredRegister.create(
            Registries.f_256786_, "palladiumcosmos");

    public static final Codec<LanternMonument> CODEC = RecordCodecBuilder.create(in ->
            in.group(m_226567_(in)).apply(in, LanternMonument::new));

    public static final RegistryObject<StructureType<LanternMonument>> TYPE = TYPES.register("lantern_monument",
            () -> () -> CODEC);

    public static final RegistryObject<StructurePieceType> PIECE = PIECES.register("lantern_monument",
            () -> (StructurePieceType.ContextlessType) Piece::new);

    public LanternMonument(StructureSettings settings) {
        super(settings);
    }

    /**
     * <p>
     *     Registers the structure type and the piece type.
     * </p>
     * @param bus The mod event bus.
     */
    public static void register(IEventBus bus) {
        TYPES.register(bus);
        PIECES.register(bus);
    }

    public StructureType<?> m_213658_() {
        return TYPE.get();
    }

    @Override
    public Optional<GenerationStub> m_214086_(GenerationContext context) {
        int x = context.f_226628_().m_151390_();
        int z = context.f_226628_().m_151393_();
        int ground = context.f_226622_().m_223235_(x, z, Heightmap.Types.WORLD_SURFACE_WG,
                context.f_226629_(), context.f_226624_());
        // No stub is produced when the surface lies within 8 blocks of the level's minimum height,
        // since the platform reaches PLATFORM_DEPTH blocks below ground.
        if (ground <= context.f_226629_().m_141937_() + 8) {
            return Optional.empty();
        }
        BlockPos start = new BlockPos(x, ground, z);
        return Optional.of(new GenerationStub(start, builder -> builder.m_142679_(new Piece(start))));
    }

    /**
     * <p>
     *     Draws the whole monument: clears the space, lays the platform and builds the ring.
     * </p>
     * @param cx The centre x.
     * @param ground The height of the platform top.
     * @param cz The centre z.
     * @param sink Receives every block to place.
     */
    public static void draw(int cx, int ground, int cz, Sink sink) {
        // Clearing must come first, because it fills everything above the platform top with air
        // and would wipe the ring if run after it.
        clear(cx, ground, cz, sink);
        platform(cx, ground, cz, sink);
        ring(cx, ground, cz, sink);
    }

    private static void clear(int cx, int ground, int cz, Sink sink) {
        BlockState air = Blocks.f_50016_.m_49966_();
        for (int dx = -PLATFORM_RADIUS; dx <= PLATFORM_RADIUS; dx++) {
            for (int dz = -PLATFORM_RADIUS; dz <= PLATFORM_RADIUS; dz++) {
                for (int dy = 1; dy <= TOTAL_HEIGHT; dy++) {
                    sink.set(cx + dx, ground + dy, cz + dz, air);
                }
            }
        }
    }

    private static void platform(int cx, int ground, int cz, Sink sink) {
        for (int dx = -PLATFORM_RADIUS; dx <= PLATFORM_RADIUS; dx++) {
            for (int dz = -PLATFORM_RADIUS; dz <= PLATFORM_RADIUS; dz++) {
                // Only cells within the circle of PLATFORM_RADIUS get a platform; the corners of
                // the cleared square stay open.
                if (dx * dx + dz * dz > PLATFORM_RADIUS * PLATFORM_RADIUS) {
                    continue;
                }
                // The scatter value from the position makes the block choice the same on every run
                // and in every chunk, so adjacent chunks agree at their seams.
                BlockState top = CityPiece.scatter(cx + dx, ground, cz + dz) % 4 == 0
                        ? Blocks.f_152555_.m_49966_()
                        : Blocks.f_152559_.m_49966_();
                sink.set(cx + dx, ground, cz + dz, top);
                for (int dy = 1; dy <= PLATFORM_DEPTH; dy++) {
                    sink.set(cx + dx, ground - dy, cz + dz, Blocks.f_152550_.m_49966_());
                }
            }
        }
    }

    private static void ring(int cx, int ground, int cz, Sink sink) {
        // The ring's centre sits RING_OUTER plus BAR_HEIGHT plus one above the platform top, so
        // the lower bar ends just above the platform: with 16, 6 and 1 the centre is at ground +
        // 23.
        int cy = ground + RING_OUTER + BAR_HEIGHT + 1;
        // The ring plus a bar of BAR_HEIGHT blocks above and below it.
        int reach = 22;
        for (int dx = -RING_OUTER; dx <= RING_OUTER; dx++) {
            for (int dy = -reach; dy <= reach; dy++) {
                double distance = Math.sqrt(dx * dx + dy * dy);
                boolean circle = distance <= RING_OUTER && distance >= RING_INNER;
                // Outside the circle, a column at any dx within RING_OUTER past |dy| 16 becomes
                // the bar, so the bars are as wide as the ring, 33 blocks.
                boolean bar = Math.abs(dy) > RING_OUTER;
                if (!circle && !bar) {
                    continue;
                }
                // The first 1.2 blocks of the circle's inner edge may get the third block state;
                // elsewhere a noise divisible by 5 picks the second.
                boolean inner = circle && distance < RING_INNER + 1.2;
                for (int dz = 0; dz < RING_THICKNESS; dz++) {
                    // With RING_THICKNESS 4 the ring covers cz - 2 through cz + 1.
                    int z = cz - RING_THICKNESS / 2 + dz;
                    int noise = CityPiece.scatter(cx + dx, cy + dy, z);
                    BlockState state;
                    if (inner && noise % 3 == 0) {
                        state = Blocks.f_50386_.m_49966_();
                    } else if (noise % 5 == 0) {
                        state = Blocks.f_152594_.m_49966_();
                    } else {
                        state = Blocks.f_152589_.m_49966_();
                    }
                    sink.set(cx + dx, cy + dy, z, state);
                }
            }
        }
    }

    /**
     * <p>
     *     Spawns the guarding mobs.
     * </p>
     * @param level The current level.
     * @param cx The centre x.
     * @param ground The height of the platform top.
     * @param cz The centre z.
     */
    public static void guards(WorldGenLevel level, int cx, int ground, int cz) {
        for (int i = 0; i < GUARDS; i++) {
            // The angles run evenly from 0.15π to 0.85π across GUARDS positions; with 6 guards the
            // step is 0.14π.
            double angle = Math.PI * (0.15 + 0.7 * i / (GUARDS - 1.0));
            double x = cx + Math.cos(angle) * (RING_INNER + RING_THICKNESS / 2.0);
            // All guards stand at the same z, 12 blocks before the centre.
            double z = cz - 12.0;
            // The heights rotate through three steps of 2.5 blocks: ground + 11, 13.5 and 16.
            double y = ground + BAR_HEIGHT + 5.0 + (i % 3) * 2.5;
            AsgardNpc lantern = AsgardNpc.GREEN_LANTERN.get().m_20615_(level.m_6018_());
            // Creation may return null; that guard is skipped and the loop carries on.
            if (lantern == null) {
                continue;
            }
            lantern.m_7678_(x, y, z, 180.0F, 0.0F);
            lantern.m_5616_(180.0F);
            lantern.setVariant(i % 4);
            lantern.m_6593_(Component.m_237115_("entity.palladiumcosmos.green_lantern"));
            lantern.m_21530_();
            level.m_7967_(lantern);
        }
    }

    public static class Piece extends StructurePiece {

        private final int ground;

        Piece(BlockPos origin) {
            // The box runs from PLATFORM_DEPTH below the ground to TOTAL_HEIGHT above it and spans
            // PLATFORM_RADIUS on each side of the origin; the centre is worked out from this box
            // again when placing.
            super(PIECE.get(), 0, new BoundingBox(
                    origin.m_123341_() - PLATFORM_RADIUS, origin.m_123342_() - PLATFORM_DEPTH, origin.m_123343_() - PLATFORM_RADIUS,
                    origin.m_123341_() + PLATFORM_RADIUS, origin.m_123342_() + TOTAL_HEIGHT, origin.m_123343_() + PLATFORM_RADIUS));
            this.ground = origin.m_123342_();
        }

        public Piece(CompoundTag tag) {
            super(PIECE.get(), tag);
            // The ground height is saved in the tag, because the box alone does not give it: its
            // bottom lies PLATFORM_DEPTH lower.
            this.ground = tag.m_128451_("Ground");
        }

        @Override
        protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
            tag.m_128405_("Ground", ground);
        }

        @Override
        public void m_213694_(WorldGenLevel level, StructureManager manager, ChunkGenerator generator,
                                RandomSource random, BoundingBox limit, ChunkPos chunkPos, BlockPos pos) {
            // The box is symmetric around the origin, so the midpoint gives back the original
            // centre.
            int cx = (f_73383_.m_162395_() + f_73383_.m_162399_()) / 2;
            int cz = (f_73383_.m_162398_() + f_73383_.m_162401_()) / 2;
            BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
            draw(cx, ground, cz, (x, y, z, state) -> {
                // Blocks outside the level's height range are dropped before the position is used.
                if (y < level.m_141937_() || y >= level.m_151558_()) {
                    return;
                }
                cursor.m_122178_(x, y, z);
                // Each call writes only the blocks inside the chunk currently generating; the
                // whole monument is built from the calls for every chunk it covers.
                if (limit.m_71051_(cursor)) {
                    level.m_7731_(cursor, state, 2);
                }
            });
            cursor.m_122178_(cx, ground, cz);
            // Guards spawn only for the chunk holding the centre column, so they are created once
            // and not once per chunk.
            if (limit.m_71051_(cursor)) {
                guards(level, cx, ground, cz);
            }
        }
    }

    public interface Sink {
        void set(int x, int y, int z, BlockState state);
    }
}
