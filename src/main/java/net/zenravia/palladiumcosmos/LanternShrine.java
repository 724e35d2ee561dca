/*
 * Builds worldgen shrines as a structure with one piece, using a separate layout for each Lantern
 * Corps. m_214086_ takes a surface point in the chunk and returns a stub that adds one Piece,
 * boxed by the corps' radius and height around that point. When the piece is post-processed for a
 * chunk, it replays the whole drawing through a Sink. The sink drops blocks outside the world's
 * height or the chunk's limit box, so each chunk receives only its own share. draw lays the
 * foundation before the corps layout, and later blocks overwrite earlier ones. Picks come from a
 * position-keyed roll, so every replay agrees; orange chests and battery blocks are placed
 * straight into the level afterwards.
 */
package net.zenravia.palladiumcosmos;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * A shrine structure for one Lantern Corps, drawn procedurally around its
 * floor centre. Each corps has its own layout on a shared cleared foundation.
 */
public class LanternShrine extends Structure {

    /**
     * Each constant carries its serialised name, the half-width and height that size both the
     * foundation and the Piece box, and an optional battery block path; a null battery means
     * placeBattery places nothing.
     */
    public enum Corps implements StringRepresentable {
        YELLOW("yellow", 22, 30, "yellow_lantern_battery"),
        RED("red", 23, 26, "red_lantern_battery"),
        ORANGE("orange", 18, 18, "orange_lantern_battery"),
        VIOLET("violet", 18, 24, null),
        INDIGO("indigo", 20, 20, null),
        BLACK("black", 20, 26, null);

        /**
         * Codec used by LanternShrine.CODEC for its "corps" field.
         */
        public static final Codec<Corps> CODEC =
                StringRepresentable.m_216439_(Corps::values);
        private final String name;
        /** Footprint radius, and the height of the cleared space above the floor. */
        final int radius;
        final int height;
        /**
         * Block path looked up in placeBattery under the lanterns mod namespace; it is null for
         * violet, indigo and black.
         */
        final String battery;
        Corps(String name, int radius, int height, String battery) {
            this.name = name;
            this.radius = radius;
            this.height = height;
            this.battery = battery;
        }
        /**
         * Returns the lower-case string given to the constructor, whereas Piece saves name(), the
         * constant's identifier.
         */
        @Override
        public String m_7912_() { return name; }
    }

    /** Receives every block a shrine places. */
    public interface Sink {
        /**
         * Calls arrive in drawing order, and a later call for the same position replaces an
         * earlier one; the layouts rely on this, for example the red tiers covering the centre
         * that the ring loop leaves empty.
         */
        void set(int x, int y, int z, BlockState state);
    }

    /** Places a block in a hand's local frame: u along the tangent, v outward. */
    private interface Mapper {
        /**
         * Implemented only in deadHand, which turns u and v into world x and z through the hand's
         * two directions.
         */
        void set(int u, int v, int y, BlockState state);
    }

    /**
     * Entries in these two registers resolve only after register attaches them to a bus;
     * TYPE.get() and PIECE.get() depend on that.
     */
    public static final DeferredRegister<StructureType<?>> TYPES =
            DeferredRegister.create(Registries.f_256938_, "palladiumcosmos");
    public static final DeferredRegister<StructurePieceType> PIECES =
            DeferredRegister.create(Registries.f_256786_, "palladiumcosmos");

    /**
     * Combines the base structure settings with the corps field and passes both to the constructor
     * in that order, so one structure type serves all six corps, selected by data.
     */
    public static final Codec<LanternShrine> CODEC = RecordCodecBuilder.create(in -> in.group(
            m_226567_(in),
            Corps.CODEC.fieldOf("corps").forGetter(s -> s.corps)
    ).apply(in, LanternShrine::new));

    public static final RegistryObject<StructureType<LanternShrine>> TYPE =
            TYPES.register("lantern_shrine", () -> () -> CODEC);

    /**
     * Piece::new binds to the CompoundTag constructor here, which rebuilds saved pieces from their
     * "Ground" and "Corps" entries.
     */
    public static final RegistryObject<StructurePieceType> PIECE =
            PIECES.register("lantern_shrine",
                    () -> (StructurePieceType.ContextlessType) Piece::new);

    private final Corps corps;
    /** Radius of the orange shrine's dome. */
    private static final int HOARD_DOME = 16;

    public LanternShrine(StructureSettings settings, Corps corps) {
        super(settings);
        this.corps = corps;
    }

    public Corps corps() { return corps; }

    /**
     * Attaches both deferred registers to the given bus; until this runs, TYPE and PIECE have
     * nothing to return.
     */
    public static void register(IEventBus bus) {
        TYPES.register(bus);
        PIECES.register(bus);
    }

    @Override
    public StructureType<?> m_213658_() { return TYPE.get(); }

    @Override
    public Optional<GenerationStub> m_214086_(GenerationContext context) {
        // x and z come from the context's chunk position; y is then the generator's surface height
        // at that column.
        int x = context.f_226628_().m_151390_();
        int z = context.f_226628_().m_151393_();
        // Sit on the surface; skip spots whose surface is too close to the world floor.
        int y = context.f_226622_().m_223235_(x, z,
                Heightmap.Types.WORLD_SURFACE_WG, context.f_226629_(), context.f_226624_());
        // Rejects points whose surface lies within eight blocks of the lowest buildable height,
        // the same bound the piece's sink uses; if that minimum were 0, the surface would need to
        // be at 9 or higher.
        if (y <= context.f_226629_().m_141937_() + 8) {
            return Optional.empty();
        }
        BlockPos origin = new BlockPos(x, y, z);
        // The stub holds the origin and a callback that adds exactly one Piece; the piece keeps
        // origin y as its floor level and centres its box on origin x and z.
        return Optional.of(new GenerationStub(origin, builder ->
                builder.m_142679_(new Piece(origin, corps))));
    }

    // ---- the drawing ----

