/*
 * Builds a one-piece world structure: a round platform with six spokes, a hollow tower and a
 * shelled orb on top, centred on the surface of the chunk chosen for it. The generation step reads
 * the worldgen surface height at the chunk's coordinates and returns a stub that holds one Piece
 * anchored there. The Piece stores only the ground height and, when placed, recovers the centre
 * from its bounding box. All geometry goes through draw, which runs the shape routines in a fixed
 * order into a Sink. TYPES and PIECES must be attached to an event bus through register before
 * TYPE or PIECE are read.
 */
package net.zenravia.palladiumcosmos;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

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
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class LanternBeacon extends Structure {

    /**
     * Shape sizes in blocks, measured from the centre column and from the ground layer.
     */
    private static final int PLATFORM_RADIUS = 22;
    private static final int PLATFORM_DEPTH = 4;
    private static final int TOWER_RADIUS = 3;
    private static final int TOWER_HEIGHT = 28;
    private static final int ORB_RADIUS = 6;
    private static final int SPOKES = 6;
    /**
     * 28 + 14 = 42. This covers the orb, whose centre is at ground + 34 and whose top reaches
     * ground + 40.
     */
    private static final int TOTAL_HEIGHT = TOWER_HEIGHT + 14;

    public static final DeferredRegister<StructureType<?>> TYPES =
            DeferredRegister.create(Registries.f_256938_, "palladiumcosmos");
    public static final DeferredRegister<StructurePieceType> PIECES =
            DeferredRegister.create(Registries.f_256786_, "palladiumcosmos");

    /**
     * The codec holds nothing beyond what m_226567_ groups, and it builds each instance through
     * the settings constructor.
     */
    public static final Codec<LanternBeacon> CODEC =
            RecordCodecBuilder.create(in -> in.group(m_226567_(in)).apply(in, LanternBeacon::new));

    /**
     * The type's supplier returns CODEC, and the piece type maps saved pieces to the Piece
     * constructor that takes a CompoundTag.
     */
    public static final RegistryObject<StructureType<LanternBeacon>> TYPE =
            TYPES.register("lantern_beacon", () -> () -> CODEC);
    public static final RegistryObject<StructurePieceType> PIECE =
            PIECES.register("lantern_beacon", () -> (StructurePieceType.ContextlessType) Piece::new);

    public LanternBeacon(StructureSettings settings) {
        super(settings);
    }

    /**
     * Both deferred registers must be attached here, or the later TYPE.get() and PIECE.get() calls
     * have nothing to return.
     */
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
        // x and z come from the context's chunk position, and y is the worldgen surface height of
        // that column.
        int x = context.f_226628_().m_151390_();
        int z = context.f_226628_().m_151393_();
        int y = context.f_226622_().m_223235_(x, z, Heightmap.Types.WORLD_SURFACE_WG,
                context.f_226629_(), context.f_226624_());
        // Skip spots too close to the bottom of the world.
        if (y <= context.f_226629_().m_141937_() + 8) {
            return Optional.empty();
        }
        BlockPos origin = new BlockPos(x, y, z);
        // The stub adds exactly one Piece, and everything else is derived from origin.
        return Optional.of(new GenerationStub(origin, builder -> builder.m_142679_(new Piece(origin))));
    }

    /**
     * Receives every block that the shape routines emit, in absolute coordinates, and the caller
     * decides what to keep.
     */
    public interface Sink {
        void set(int x, int y, int z, BlockState state);
    }

    /**
     * Order matters. The clearing runs first, and each later shape overwrites earlier ones where
     * they overlap, so the spokes replace platform top blocks and the orb is written last.
     */
    public static void draw(int cx, int ground, int cz, Sink sink) {
        clear(cx, ground, cz, sink);
        platform(cx, ground, cz, sink);
        spokes(cx, ground, cz, sink);
        tower(cx, ground, cz, sink);
        orb(cx, ground, cz, sink);
    }

    /**
     * Empties the full square from −22 to 22, corners outside the round platform included, from
     * ground + 1 up to ground + 42. The ground layer and everything below it are left alone here.
     */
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

    /**
     * Keeps the columns where dx² + dz² ≤ 484. For example, (15, 16) gives 481 and is kept, while
     * (16, 16) gives 512 and is skipped. Each kept column gets one top block at ground and four
     * fill blocks from ground − 1 down to ground − 4.
     */
    private static void platform(int cx, int ground, int cz, Sink sink) {
        for (int dx = -PLATFORM_RADIUS; dx <= PLATFORM_RADIUS; dx++) {
            for (int dz = -PLATFORM_RADIUS; dz <= PLATFORM_RADIUS; dz++) {
                if (dx * dx + dz * dz > PLATFORM_RADIUS * PLATFORM_RADIUS) {
                    continue;
                }
                sink.set(cx + dx, ground, cz + dz, Blocks.f_152555_.m_49966_());
                for (int dy = 1; dy <= PLATFORM_DEPTH; dy++) {
                    sink.set(cx + dx, ground - dy, cz + dz, Blocks.f_152550_.m_49966_());
                }
            }
        }
    }

    /**
     * Draws six spokes 60 degrees apart, running from step 4, just past the tower, out to step 20.
     * Rounding the direction times the step picks the cell. For index 1 the angle is π/3, so step
     * 4 lands at (cx + 2, cz + 3).
     */
    private static void spokes(int cx, int ground, int cz, Sink sink) {
        for (int index = 0; index < SPOKES; index++) {
            double angle = Math.PI * 2 * index / SPOKES;
            double dirX = Math.cos(angle);
            double dirZ = Math.sin(angle);
            for (int step = TOWER_RADIUS + 1; step <= PLATFORM_RADIUS - 2; step++) {
                int x = cx + (int) Math.round(dirX * step);
                int z = cz + (int) Math.round(dirZ * step);
                sink.set(x, ground, z, Blocks.f_50386_.m_49966_());
            }
        }
    }

    /**
     * Keeps the cells within distance 3 of the centre, and those beyond 1.8 form the wall. (2, 0)
     * at 2.0 and (2, 2) at 2.83 are wall, (1, 1) at 1.41 is interior, and (3, 1) at 3.16 is
     * dropped.
     */
    private static void tower(int cx, int ground, int cz, Sink sink) {
        for (int dy = 1; dy <= TOWER_HEIGHT; dy++) {
            for (int dx = -TOWER_RADIUS; dx <= TOWER_RADIUS; dx++) {
                for (int dz = -TOWER_RADIUS; dz <= TOWER_RADIUS; dz++) {
                    double distance = Math.sqrt(dx * dx + dz * dz);
                    if (distance > TOWER_RADIUS) {
                        continue;
                    }
                    // Hollow tower: only the outer ring, plus a solid floor layer.
                    boolean shell = distance > TOWER_RADIUS - 1.2;
                    // Interior cells are written only at dy 1, which gives the floor. Above that
                    // they keep the air that the clearing left.
                    if (!shell && dy > 1) {
                        continue;
                    }
                    // The value from CityPiece.scatter for the absolute position picks the block:
                    // a multiple of 6 gives the first block, and any other value gives the second.
                    int noise = CityPiece.scatter(cx + dx, ground + dy, cz + dz);
                    BlockState state = noise % 6 == 0
                            ? Blocks.f_152594_.m_49966_()
                            : Blocks.f_152589_.m_49966_();
                    sink.set(cx + dx, ground + dy, cz + dz, state);
                }
            }
        }
    }

    private static void orb(int cx, int ground, int cz, Sink sink) {
        // The orb centre sits ORB_RADIUS above the tower top, at ground + 34, so its lowest cell
        // is ground + 28. Cells closer than 4.4 get the core block, and cells from 4.4 to 6 get
        // the outer block.
        int oy = ground + TOWER_HEIGHT + ORB_RADIUS;
        for (int dx = -ORB_RADIUS; dx <= ORB_RADIUS; dx++) {
            for (int dy = -ORB_RADIUS; dy <= ORB_RADIUS; dy++) {
                for (int dz = -ORB_RADIUS; dz <= ORB_RADIUS; dz++) {
                    double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
                    if (distance > ORB_RADIUS) {
                        continue;
                    }
                    BlockState state = distance < ORB_RADIUS - 1.6
                            ? Blocks.f_50386_.m_49966_()
                            : Blocks.f_50205_.m_49966_();
                    sink.set(cx + dx, oy + dy, cz + dz, state);
                }
            }
        }
    }

    /**
     * Beyond the base class state it keeps only the ground height. The horizontal centre is not
     * stored.
     */
    public static class Piece extends StructurePiece {
        private final int ground;

        Piece(BlockPos origin) {
            // The box spans ±22 in x and z, and in y it runs from ground − 4 to ground + 42,
            // covering the platform fill below and the orb top above.
            super(PIECE.get(), 0, new BoundingBox(
                    origin.m_123341_() - PLATFORM_RADIUS, origin.m_123342_() - PLATFORM_DEPTH, origin.m_123343_() - PLATFORM_RADIUS,
                    origin.m_123341_() + PLATFORM_RADIUS, origin.m_123342_() + TOTAL_HEIGHT, origin.m_123343_() + PLATFORM_RADIUS));
            this.ground = origin.m_123342_();
        }

        /**
         * Reads the same "Ground" key that the save method writes, so the two names must stay the
         * same.
         */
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
            // Averaging the stored bounds gives back the origin, since (x − 22 + x + 22) / 2 = x,
            // and the same holds for z. This works only while the box stays symmetric around
            // origin.
            int cx = (this.f_73383_.m_162395_() + this.f_73383_.m_162399_()) / 2;
            int cz = (this.f_73383_.m_162398_() + this.f_73383_.m_162401_()) / 2;
            BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
            LanternBeacon.draw(cx, this.ground, cz, (x, y, z, state) -> {
                // Heights outside the level's range are dropped, and only positions inside limit
                // are written. The whole shape is traced on each call, but only its part within
                // limit lands. One cursor is reused for every check.
                if (y < level.m_141937_() || y >= level.m_151558_()) {
                    return;
                }
                cursor.m_122178_(x, y, z);
                if (limit.m_71051_(cursor)) {
                    level.m_7731_(cursor, state, 2);
                }
            });
        }
    }
}
