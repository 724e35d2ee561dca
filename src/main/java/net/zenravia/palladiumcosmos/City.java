/*
 * Lays out a city as a square grid of 40-block plots centred on one surface point, and hands one
 * CityPiece per plot to the structure builder. The generation point comes first. It is either the
 * configured fixed floor or the sampled world surface, and a surface that is too low places no
 * city. The layout then makes three passes over the grid: it picks each plot's Shape, links
 * neighbouring towers with bridge decks stored on both sides, and builds each plot's bounding box
 * and piece. Forest plots come from noise over world cell indices rather than from the random
 * source, so they follow where the city sits.
 */
package net.zenravia.palladiumcosmos;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Arrays;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * A city structure, laid out as a square grid of plots: tower blocks, low buildings, a plaza,
 * patches of forest and now and then a tall landmark in the middle, with bridges between
 * neighbouring towers. Each plot becomes one {@link CityPiece}.
 */
public class City extends Structure {

    /** Side of one layout cell, in blocks. */
    static final int CELL = 40;
    /** Width of the road between plots. */
    static final int ROAD = 4;
    /** Most blocks a city is laid out on, per side. */
    static final int MAX_BLOCKS = 6;

    /** The blocks a city is built from, per planet. */
    public enum Palette implements StringRepresentable {
        VILTRUM("viltrum",
                Blocks.f_50542_, Blocks.f_50472_, Blocks.f_50498_, Blocks.f_50203_,
                Blocks.f_50386_, Blocks.f_220859_,
                Blocks.f_50472_, Blocks.f_50542_, Blocks.f_50281_, Blocks.f_50387_,
                Blocks.f_50440_, Blocks.f_49999_, Blocks.f_50050_),

        KRYPTON("krypton",
                Blocks.f_50472_, Blocks.f_50333_, Blocks.f_50545_, Blocks.f_50211_,
                Blocks.f_50386_, Blocks.f_220861_,
                Blocks.f_50714_, Blocks.f_50545_, Blocks.f_50472_, Blocks.f_152497_,
                Blocks.f_152544_, Blocks.f_50001_, Blocks.f_152470_),

        MARS("mars",
                Blocks.f_50498_, Blocks.f_50301_, Blocks.f_50288_, Blocks.f_50148_,
                Blocks.f_50701_, Blocks.f_220859_,
                Blocks.f_50497_, Blocks.f_50543_, Blocks.f_50387_, Blocks.f_50470_,
                Blocks.f_152544_, Blocks.f_49999_, Blocks.f_50050_);

        /**
         * Reads and writes a palette by the string m_7912_ returns, so data files name it by that
         * lowercase string.
         */
        public static final Codec<Palette> CODEC = StringRepresentable.m_216439_(Palette::values);

        private final String name;
        final BlockState wall;
        final BlockState wallAlt;
        final BlockState trim;
        final BlockState glass;
        final BlockState lamp;
        final BlockState lit;
        final BlockState road;
        final BlockState roadLine;
        final BlockState ground;
        final BlockState base;
        final BlockState soil;
        final BlockState log;
        final BlockState leaves;

        /**
         * Arguments are positional: thirteen blocks in the order of the fields above, so an entry
         * that swaps two blocks swaps their roles in every building.
         */
        Palette(String name, Block wall, Block wallAlt, Block trim, Block glass,
                Block lamp, Block lit, Block road, Block roadLine, Block ground, Block base,
                Block soil, Block log, Block leaves) {
            this.name = name;
            this.wall = wall.m_49966_();
            this.wallAlt = wallAlt.m_49966_();
            this.trim = trim.m_49966_();
            this.glass = glass.m_49966_();
            this.lamp = lamp.m_49966_();
            this.lit = lit.m_49966_();
            this.road = road.m_49966_();
            this.roadLine = roadLine.m_49966_();
            this.ground = ground.m_49966_();
            this.base = base.m_49966_();
            this.soil = soil.m_49966_();
            this.log = log.m_49966_();
            // Unlike every other role, the leaves state has a LeavesBlock boolean property set to
            // true before it is stored.
            this.leaves = leaves.m_49966_().m_61124_(LeavesBlock.f_54419_, Boolean.TRUE);
        }

        /**
         * Any name that matches no palette, null included, falls back to VILTRUM instead of
         * failing.
         */
        static Palette byName(String name) {
            for (Palette palette : values()) {
                if (palette.name.equals(name)) {
                    return palette;
                }
            }
            return VILTRUM;
        }