    /** Draws one shrine around its floor centre into the sink. */
    public static void draw(Corps corps, int cx, int baseY, int cz, Sink sink) {
        // The foundation clears the air above the floor, so every layout block has to come after
        // it, or the clearing would erase it.
        foundation(corps, cx, baseY, cz, sink);
        // A statement switch, so a constant without a case here would get only a foundation; the
        // switch expression in foundation, in contrast, fails to compile unless every constant is
        // covered.
        switch (corps) {
            case YELLOW -> korugar(cx, baseY, cz, sink);
            case RED -> ysmault(cx, baseY, cz, sink);
            case ORANGE -> okaara(cx, baseY, cz, sink);
            case VIOLET -> zamaron(cx, baseY, cz, sink);
            case INDIGO -> nok(cx, baseY, cz, sink);
            case BLACK -> ryut(cx, baseY, cz, sink);
        }
    }

    // ---- building helpers ----

    private static BlockState defaultState(Block block) {
        return block.m_49966_();
    }

    /**
     * Horizontal Euclidean distance; layouts compare it with fractional radii such as 6.3, or a
     * band like 9.5 ± 0.6, to shape discs and rings.
     */
    private static double dist(double dx, double dz) {
        return Math.sqrt(dx * dx + dz * dz);
    }

    /** Deterministic 0-99 roll per position, so a block always gets the same pick. */
    private static int roll(int x, int y, int z) {
        // Keyed only on position, so replaying draw for another chunk gives the same choices;
        // callers compare the result against thresholds as percentages, so < 18 selects roughly
        // 18% of cells.
        return CityPiece.scatter(x, y, z) % 100;
    }