        @Override
        public String m_7912_() {
            return name;
        }
    }

    /**
     * One plot of the layout, as the generator decided it.
     *
     * <ul>
     *   <li>{@code kind} 0 plaza, 1 tower block, 2 low building, 3 forest, 4 landmark;</li>
     *   <li>{@code style} the plot's variant: 0–5 for towers, 0–2 for plazas and low buildings,
     *       the forest's density 0–2 for forests;</li>
     *   <li>{@code height} how tall the plot is built;</li>
     *   <li>{@code baseR}, {@code topR} and {@code roof} only for towers: footprint, top and roof variant.</li>
     * </ul>
     */
    public record Shape(int kind, int style, int height, int baseR, int topR, int roof) {
        /**
         * Reads the six ints under the same keys write uses, so the two must keep their key names
         * in step or saved plots reload with the wrong shape.
         */
        static Shape read(CompoundTag tag) {
            return new Shape(tag.m_128451_("Kind"), tag.m_128451_("Style"),
                    tag.m_128451_("Height"), tag.m_128451_("BaseR"), tag.m_128451_("TopR"), tag.m_128451_("Roof"));
        }

        void write(CompoundTag tag) {
            tag.m_128405_("Kind", kind);
            tag.m_128405_("Style", style);
            tag.m_128405_("Height", height);
            tag.m_128405_("BaseR", baseR);
            tag.m_128405_("TopR", topR);
            tag.m_128405_("Roof", roof);
        }
    }

    /**
     * register attaches both registers to the bus it is given, and TYPE and PIECE can only be
     * resolved after the registry events that follow.
     */
    public static final DeferredRegister<StructureType<?>> TYPES =
            DeferredRegister.create(Registries.f_256938_, "palladiumcosmos");
    public static final DeferredRegister<StructurePieceType> PIECES =
            DeferredRegister.create(Registries.f_256786_, "palladiumcosmos");

    /**
     * apply passes the fields to the constructor by position, so their order must match its
     * parameters. blocks is limited to 2..6 and defaults to 6, nature is limited to 0..1 and
     * defaults to 0.0, and a missing floor leaves the surface to be sampled.
     */
    public static final Codec<City> CODEC = RecordCodecBuilder.create(in -> in.group(
            m_226567_(in),
            Palette.CODEC.fieldOf("palette").forGetter(city -> city.palette),
            Codec.intRange(2, MAX_BLOCKS).optionalFieldOf("blocks", MAX_BLOCKS).forGetter(city -> city.blocks),
            Codec.INT.optionalFieldOf("floor").forGetter(city -> city.fixedFloor),
            Codec.doubleRange(0, 1).optionalFieldOf("nature", 0.0D).forGetter(city -> city.nature)
    ).apply(in, City::new));

    public static final RegistryObject<StructureType<City>> TYPE =
            TYPES.register("city", () -> () -> CODEC);

    /**
     * Saved plots are rebuilt through CityPiece's tag constructor, which the contextless piece
     * type calls on load.
     */
    public static final RegistryObject<StructurePieceType> PIECE =
            PIECES.register("city_plot", () -> (StructurePieceType.ContextlessType) CityPiece::new);

    private final Palette palette;
    private final int blocks;
    /**
     * When present, the city is built at this height and the surface check in m_214086_ is
     * skipped.
     */
    private final Optional<Integer> fixedFloor;
    /**
     * Compared against wildness per plot; at 0 the noise is never evaluated and no plot turns into
     * forest.
     */
    private final double nature;

    public City(StructureSettings settings, Palette palette, int blocks,
                Optional<Integer> fixedFloor, double nature) {
        super(settings);
        this.palette = palette;
        this.blocks = blocks;
        this.fixedFloor = fixedFloor;
        this.nature = nature;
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
        // The column the city is centred on; it becomes the origin's x and z.
        int x = context.f_226628_().m_45604_();
        int z = context.f_226628_().m_45605_();

        int floor;
        if (fixedFloor.isPresent()) {
            floor = fixedFloor.get();
        } else {
            // Samples the world-generation surface height at that column from the WORLD_SURFACE_WG
            // heightmap.
            floor = context.f_226622_().m_223235_(x, z, Heightmap.Types.WORLD_SURFACE_WG,
                    context.f_226629_(), context.f_226624_());
            // A surface no more than eight blocks above the m_141937_() value gets no city: if
            // that value were -64, any floor at -56 or lower is rejected.
            if (floor <= context.f_226629_().m_141937_() + 8) {
                return Optional.empty();
            }
        }

        BlockPos origin = new BlockPos(x, floor, z);
        // The layout is deferred into the stub's callback and draws from the context's random
        // source only when the builder runs it.
        return Optional.of(new GenerationStub(origin,
                builder -> layout(builder, origin, context.f_226626_())));
    }

    private void layout(StructurePiecesBuilder builder, BlockPos origin, RandomSource random) {
        // center is the exact middle for odd sizes and the upper of the two middles for even ones:
        // 2 for 5 plots, 3 for 6.
        int blocks = this.blocks;
        int center = blocks / 2;

        Shape[][] shapes = new Shape[blocks][blocks];
        int[][][] bridges = new int[blocks][blocks][4]; // per side, the bridge deck height, -1 for none
        // Every side starts at -1, so any side the bridge pass leaves alone reads as having no
        // bridge.
        for (int[][] row : bridges) {
            for (int[] side : row) {
                Arrays.fill(side, -1);
            }
        }

        // One plot of the grid becomes the plaza.
        int plazaX = random.m_188503_(blocks);
        int plazaZ = random.m_188503_(blocks);

        // One city in ten puts a tall landmark on its centre plot.
        boolean landmark = random.m_188503_(10) == 0;
        // Drawn whether or not a landmark was chosen; it ranges from 150 to 189.
        int landmarkHeight = 150 + random.m_188503_(40);

        // Offset from the origin to the city's low corner: -120 for 6 plots and -100 for 5, which
        // puts the origin at the grid's centre.
        int corner = -blocks * CELL / 2;
        // floorDiv rounds toward negative infinity, so an origin x of -50 with a corner of -120
        // gives -170 / 40 = -5, where plain division would give -4.
        int baseX = Math.floorDiv(origin.m_123341_() + corner, CELL); // world cell index of the city's corner
        int baseZ = Math.floorDiv(origin.m_123343_() + corner, CELL);

        // The first pass decides every plot before any bridge is placed, because a bridge needs
        // both neighbours' kinds and heights.
        for (int bx = 0; bx < blocks; bx++) {
            for (int bz = 0; bz < blocks; bz++) {
                int wx = baseX + bx, wz = baseZ + bz;
                // The branches are checked in order. A wild plot becomes forest even where the
                // landmark or plaza would have gone, and a landmark on the plaza's plot replaces
                // the plaza. Forest plots draw nothing from random, which shifts what every later
                // plot draws.
                if (nature > 0 && wildness(wx, wz) < nature) {
                    shapes[bx][bz] = new Shape(CityPiece.NATURE, forest(wx, wz), 0, 0, 0, 0);
                } else if (landmark && bx == center && bz == center) {
                    shapes[bx][bz] = new Shape(CityPiece.LANDMARK, 0, landmarkHeight, 0, 0, 0);
                } else if (bx == plazaX && bz == plazaZ) {
                    shapes[bx][bz] = new Shape(CityPiece.PLAZA, random.m_188503_(CityPiece.PLAZA_STYLES), 22 + random.m_188503_(14), 0, 0, 0);
                } else if (random.m_188503_(4) == 0) {
                    shapes[bx][bz] = new Shape(CityPiece.LOW, random.m_188503_(CityPiece.LOW_STYLES), 10 + random.m_188503_(12), 0, 0, 0);
                } else {
                    // ring is the larger of the two axis distances from the centre plot. With 6
                    // plots it runs from 0 to 3, so towers range from 74..103 at the centre to
                    // 41..70 on the outer ring.
                    int ring = Math.max(Math.abs(bx - center), Math.abs(bz - center));
                    // reach becomes baseR (6 to 10) and bounds topR, which runs from 3 to reach +
                    // 2, so a tower's top can be wider or narrower than its base.
                    int reach = 6 + random.m_188503_(5);
                    shapes[bx][bz] = new Shape(CityPiece.TOWER, random.m_188503_(CityPiece.TOWER_STYLES),
                            74 - ring * 11 + random.m_188503_(30), reach,
                            3 + random.m_188503_(reach), random.m_188503_(CityPiece.ROOF_STYLES));
                }
            }
        }

        // Neighbouring towers are joined by a bridge two times in three.
        for (int bx = 0; bx < blocks; bx++) {
            for (int bz = 0; bz < blocks; bz++) {
                // Each pair of towers is checked once, from the lower-index plot, looking toward
                // +x and then toward +z.
                if (shapes[bx][bz].kind() != CityPiece.TOWER) {
                    continue;
                }
                if (bx + 1 < blocks && shapes[bx + 1][bz].kind() == CityPiece.TOWER && random.m_188503_(3) != 0) {
                    int deck = bridgeHeight(shapes[bx][bz].height(), shapes[bx + 1][bz].height(), random);
                    // Side 0 of this plot faces +x and side 1 of the neighbour faces back, so both
                    // ends of a bridge carry the same deck height. Sides 2 and 3 do the same along
                    // z.
                    bridges[bx][bz][0] = deck;
                    bridges[bx + 1][bz][1] = deck;
                }
                if (bz + 1 < blocks && shapes[bx][bz + 1].kind() == CityPiece.TOWER && random.m_188503_(3) != 0) {
                    int deck = bridgeHeight(shapes[bx][bz].height(), shapes[bx][bz + 1].height(), random);
                    bridges[bx][bz][2] = deck;
                    bridges[bx][bz + 1][3] = deck;
                }
            }
        }

        // The third pass turns each plot into one piece, adding them in x-major order.
        for (int bx = 0; bx < blocks; bx++) {
            for (int bz = 0; bz < blocks; bz++) {
                int x = origin.m_123341_() + corner + bx * CELL;
                int z = origin.m_123343_() + corner + bz * CELL;
                // The box reaches down by CityPiece.FOUNDATION and up to 34 blocks above the
                // plot's height, so even a forest plot of height 0 spans 34 blocks above the
                // floor.
                BoundingBox box = new BoundingBox(
                        x, origin.m_123342_() - CityPiece.FOUNDATION,
                        z, x + CELL - 1, origin.m_123342_() + shapes[bx][bz].height() + 34, z + CELL - 1);
                // Each piece receives its own row of the bridges array, holding the deck heights
                // for its four sides.
                builder.m_142679_(new CityPiece(palette, shapes[bx][bz], origin.m_123342_(), bridges[bx][bz], box));
            }
        }
    }