    /** A solid disc of the corps' stone under the floor, with the space above it cleared. */
    private static void foundation(Corps corps, int cx, int baseY, int cz, Sink sink) {
        BlockState air = defaultState(Blocks.f_50016_);
        BlockState rock = switch (corps) {
            case YELLOW -> defaultState(Blocks.f_50730_);
            case RED -> defaultState(Blocks.f_50134_);
            case ORANGE -> defaultState(Blocks.f_50352_);
            case VIOLET -> defaultState(Blocks.f_152497_);
            case INDIGO -> defaultState(Blocks.f_220843_);
            case BLACK -> defaultState(Blocks.f_152551_);
        };
        int r = corps.radius;
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                // Only columns within r−1 of the centre are filled, which keeps the disc one block
                // inside the Piece box of ±r; for yellow, r=22 fills out to distance 21.
                if (dist(dx, dz) > r - 1) continue;
                // Seven solid layers run from baseY−6 up to the floor level itself; the Piece box
                // starts one lower, at baseY−7.
                for (int dy = -6; dy <= 0; dy++) {
                    sink.set(cx + dx, baseY + dy, cz + dz, rock);
                }
                // The cleared column reaches corps.height, the top of the Piece box; the layout's
                // structures then overwrite parts of this air.
                for (int dy = 1; dy <= corps.height; dy++) {
                    sink.set(cx + dx, baseY + dy, cz + dz, air);
                }
            }
        }
    }

    // ---- Korugar (yellow) ----

    private static void korugar(int cx, int baseY, int cz, Sink sink) {
        // Floor disc: outer rim, a middle ring, and spokes along the axes and diagonals.
        for (int dx = -20; dx <= 20; dx++) for (int dz = -20; dz <= 20; dz++) {
            // The floor radius of 20 stays inside the foundation, which for yellow reaches
            // distance 21.
            double d = dist(dx, dz);
            if (d > 20) continue;
            int x = cx + dx, z = cz + dz;
            BlockState floor;
            // Checked in priority order: the rim beyond 19, then a ring within 0.6 of 11.5 (about
            // 10.9 to 12.1), then spokes beyond radius 4, then a rolled mix with 18% of one block.
            if (d > 19) {
                floor = defaultState(Blocks.f_50706_);
            } else if (Math.abs(d - 11.5) < 0.6) {
                floor = defaultState(Blocks.f_50074_);
            } else if ((dx == 0 || dz == 0 || Math.abs(dx) == Math.abs(dz)) && d > 4) {
                floor = defaultState(Blocks.f_50291_);
            } else {
                floor = roll(x, baseY, z) < 18 ? defaultState(Blocks.f_50736_)
                        : defaultState(Blocks.f_50735_);
            }
            sink.set(x, baseY, z, floor);
            // Posts stand only where a spoke crosses distance 18 within 0.5: (18,0) at 18
            // qualifies, as does the diagonal (13,13) at about 18.38, but (12,12) at 16.97 does
            // not.
            if (Math.abs(d - 18) < 0.5 && (dx == 0 || dz == 0 || Math.abs(dx) == Math.abs(dz))) {
                sink.set(x, baseY + 1, z, defaultState(Blocks.f_220859_));
            }
        }
        // The dais: three stepped tiers at the centre.
        for (int tier = 0; tier < 3; tier++) {
            // Radii 4, 3 and 2 give square layers 9, 7 and 5 wide at baseY+1 to baseY+3;
            // placeBattery puts the yellow battery at baseY+4, above the centre of the top tier.
            int r = 4 - tier;
            for (int dx = -r; dx <= r; dx++) for (int dz = -r; dz <= r; dz++) {
                BlockState s = tier == 2 && dx == 0 && dz == 0
                        ? defaultState(Blocks.f_50074_)
                        : tier == 2 ? defaultState(Blocks.f_50734_)
                        : defaultState(Blocks.f_50735_);
                sink.set(cx + dx, baseY + 1 + tier, cz + dz, s);
            }
        }
        // Eight tapering towers around the dais, each capped with two blocks.
        for (int k = 0; k < 8; k++) {
            // The 22.5° offset keeps the towers between the floor spokes; for k=0, cos and sin of
            // 22.5° times 15 round to (14, 6).
            double a = Math.toRadians(k * 45 + 22.5);
            int px = cx + (int) Math.round(Math.cos(a) * 15);
            int pz = cz + (int) Math.round(Math.sin(a) * 15);
            // Even k gives 16 rows and odd k gives 22.
            int h = 16 + (k % 2) * 6;   // alternating heights
            for (int y = 0; y < h; y++) {
                // The radius shrinks linearly from 2.75 at the base row; for h=16 the top row's
                // radius is about 0.59, so span is 1 and only the centre cell, at distance 0, is
                // kept.
                double taper = 2.3 * (1 - (double) y / h);
                double radius = taper + 0.45;
                int span = (int) Math.ceil(radius);
                for (int dx = -span; dx <= span; dx++) {
                    for (int dz = -span; dz <= span; dz++) {
                        double d = dist(dx, dz);
                        if (d > radius) continue;
                        // A window block every fifth row on the axis-facing rim.
                        boolean window = y % 5 == 3 && d > radius - 1 && (dx == 0 || dz == 0);
                        // The roll here is keyed on the row index y, not on the world height.
                        BlockState s = window
                                ? defaultState(Blocks.f_50204_)
                                : roll(px + dx, y, pz + dz) < 25
                                ? defaultState(Blocks.f_50730_)
                                : defaultState(Blocks.f_50735_);
                        sink.set(px + dx, baseY + 1 + y, pz + dz, s);
                    }
                }
            }
            // The two caps stack directly above the last row, which is at baseY+h.
            sink.set(px, baseY + 1 + h, pz, defaultState(Blocks.f_220859_));
            sink.set(px, baseY + 2 + h, pz, defaultState(Blocks.f_152587_));
        }
        // A round emblem standing upright on a short pillar at the -z edge.
        int ez = cz - 17;
        // The disc lies in the x–y plane at z = cz−17 and is centred at baseY+12; with radius 7.5
        // its lowest cell, dy = −7, is baseY+5, the top row of the pillar, so the emblem rests on
        // it.
        int ey = baseY + 12;
        for (int dy = 1; dy <= 5; dy++) {
            for (int dx = -1; dx <= 1; dx++) {
                sink.set(cx + dx, baseY + dy, ez, defaultState(Blocks.f_50735_));
            }
        }
        for (int dx = -8; dx <= 8; dx++) for (int dy = -8; dy <= 8; dy++) {
            double d = dist(dx, dy);
            if (d > 7.5) continue;
            // The band from 6.5 to 7.5 is the outer ring; inside it, a ring near radius 4 and two
            // bars at dy=±5 with |dx|≤4 share one block, and all other cells get another.
            BlockState s = d > 6.5 ? defaultState(Blocks.f_50074_)
                    : Math.abs(d - 4.0) < 0.6 || Math.abs(dy) == 5 && Math.abs(dx) <= 4
                    ? defaultState(Blocks.f_50505_)
                    : defaultState(Blocks.f_50494_);
            sink.set(cx + dx, ey + dy, ez, s);
        }
    }

    // ---- Ysmault (red) ----

    private static void ysmault(int cx, int baseY, int cz, Sink sink) {
        // Concentric rings: the inner band, the rim with scattered blocks, and the outer edge.
        for (int dx = -21; dx <= 21; dx++) for (int dz = -21; dz <= 21; dz++) {
            double d = dist(dx, dz);
            int x = cx + dx, z = cz + dz;
            if (d > 21) continue;
            // Cells at d≤6 are skipped because tier 0 below covers them out to 6.3, which also
            // overwrites the inner edge of the next band.
            if (d <= 6) {
                // Left for the stepped tiers below.
            } else if (d <= 15) {
                // This band also writes one layer under the floor, replacing the foundation at
                // baseY−1 with a 14% mix.
                sink.set(x, baseY - 1, z, roll(x, baseY, z) < 14
                        ? defaultState(Blocks.f_50450_) : defaultState(Blocks.f_50134_));
                sink.set(x, baseY, z, defaultState(Blocks.f_49990_));
            } else if (d <= 17) {
                sink.set(x, baseY, z, defaultState(Blocks.f_50452_));
                // Extra blocks stand only beyond 16.4 on about 12% of cells, and a second roll
                // keyed at baseY+1 splits them evenly between two blocks.
                if (d > 16.4 && roll(x, baseY, z) < 12) {
                    sink.set(x, baseY + 1, z, roll(x, baseY + 1, z) < 50
                            ? defaultState(Blocks.f_50310_) : defaultState(Blocks.f_50453_));
                }
            } else {
                sink.set(x, baseY, z, roll(x, baseY, z) < 30
                        ? defaultState(Blocks.f_50699_) : defaultState(Blocks.f_50134_));
            }
        }
        // Four stepped round tiers at the centre.
        for (int tier = 0; tier < 4; tier++) {
            // Radii 6 down to 3 at baseY to baseY+3, each a disc out to r+0.3 so the edges fill
            // out; the radius-3 tier keeps (3,0) and (2,2) at 2.83, but not (3,1) at 3.16.
            int r = 6 - tier;
            for (int dx = -r; dx <= r; dx++) for (int dz = -r; dz <= r; dz++) {
                if (dist(dx, dz) > r + 0.3) continue;
                sink.set(cx + dx, baseY + tier, cz + dz, defaultState(Blocks.f_50452_));
            }
        }
        // A small round pedestal on top of the tiers.
        for (int y = baseY + 4; y <= baseY + 5; y++) for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                if (dist(dx, dz) > 2.2) continue;
                sink.set(cx + dx, y, cz + dz, defaultState(Blocks.f_50197_));
            }
        }
        // A slightly flattened sphere above the pedestal: banded shell, solid core.
        int gy = baseY + 10;
        for (int dx = -5; dx <= 5; dx++) for (int dy = -5; dy <= 5; dy++)
        for (int dz = -5; dz <= 5; dz++) {
            // Scaling dy² by 1.15 flattens the sphere: dy=4 gives 18.4, within 21.16 (4.6²), while
            // dy=5 does not fit, so it spans baseY+6 to baseY+14 and sits on the pedestal top at
            // baseY+5.
            double d = Math.sqrt(dx * dx + dy * dy * 1.15 + dz * dz);
            if (d > 4.6) continue;
            BlockState s;
            // A shell beyond 3.6, a core below 1.8 and a third block between; in the shell, the
            // axis cells one row above and one row below the centre get a different block.
            if (d > 3.6) {
                boolean throat = Math.abs(dy) == 1 && (dx == 0 || dz == 0);
                s = throat ? defaultState(Blocks.f_50723_) : defaultState(Blocks.f_50214_);
            } else if (d < 1.8) {
                s = defaultState(Blocks.f_50701_);
            } else {
                s = defaultState(Blocks.f_50450_);
            }
            sink.set(cx + dx, gy + dy, cz + dz, s);
        }
        // Six spikes rising from the top of the sphere.
        for (int k = 0; k < 6; k++) {
            double a = Math.toRadians(k * 60);
            // Points at radius 3 around the centre: k=0 gives (3,0), and k=1 rounds (1.5, 2.6) to
            // (2,3).
            int bx = cx + (int) Math.round(Math.cos(a) * 3);
            int bz = cz + (int) Math.round(Math.sin(a) * 3);
            // Rows start at gy+3, inside the shell, and end at gy+6 for even k and gy+5 for odd k.
            for (int y = gy + 3; y <= gy + 6 - (k % 2); y++) {
                sink.set(bx, y, bz, defaultState(Blocks.f_50612_));
            }
        }
        // This block is at baseY+15; placeBattery puts the red battery at baseY+16, directly on
        // top of it.
        sink.set(cx, gy + 5, cz, defaultState(Blocks.f_50723_));
        // Ten leaning, tapering spires around the rim.
        for (int k = 0; k < 10; k++) {
            double a = Math.toRadians(k * 36 + 9);
            double jx = Math.cos(a), jz = Math.sin(a);
            // 8 plus the roll mod 7, so 8 to 14 rows given the 0–99 roll; each height is fixed per
            // spire because the roll is keyed on k, not on world position.
            int h = 8 + roll(k, 0, 7) % 7;
            for (int y = 0; y < h; y++) {
                double taper = 1.9 * (1 - (double) y / h) + 0.35;
                double lean = y * 0.22;   // leans outward
                // The centre moves out 0.22 per row from radius 18, reaching 20.2 at row 10; cells
                // are measured against this fractional centre, so the cross-section stays round as
                // it drifts.
                double px = cx + jx * (18 + lean), pz = cz + jz * (18 + lean);
                int span = (int) Math.ceil(taper);
                for (int dx = -span; dx <= span; dx++) for (int dz = -span; dz <= span; dz++) {
                    int x = (int) Math.round(px) + dx, z = (int) Math.round(pz) + dz;
                    if (dist(x - px, z - pz) > taper) continue;
                    // Rows above 60% of h use one block; lower rows use a 40% mix rolled on the
                    // row index and world x and z.
                    BlockState s = y > h * 0.6 ? defaultState(Blocks.f_50452_)
                            : roll(x, y, z) < 40 ? defaultState(Blocks.f_50134_)
                            : defaultState(Blocks.f_50697_);
                    sink.set(x, baseY + 1 + y, z, s);
                }
            }
        }
    }

    // ---- Okaara (orange) ----

    /** Height of the treasure pile at a given distance from the centre. */
    private static int hoardHeight(double d) {
        // Falls 0.6 per block from 5.5 and is clamped at zero: d=0 gives round(5.5)=6, d=5 gives
        // 3, d=8 gives 1 and d=9 gives 0, so the pile ends just past radius 8.
        return (int) Math.max(0, Math.round(5.5 - d * 0.6));
    }

    private static void okaara(int cx, int baseY, int cz, Sink sink) {
        BlockState air = defaultState(Blocks.f_50016_);
        // A hollow hemispherical shell of mixed blocks over a two-ring floor.
        for (int dx = -HOARD_DOME; dx <= HOARD_DOME; dx++) for (int dz = -HOARD_DOME; dz <= HOARD_DOME; dz++)
            for (int dy = 0; dy <= HOARD_DOME; dy++) {
                // Above the floor row, only cells beyond 13.5 are set, so the interior keeps the
                // foundation's air; the wall is 2.5 blocks thick and its top is at baseY+16.
                double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
                if (d > HOARD_DOME) continue;
                int x = cx + dx, y = baseY + dy, z = cz + dz;
                if (dy == 0) {
                    sink.set(x, y, z, d > 13.5
                            ? defaultState(Blocks.f_50352_) : defaultState(Blocks.f_50396_));
                } else if (d > 13.5) {
                    int r = roll(x, y, z);
                    // From dy 9 upward a 9% pick takes precedence; otherwise the roll splits 35,
                    // 25, 25 and 15 percent.
                    BlockState s = dy >= 9 && r < 9 ? defaultState(Blocks.f_50148_)
                            : r < 35 ? defaultState(Blocks.f_50288_)
                            : r < 60 ? defaultState(Blocks.f_50352_)
                            : r < 85 ? defaultState(Blocks.f_50394_)
                            : defaultState(Blocks.f_50473_);
                    sink.set(x, y, z, s);
                }
            }
        // A framed passage through the shell on the +z side, with two hanging lanterns.
        for (int dz = 11; dz <= 17; dz++) for (int dx = -3; dx <= 3; dx++)
            for (int dy = 0; dy <= 6; dy++) {
                int x = cx + dx, y = baseY + dy, z = cz + dz;
                // The passage runs from dz 11 to 17, cutting through the shell, which lies between
                // 13.5 and 16. Cells off the floor and frame are set to air to open it, and the
                // outermost slice at dz 17 uses a different frame block.
                boolean frame = Math.abs(dx) == 3 || dy == 6;
                BlockState s;
                if (dy == 0) s = defaultState(Blocks.f_50396_);
                else if (frame) s = dz == 17 ? defaultState(Blocks.f_50395_)
                        : defaultState(Blocks.f_50394_);
                else s = air;
                sink.set(x, y, z, s);
            }
        // Both lanterns sit in the outer slice at baseY+5, just under the lintel row at baseY+6.
        sink.set(cx - 2, baseY + 5, cz + 17, defaultState(Blocks.f_50681_)
                .m_61124_(LanternBlock.f_153459_, true));
        sink.set(cx + 2, baseY + 5, cz + 17, defaultState(Blocks.f_50681_)
                .m_61124_(LanternBlock.f_153459_, true));
        // The treasure pile, a random mix of blocks per position.
        for (int dx = -10; dx <= 10; dx++) for (int dz = -10; dz <= 10; dz++) {
            int top = hoardHeight(dist(dx, dz));
            for (int dy = 1; dy <= top; dy++) {
                int x = cx + dx, y = baseY + dy, z = cz + dz;
                // Each layer of the pile is rolled separately by world position, split 22, 14, 36,
                // 20, 5 and 3 percent.
                int r = roll(x, y, z);
                sink.set(x, y, z, r < 22 ? defaultState(Blocks.f_50074_)
                        : r < 36 ? defaultState(Blocks.f_152600_)
                        : r < 72 ? defaultState(Blocks.f_50720_)
                        : r < 92 ? defaultState(Blocks.f_152578_)
                        : r < 97 ? defaultState(Blocks.f_50268_)
                        : defaultState(Blocks.f_152490_));
            }
        }
        // Six chains hanging from the dome, each ending in a lantern.
        for (int k = 0; k < 6; k++) {
            double a = Math.toRadians(k * 60 + 30);
            int x = cx + (int) Math.round(Math.cos(a) * 8);
            int z = cz + (int) Math.round(Math.sin(a) * 8);
            // 118.25 is 13.5² − 8², so this is the inner shell's height above a point 8 blocks
            // out, floor(10.87) = 10; the chains fill baseY+9 to baseY+10, and the shell begins
            // one row higher.
            int top = baseY + (int) Math.floor(Math.sqrt(118.25));
            for (int y = baseY + 9; y <= top; y++) {
                sink.set(x, y, z, defaultState(Blocks.f_50184_));
            }
            // The lantern hangs one row below the chain, at baseY+8.
            sink.set(x, baseY + 8, z, defaultState(Blocks.f_50681_)
                    .m_61124_(LanternBlock.f_153459_, true));
        }
        // This block is at baseY+13, inside the dome, which tops out at baseY+16.
        sink.set(cx, baseY + HOARD_DOME - 3, cz, defaultState(Blocks.f_50701_));
    }

    /** Four loot chests around the hoard, each facing the centre. */
    private static void hoardChests(WorldGenLevel level, RandomSource random,
            int cx, int baseY, int cz, BoundingBox limit) {
        for (int k = 0; k < 4; k++) {
            // k from 0 to 3 gives one direction each; the chest goes ten blocks from the centre,
            // opposite that direction, at baseY+1, facing toCenter. hoardHeight(10) is 0, so each
            // chest stands on the floor past the pile's edge.
            Direction toCenter = Direction.m_122407_(k);
            BlockPos pos = new BlockPos(cx, baseY + 1, cz)
                    .m_5484_(toCenter.m_122424_(), 10);
            // A chest is placed only by the call whose limit contains its position; replays for
            // other chunks skip it.
            if (!limit.m_71051_(pos)) continue;
            level.m_7731_(pos, Blocks.f_50087_.m_49966_()
                    .m_61124_(ChestBlock.f_51478_, toCenter), 2);
            // Gives the chest a loot table and a seed from random; no items are generated here.
            RandomizableContainerBlockEntity.m_222766_(
                    level, random, pos, BuiltInLootTables.f_78692_);
        }
    }

    // ---- Zamaron (violet) ----

    private static void zamaron(int cx, int baseY, int cz, Sink sink) {
        // The floor: an outer rim, a ring at 9.5, and a six-petal pattern inside it.
        for (int dx = -17; dx <= 17; dx++) for (int dz = -17; dz <= 17; dz++) {
            double d = dist(dx, dz);
            if (d > 17) continue;
            double a = Math.atan2(dz, dx);
            // |sin 3a| exceeds 0.88 within about 9.5° on either side of 30°, 90°, 150° and so on,
            // which gives six narrow petals; they apply only between radius 3 and 9.
            boolean petal = Math.abs(Math.sin(3 * a)) > 0.88;
            BlockState s;
            if (d > 15.5) {
                s = defaultState(Blocks.f_50492_);
            } else if (Math.abs(d - 9.5) < 0.6) {
                s = defaultState(Blocks.f_152490_);
            } else if (d < 9 && d > 3 && petal) {
                s = defaultState(Blocks.f_50293_);
            } else {
                s = defaultState(Blocks.f_152497_);
            }
            sink.set(cx + dx, baseY, cz + dz, s);
        }
        // Twelve pillars on a ring of radius 14, with a wider base.
        for (int k = 0; k < 12; k++) {
            double a = Math.toRadians(k * 30);
            int px = cx + (int) Math.round(Math.cos(a) * 14);
            int pz = cz + (int) Math.round(Math.sin(a) * 14);
            for (int y = 1; y <= 10; y++) {
                // Rows 3, 6 and 9 of each pillar use a band block.
                BlockState s = y % 3 == 0 ? defaultState(Blocks.f_152490_)
                        : defaultState(Blocks.f_50441_);
                sink.set(px, baseY + y, pz, s);
                // On rows 1 and 2 the four horizontal neighbours are filled too, which widens the
                // pillar base into a plus shape.
                if (y <= 2) for (Direction d : Direction.Plane.HORIZONTAL) {
                    sink.set(px + d.m_122429_(), baseY + y, pz + d.m_122431_(),
                            defaultState(Blocks.f_50492_));
                }
            }
            sink.set(px, baseY + 11, pz, defaultState(Blocks.f_220861_));
            sink.set(px, baseY + 12, pz, defaultState(Blocks.f_152492_));
        }
        // A ring of blocks joining the pillar tops.
        for (int a = 0; a < 360; a += 2) {
            double rad = Math.toRadians(a);
            sink.set(cx + (int) Math.round(Math.cos(rad) * 14), baseY + 11,
                    cz + (int) Math.round(Math.sin(rad) * 14),
                    defaultState(Blocks.f_50210_));
        }
        // The ring loop overwrote each pillar's block at baseY+11, so this loop restores it, using
        // the same rounding so the positions line up.
        for (int k = 0; k < 12; k++) {
            double a = Math.toRadians(k * 30);
            sink.set(cx + (int) Math.round(Math.cos(a) * 14), baseY + 11,
                    cz + (int) Math.round(Math.sin(a) * 14), defaultState(Blocks.f_220861_));
        }
        // Eight short posts of varying height on an inner ring.
        for (int k = 0; k < 8; k++) {
            double a = Math.toRadians(k * 45 + 22.5);
            int px = cx + (int) Math.round(Math.cos(a) * 11);
            int pz = cz + (int) Math.round(Math.sin(a) * 11);
            // Heights cycle through 3, 4 and 5 with k, and a cap goes on the row above.
            int h = 3 + k % 3;
            for (int y = 1; y <= h; y++) sink.set(px, baseY + y, pz, defaultState(Blocks.f_152490_));
            sink.set(px, baseY + h + 1, pz, defaultState(Blocks.f_152492_));
        }
        // A short central column.
        for (int y = 1; y <= 3; y++) {
            sink.set(cx, baseY + y, cz, defaultState(Blocks.f_50441_));
            for (Direction d : Direction.Plane.HORIZONTAL) {
                sink.set(cx + d.m_122429_(), baseY + y, cz + d.m_122431_(),
                        y == 3 ? defaultState(Blocks.f_152490_) : defaultState(Blocks.f_50492_));
            }
        }
        // An octahedral gem floating above the column.
        int gy = baseY + 11;
        for (int dx = -6; dx <= 6; dx++) for (int dz = -6; dz <= 6; dz++)
        for (int dy = -7; dy <= 7; dy++) {
            // Weighting |dy| by 0.85 stretches the octahedron vertically: on the axis, dy = ±7
            // still fits (5.95 ≤ 6), so it spans baseY+4 to baseY+18, and its lower tip sits just
            // above the column top at baseY+3.
            double s = Math.abs(dx) + Math.abs(dz) + Math.abs(dy) * 0.85;
            if (s > 6) continue;
            // A shell beyond 4.6, a core at 2.4 or less and a middle block between.
            BlockState state = s > 4.6 ? defaultState(Blocks.f_50202_)
                    : s <= 2.4 ? defaultState(Blocks.f_220861_)
                    : defaultState(Blocks.f_50210_);
            sink.set(cx + dx, gy + dy, cz + dz, state);
        }
    }

    // ---- Nok (indigo) ----

    private static void nok(int cx, int baseY, int cz, Sink sink) {
        // Floor disc with a ring at radius 10.
        for (int dx = -18; dx <= 18; dx++) for (int dz = -18; dz <= 18; dz++) {
            double d = dist(dx, dz);
            if (d > 18) continue;
            int x = cx + dx, z = cz + dz;
            int r = roll(x, baseY, z);
            // A ring within 0.7 of radius 10; other cells split 45, 30 and 25 percent, and the
            // last of these is the ring's own block.
            BlockState s = Math.abs(d - 10) < 0.7 ? defaultState(Blocks.f_220844_)
                    : r < 45 ? defaultState(Blocks.f_152544_)
                    : r < 75 ? defaultState(Blocks.f_220843_)
                    : defaultState(Blocks.f_220844_);
            sink.set(x, baseY, z, s);
        }
        // An elliptical arch, three blocks thick, spanning the centre along x.
        for (int dx = -10; dx <= 10; dx++) for (int dy = 0; dy <= 15; dy++) {
            // The semi-axes are 8.5 across and 13.5 up. Keeping e between 0.74 and 1.24 leaves a
            // band: at dy 0 only |dx| 8 or 9 pass, and at dx 0 only dy 12 to 15 pass, so the crown
            // reaches baseY+16.
            double e = (dx / 8.5) * (dx / 8.5) + (dy / 13.5) * (dy / 13.5);
            if (e < 0.74 || e > 1.24) continue;   // only the band between two ellipses
            for (int dz = -1; dz <= 1; dz++) {
                int x = cx + dx, y = baseY + 1 + dy, z = cz + dz;
                int r = roll(x, y, z);
                BlockState s = r < 35 ? defaultState(Blocks.f_50079_)
                        : r < 70 ? defaultState(Blocks.f_50069_)
                        : r < 90 ? defaultState(Blocks.f_152550_)
                        : defaultState(Blocks.f_152544_);
                sink.set(x, y, z, s);
            }
        }
        int oy = baseY + 7;   // centre of the sphere under the arch
        // With radius 4.2 the sphere spans baseY+3 to baseY+11, below the arch's crown.
        for (int dx = -4; dx <= 4; dx++) for (int dy = -4; dy <= 4; dy++)
        for (int dz = -4; dz <= 4; dz++) {
            double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (d > 4.2) continue;
            int x = cx + dx, y = oy + dy, z = cz + dz;
            // A mixed shell beyond 3.2, split 55/45, a core below 1.6, and a single block between.
            BlockState s = d > 3.2 ? roll(x, y, z) < 55 ? defaultState(Blocks.f_50211_)
                    : defaultState(Blocks.f_50210_)
                    : d < 1.6 ? defaultState(Blocks.f_50386_)
                    : defaultState(Blocks.f_50211_);
            sink.set(x, y, z, s);
        }
        // Eight short posts around the sphere.
        for (int k = 0; k < 8; k++) {
            double a = Math.toRadians(k * 45 + 22.5);
            int px = cx + (int) Math.round(Math.cos(a) * 7);
            int pz = cz + (int) Math.round(Math.sin(a) * 7);
            for (int y = 1; y <= 3; y++) sink.set(px, baseY + y, pz, defaultState(Blocks.f_50483_));
            sink.set(px, baseY + 4, pz, defaultState(Blocks.f_50682_));
        }
        // Six small huts near the edge, each with a doorway facing the centre
        // and a tapered roof.
        for (int k = 0; k < 6; k++) {
            double a = Math.toRadians(k * 60 + 30);
            // Hut centres stay fractional; cells are offset from the rounded centre, but distances
            // are measured to the exact one.
            double cxf = cx + Math.cos(a) * 14, czf = cz + Math.sin(a) * 14;
            for (int dx = -4; dx <= 4; dx++) for (int dz = -4; dz <= 4; dz++) {
                int x = (int) Math.round(cxf) + dx, z = (int) Math.round(czf) + dz;
                double d = dist(x - cxf, z - czf);
                double fx = x - cxf, fz = z - czf;
                // The dot product of the cell's offset with the vector to the shrine centre (14
                // long), divided by d·14, is the cosine of the angle between them; max(d, 0.01)
                // keeps the divisor above zero.
                double facing = (fx * (cx - cxf) + fz * (cz - czf)) / (Math.max(d, 0.01) * 14);
                if (d <= 3) {
                    sink.set(x, baseY, z, defaultState(Blocks.f_220843_));
                    for (int y = 1; y <= 3; y++) {
                        // Inside 2.2 is air. The wall band up to 3 is left open on rows 1 and 2
                        // where the cosine exceeds 0.85, within about 32° of the shrine centre,
                        // which forms the doorway.
                        BlockState s = d <= 2.2 ? defaultState(Blocks.f_50016_)
                                : facing > 0.85 && y <= 2 ? defaultState(Blocks.f_50016_)
                                : defaultState(Blocks.f_220844_);
                        sink.set(x, baseY + y, z, s);
                    }
                }
                // tapered roof
                for (int y = 0; y <= 3; y++) {
                    // Ring radii 3.6, 2.6, 1.6 and 0.6 at baseY+4 to baseY+7, each 1.3 thick; the
                    // top ring keeps only cells within 0.6 of the fractional centre, which may be
                    // none.
                    double r = 3.6 - y * 1.0;
                    if (d <= r && d > r - 1.3) {
                        sink.set(x, baseY + 4 + y, z, y == 3 ? defaultState(Blocks.f_152544_)
                                : defaultState(Blocks.f_50743_));
                    }
                }
            }
            // This sets the apex explicitly at the rounded centre, so every roof ends in a block
            // even when the top ring is empty.
            sink.set((int) Math.round(cxf), baseY + 7, (int) Math.round(czf),
                    defaultState(Blocks.f_152544_));
        }
    }

    // ---- Ryut (black) ----

    private static void ryut(int cx, int baseY, int cz, Sink sink) {
        // Floor disc of randomly mixed blocks.
        for (int dx = -19; dx <= 19; dx++) for (int dz = -19; dz <= 19; dz++) {
            if (dist(dx, dz) > 19) continue;
            int x = cx + dx, z = cz + dz;
            int r = roll(x, baseY, z);
            // The floor splits 30, 25, 20, 15 and 10 percent.
            BlockState s = r < 30 ? defaultState(Blocks.f_152595_)
                    : r < 55 ? defaultState(Blocks.f_152559_)
                    : r < 75 ? defaultState(Blocks.f_152551_)
                    : r < 90 ? defaultState(Blocks.f_50136_)
                    : defaultState(Blocks.f_50137_);
            sink.set(x, baseY, z, s);
        }
        // A round dais three blocks high.
        for (int dx = -6; dx <= 6; dx++) for (int dz = -6; dz <= 6; dz++) {
            double d = dist(dx, dz);
            // Two layers out to 6.3, then a third layer at baseY+3 out to 5.3 in another block.
            if (d <= 6.3) {
                sink.set(cx + dx, baseY + 1, cz + dz, defaultState(Blocks.f_50735_));
                sink.set(cx + dx, baseY + 2, cz + dz, defaultState(Blocks.f_50735_));
            }
            if (d <= 5.3) sink.set(cx + dx, baseY + 3, cz + dz, defaultState(Blocks.f_50505_));
        }
        // A 13-block hollow column with ribs, bands at three heights and a solid core.
        for (int y = baseY + 4; y <= baseY + 16; y++) {
            // Thirteen rows, from baseY+4 to baseY+16, with bands on the first, middle and last
            // rows.
            boolean banded = y == baseY + 4 || y == baseY + 10 || y == baseY + 16;
            for (int dx = -5; dx <= 5; dx++) for (int dz = -5; dz <= 5; dz++) {
                double d = dist(dx, dz);
                if (d > 5) continue;
                double a = Math.toDegrees(Math.atan2(dz, dx));
                // ((a % 45) + 45) % 45 maps atan2's −180..180 degrees into 0..45; values within
                // 5.5° of a multiple of 45 count as flutes, for example a = −44 gives 1.
                boolean flute = Math.abs(((a % 45) + 45) % 45 - 22.5) > 17;
                BlockState s;
                // The wall runs from 3.9 to 5 and the core is at 1.6 or less; between them is air
                // except on the band rows, which are solid.
                if (d > 3.9) s = banded ? defaultState(Blocks.f_50080_)
                        : flute ? defaultState(Blocks.f_50505_) : defaultState(Blocks.f_50147_);
                else if (d <= 1.6) s = defaultState(Blocks.f_50386_);
                else s = banded ? defaultState(Blocks.f_50505_) : defaultState(Blocks.f_50016_);
                sink.set(cx + dx, y, cz + dz, s);
            }
        }
        // A stepped cap on top of the column.
        int[] wing = {5, 4, 2};
        // Radii 5, 4 and 2 (plus 0.2) at baseY+17 to baseY+19; the first layer uses the band
        // block.
        for (int i = 0; i < wing.length; i++) {
            for (int dx = -5; dx <= 5; dx++) for (int dz = -5; dz <= 5; dz++) {
                if (dist(dx, dz) > wing[i] + 0.2) continue;
                sink.set(cx + dx, baseY + 17 + i, cz + dz,
                        i == 0 ? defaultState(Blocks.f_50080_) : defaultState(Blocks.f_50505_));
            }
        }
        // A half-circle arch over the cap.
        for (int a = 0; a <= 180; a += 6) {
            // 6° steps from 0 to 180 give 31 points of radius 3.5 in the x–y plane at z = cz; they
            // start at baseY+19, the top cap layer, and peak at baseY+23, since round(3.5) = 4.
            double r = Math.toRadians(a);
            sink.set(cx + (int) Math.round(Math.cos(r) * 3.5), baseY + 19 + (int) Math.round(Math.sin(r) * 3.5),
                    cz, defaultState(Blocks.f_50734_));
        }
        // A dead hand rising on each of the four sides.
        for (Direction side : Direction.Plane.HORIZONTAL) {
            // Each hand stands 13 blocks out on its side; out equals side, and along is a second
            // direction derived from side.
            int hx = cx + side.m_122429_() * 13, hz = cz + side.m_122431_() * 13;
            Direction out = side, along = side.m_122427_();
            deadHand(sink, hx, baseY, hz, out, along);
        }
        // Twelve short posts on the outer ring.
        for (int k = 0; k < 12; k++) {
            double a = Math.toRadians(k * 30 + 15);
            // Posts at radius 16.5, offset 15° from the axes. The lowest block replaces the floor
            // at baseY, and every third post (k = 0, 3, 6, 9) gets a different top.
            int x = cx + (int) Math.round(Math.cos(a) * 16.5);
            int z = cz + (int) Math.round(Math.sin(a) * 16.5);
            sink.set(x, baseY, z, defaultState(Blocks.f_50546_));
            sink.set(x, baseY + 1, z, defaultState(Blocks.f_152554_));
            sink.set(x, baseY + 2, z, k % 3 == 0 ? defaultState(Blocks.f_50310_)
                    : defaultState(Blocks.f_50708_));
        }
        // Four single blocks on the diagonals.
        for (int k = 0; k < 4; k++) {
            double a = Math.toRadians(k * 90 + 45);
            // cos 45° · 9 ≈ 6.36 rounds to 6, so these blocks stand at (±6, ±6) on baseY+1.
            sink.set(cx + (int) Math.round(Math.cos(a) * 9), baseY + 1,
                    cz + (int) Math.round(Math.sin(a) * 9), defaultState(Blocks.f_50684_));
        }
    }

    /** One dead hand: an arm rising from below the floor, a palm, four fingers
     *  and a thumb, laid out in the hand's own u/v frame. */
    private static void deadHand(Sink sink, int hx, int baseY, int hz, Direction out, Direction along) {
        // u runs along the tangent, v runs outward from the centre.
        Mapper at = (u, v, y, s) -> {
            // World x and z are the hand origin plus along·u plus out·v, and y passes through
            // unchanged; negative v points toward the shrine centre.
            int x = hx + along.m_122429_() * u + out.m_122429_() * v;
            int z = hz + along.m_122431_() * u + out.m_122431_() * v;
            // Regardless of the requested state, about 12% of cells become one block and 6%
            // another, which breaks up the bone.
            int r = roll(x, y, z);
            sink.set(x, y, z, r < 12 ? defaultState(Blocks.f_152497_)
                    : r < 18 ? defaultState(Blocks.f_50033_) : s);
        };
        BlockState bone = defaultState(Blocks.f_50453_);
        // The arm, partly sunk below the floor.
        for (int y = baseY - 3; y <= baseY + 5; y++) {
            // A 3×3 arm from baseY−3 to baseY+5, sunk three rows into the foundation.
            for (int u = -1; u <= 1; u++) for (int v = -1; v <= 1; v++) {
                at.set(u, v, y, bone);
            }
        }
        // The palm, wider than the arm.
        for (int y = baseY + 6; y <= baseY + 9; y++) {
            // The palm is five wide along u and two deep, at v −1 and 0, on rows baseY+6 to
            // baseY+9.
            for (int u = -2; u <= 2; u++) for (int v = -1; v <= 0; v++) {
                at.set(u, v, y, bone);
            }
        }
        // Four fingers.
        int[] fingers = {4, 5, 5, 4};
        for (int i = 0; i < fingers.length; i++) {
            // Fingers sit at u −2 to 1 with lengths 4, 5, 5 and 4 from baseY+10, so the longest
            // reach baseY+14.
            int u = i - 2;
            for (int r = 0; r < fingers[i]; r++) {
                int v = -1, y = baseY + 10 + r;
                if (r >= fingers[i] - 1) v = -2;   // the tip bends toward the centre
                at.set(u, v, y, bone);
            }
        }
        // The thumb.
        for (int y = baseY + 7; y <= baseY + 9; y++) at.set(3, -1, y, bone);
        // The thumb tip sits one row above its column at v = −2, bent inward like the finger tips.
        at.set(3, -2, baseY + 10, bone);
    }

    // ---- the piece ----

    public static class Piece extends StructurePiece {
        /**
         * The floor level, taken from the origin's y; the drawing is laid out relative to it.
         */
        private final int ground;
        private final Corps corps;

        Piece(BlockPos origin, Corps corps) {
            // The box spans ±radius in x and z and runs from origin−7 to origin+height; the
            // foundation fills from −6 to +height.
            super(PIECE.get(), 0, new BoundingBox(
                    origin.m_123341_() - corps.radius, origin.m_123342_() - 7,
                    origin.m_123343_() - corps.radius, origin.m_123341_() + corps.radius,
                    origin.m_123342_() + corps.height, origin.m_123343_() + corps.radius));
            this.ground = origin.m_123342_();
            this.corps = corps;
        }

        /**
         * Rebuilds a saved piece from its tag; Corps.valueOf throws IllegalArgumentException if
         * the stored name matches no constant.
         */
        public Piece(CompoundTag tag) {
            super(PIECE.get(), tag);
            this.ground = tag.m_128451_("Ground");
            this.corps = Corps.valueOf(tag.m_128461_("Corps"));
        }

        @Override
        protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
            tag.m_128405_("Ground", ground);
            // Saves name(), the constant's identifier such as YELLOW, rather than the lower-case
            // serialised name, to match valueOf in the loading constructor.
            tag.m_128359_("Corps", corps.name());
        }

        @Override
        public void m_213694_(WorldGenLevel level, StructureManager manager, ChunkGenerator generator,
                              RandomSource random, BoundingBox limit, ChunkPos chunkPos, BlockPos pos) {
            // The box spans x−r to x+r, so the sum is 2x and the division returns the origin
            // exactly, including for negative coordinates.
            int cx = (f_73383_.m_162395_() + f_73383_.m_162399_()) / 2;
            int cz = (f_73383_.m_162398_() + f_73383_.m_162401_()) / 2;
            // One mutable position reused for every block the sink receives.
            BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();
            draw(corps, cx, ground, cz, (x, y, z, state) -> {
                // The sink discards blocks outside the level's height range and then anything
                // outside limit; the whole shrine is recomputed on every call, and only this
                // chunk's share is written, with flag 2.
                if (y < level.m_141937_() || y >= level.m_151558_()) return;
                mp.m_122178_(x, y, z);
                if (limit.m_71051_(mp)) level.m_7731_(mp, state, 2);
            });
            // Chests and the battery go straight into the level after draw, bypassing the sink, so
            // they overwrite whatever the drawing put at those positions.
            if (corps == Corps.ORANGE) {
                hoardChests(level, random, cx, ground, cz, limit);
            }
            placeBattery(level, corps, cx, ground, cz, limit);
        }

        /** Places the corps' battery block from the lanterns mod, if that block
         *  is registered; otherwise nothing is placed. */
        private static void placeBattery(WorldGenLevel level, Corps corps,
                int cx, int baseY, int cz, BoundingBox limit) {
            if (corps.battery == null) return;
            Block battery = ForgeRegistries.BLOCKS.getValue(
                    new ResourceLocation("foi1ys_lanterns", corps.battery));
            // Both null and the air block are treated as the battery not being registered.
            if (battery == null || battery == Blocks.f_50016_) return;
            // Only orange reaches the default branch, since the other corps there have no battery;
            // it gives baseY+1+6 = baseY+7, just above the peak of the pile.
            BlockPos pos = switch (corps) {
                case YELLOW -> new BlockPos(cx, baseY + 4, cz);
                case RED -> new BlockPos(cx, baseY + 16, cz);
                default -> new BlockPos(cx, baseY + 1 + hoardHeight(0), cz);
            };
            if (limit.m_71051_(pos)) level.m_7731_(pos, battery.m_49966_(), 2);
        }
    }
}