    private static int bridgeHeight(int a, int b, RandomSource random) {
        int lowest = Math.min(a, b); // never higher than either of the blocks it joins
        int slack = lowest - 24;
        // The deck is 16 plus a random part below lowest - 24. Towers of 50 and 80 give a slack of
        // 26 and a deck from 16 to 41, and a lowest of 24 or less always gives 16.
        return 16 + (slack <= 0 ? 0 : random.m_188503_(slack));
    }

    // ----- Wilderness ---------------------------------------------------------------
    // Smooth value noise over the world's plot grid, salted per use, decides which plots
    // turn into forest and how dense that forest is.

    private static double wildness(int cellX, int cellZ) {
        // Two layers are weighted 0.62 and 0.38, over steps of 4.5 and 1.7 plot cells. Each has
        // its own salt, so the layers do not repeat each other.
        return octave(cellX / 4.5D, cellZ / 4.5D, 0x5B)
                * 0.62D + octave(cellX / 1.7D, cellZ / 1.7D, 0x89) * 0.38D;
    }

    /** How dense a forest plot is, 0 to 2. */
    private static int forest(int cellX, int cellZ) {
        double n = octave(cellX / 3.0D, cellZ / 3.0D, 0xD3);
        // The thresholds are strict: n = 0.5 gives density 1, and exactly 0.6 still gives 1.
        return n > 0.6D ? 2 : n > 0.4D ? 1 : 0;
    }

    private static double octave(double x, double z, int salt) {
        // x0 and z0 are the low corner of the lattice square the point falls in. The four corner
        // values are blended along x, then along z, using the eased fractions.
        int x0 = Mth.m_14107_(x), z0 = Mth.m_14107_(z);
        double fx = fade(x - x0), fz = fade(z - z0);
        return Mth.m_14139_(fz,
                Mth.m_14139_(fx, corner(x0, z0, salt), corner(x0 + 1, z0, salt)),
                Mth.m_14139_(fx, corner(x0, z0 + 1, salt), corner(x0 + 1, z0 + 1, salt)));
    }

    private static double fade(double t) {
        // Eases the fraction with zero slope at both ends: 0.25 becomes 0.15625 and 0.5 stays 0.5.
        return t * t * (3 - 2 * t); // 3t² - 2t³
    }

    private static double corner(int x, int z, int salt) {
        // A lattice point's value is CityPiece.scatter of its coordinates and salt, divided by
        // Integer.MAX_VALUE.
        return CityPiece.scatter(x, salt, z) / (double) Integer.MAX_VALUE;
    }
}
