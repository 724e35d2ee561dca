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
 * A grid of blocks-by-blocks cells, each CELL = 40 blocks wide, centred on the chunk's middle
 * block; a 6x6 city spans 240 blocks.
 */
public class City extends Structure {

    public static final DeferredRegister<StructureType<?>> TYPES =
            DeferredRegister.create(Registries.f_256938_, "palladiumcosmos");

    public static final DeferredRegister<StructurePieceType> PIECES =
            DeferredRegister.create(Registries.f_256786_, "palladiumcosmos");

    static final int CELL = 40;
    static final int ROAD = 4;
    static final int MAX_BLOCKS = 6;

    public static final Codec<City> CODEC = RecordCodecBuilder.create(in -> in.group(
            m_226567_(in),
            Palette.CODEC.fieldOf("palette").forGetter(city -> city.palette),
            Codec.intRange(2, MAX_BLOCKS).optionalFieldOf("blocks", MAX_BLOCKS)
                    .forGetter(city -> city.blocks),
            Codec.INT.optionalFieldOf("floor").forGetter(city -> city.fixedFloor),
            Codec.doubleRange(0.0, 1.0).optionalFieldOf("nature", 0.0)
                    .forGetter(city -> city.nature)
    ).apply(in, City::new));

    public static final RegistryObject<StructureType<City>> TYPE =
            TYPES.register("city", () -> () -> CODEC);

    public static final RegistryObject<StructurePieceType> PIECE =
            PIECES.register("city_plot", () -> (StructurePieceType.ContextlessType) CityPiece::new);

    private final Palette palette;
    private final int blocks;
    private final Optional<Integer> fixedFloor;
    private final double nature;

    public City(StructureSettings settings, Palette palette, int blocks, Optional<Integer> fixedFloor, double nature) {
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
        int x = context.f_226628_().m_45604_();
        int z = context.f_226628_().m_45605_();

        int y;
        if (fixedFloor.isPresent()) {
            y = fixedFloor.get();
        } else {
            y = context.f_226622_().m_223235_(
                    x, z, Heightmap.Types.WORLD_SURFACE_WG, context.f_226629_(), context.f_226624_());
            // Columns within 8 blocks of the world floor are rejected so the city is not generated
            // on an empty or void surface.
            if (y <= context.f_226629_().m_141937_() + 8) {
                return Optional.empty();
            }
        }

        BlockPos origin = new BlockPos(x, y, z);
        return Optional.of(new GenerationStub(origin,
                builder -> layout(builder, origin, context.f_226626_())));
    }

    private void layout(StructurePiecesBuilder builder, BlockPos origin, RandomSource random) {
        int n = blocks;
        // With an even size the centre cell lies right of the middle line, e.g. n = 6 gives 3.
        int middle = n / 2;
        Shape[][] plan = new Shape[n][n];
        // Each cell keeps four bridge heights, -1 meaning none: index 0 toward +x, 1 toward -x, 2
        // toward +z, 3 toward -z.
        int[][][] bridges = new int[n][n][4];
        for (int[][] row : bridges) {
            for (int[] cell : row) {
                Arrays.fill(cell, -1);
            }
        }

        int plazaX = random.m_188503_(n);
        int plazaZ = random.m_188503_(n);
        boolean landmark = random.m_188503_(10) == 0;
        int landmarkHeight = 150 + random.m_188503_(40);
        // Offset that puts the grid's centre on the origin, e.g. -120 for 6 cells.
        int corner = -n * CELL / 2;
        // Absolute cell coordinates drive the noise, so nature and forest patterns line up across
        // neighbouring cities that share cells.
        int baseCellX = Math.floorDiv(origin.m_123341_() + corner, CELL);
        int baseCellZ = Math.floorDiv(origin.m_123343_() + corner, CELL);

        for (int gx = 0; gx < n; gx++) {
            for (int gz = 0; gz < n; gz++) {
                int cellX = baseCellX + gx;
                int cellZ = baseCellZ + gz;

                // The order of checks sets priority: wilderness beats the landmark, which beats
                // the plaza, then parks, then towers.
                if (nature > 0 && wildness(cellX, cellZ) < nature) {
                    plan[gx][gz] = new Shape(3, forest(cellX, cellZ), 0, 0, 0, 0);
                    continue;
                }
                if (landmark && gx == middle && gz == middle) {
                    plan[gx][gz] = new Shape(4, 0, landmarkHeight, 0, 0, 0);
                    continue;
                }
                if (gx == plazaX && gz == plazaZ) {
                    plan[gx][gz] = new Shape(0, random.m_188503_(3), 22 + random.m_188503_(14), 0, 0, 0);
                    continue;
                }

                if (random.m_188503_(4) == 0) {
                    plan[gx][gz] = new Shape(2, random.m_188503_(3), 10 + random.m_188503_(12), 0, 0, 0);
                    continue;
                }

                // Chebyshev distance from the centre cell, so towers get 11 blocks shorter per
                // ring outward.
                int ring = Math.max(Math.abs(gx - middle), Math.abs(gz - middle));
                int baseR = 6 + random.m_188503_(5);
                // Tower heights run 74 - 11*ring to 103 - 11*ring; topR is at least 3 and below
                // baseR + 3.
                plan[gx][gz] = new Shape(1, random.m_188503_(6), 74 - ring * 11 + random.m_188503_(30),
                        baseR, 3 + random.m_188503_(baseR), random.m_188503_(4));
            }
        }

        for (int gx = 0; gx < n; gx++) {
            for (int gz = 0; gz < n; gz++) {
                if (plan[gx][gz].kind() != 1) {
                    continue;
                }
                // Each eligible pair gets a bridge two times out of three; both ends record the
                // same height on opposite sides.
                if (gx + 1 < n && plan[gx + 1][gz].kind() == 1 && random.m_188503_(3) != 0) {
                    int y = bridgeHeight(plan[gx][gz].height(), plan[gx + 1][gz].height(), random);
                    bridges[gx][gz][0] = y;
                    bridges[gx + 1][gz][1] = y;
                }
                if (gz + 1 < n && plan[gx][gz + 1].kind() == 1 && random.m_188503_(3) != 0) {
                    int y = bridgeHeight(plan[gx][gz].height(), plan[gx][gz + 1].height(), random);
                    bridges[gx][gz][2] = y;
                    bridges[gx][gz + 1][3] = y;
                }
            }
        }

        for (int gx = 0; gx < n; gx++) {
            for (int gz = 0; gz < n; gz++) {
                int x = origin.m_123341_() + corner + gx * CELL;
                int z = origin.m_123343_() + corner + gz * CELL;
                // The box reaches 112 below the origin and 34 above the cell's height, leaving
                // room for foundations and roof work.
                BoundingBox box = new BoundingBox(x, origin.m_123342_() - 112, z,
                        x + CELL - 1, origin.m_123342_() + plan[gx][gz].height() + 34, z + CELL - 1);
                builder.m_142679_(new CityPiece(palette, plan[gx][gz], origin.m_123342_(), bridges[gx][gz], box));
            }
        }
    }

    private static int bridgeHeight(int left, int right, RandomSource random) {
        // Bridges sit 16 above the origin, plus a random amount under the shorter tower's height
        // minus 24; with that room at 0 or below they stay at 16.
        int room = Math.min(left, right) - 24;
        return 16 + (room <= 0 ? 0 : random.m_188503_(room));
    }

    private static double wildness(int cellX, int cellZ) {
        // Two noise layers at different scales, weighted 0.62 and 0.38, so the result stays in the
        // range of a single octave.
        return octave(cellX / 4.5, cellZ / 4.5, 0x5b) * 0.62
                + octave(cellX / 1.7, cellZ / 1.7, 0x89) * 0.38;
    }

    private static int forest(int cellX, int cellZ) {
        double density = octave(cellX / 3.0, cellZ / 3.0, 0xd3);
        // Density above 0.60 gives level 2, above 0.40 level 1, otherwise 0.
        return density > 0.60 ? 2 : density > 0.40 ? 1 : 0;
    }

    /**
     * Value noise: hashed lattice corners blended with a smoothstep curve so cell edges show no
     * hard steps.
     */
    private static double octave(double x, double z, int salt) {
        int x0 = Mth.m_14107_(x);
        int z0 = Mth.m_14107_(z);
        double fx = fade(x - x0);
        double fz = fade(z - z0);
        return Mth.m_14139_(fz,
                Mth.m_14139_(fx, corner(x0, z0, salt), corner(x0 + 1, z0, salt)),
                Mth.m_14139_(fx, corner(x0, z0 + 1, salt), corner(x0 + 1, z0 + 1, salt)));
    }

    private static double fade(double t) {
        return t * t * (3.0 - 2.0 * t);
    }

    private static double corner(int x, int z, int salt) {
        // Divides by Integer.MAX_VALUE, so the result has the same sign and range as scatter's
        // value.
        return (double) CityPiece.scatter(x, salt, z) / (double) Integer.MAX_VALUE;
    }

    public record Shape(int kind, int style, int height, int baseR, int topR, int roof) {

        /**
         * Missing keys read back as 0, which matches the plaza kind.
         */
        static Shape read(CompoundTag tag) {
            return new Shape(tag.m_128451_("Kind"), tag.m_128451_("Style"), tag.m_128451_("Height"),
                    tag.m_128451_("BaseR"), tag.m_128451_("TopR"), tag.m_128451_("Roof"));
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

    public enum Palette implements StringRepresentable {
        VILTRUM("viltrum",
                Blocks.f_50542_, Blocks.f_50472_, Blocks.f_50498_, Blocks.f_50203_,
                Blocks.f_50386_, Blocks.f_220859_, Blocks.f_50472_, Blocks.f_50542_,
                Blocks.f_50281_, Blocks.f_50387_, Blocks.f_50440_,
                Blocks.f_49999_, Blocks.f_50050_),
        KRYPTON("krypton",
                Blocks.f_50472_, Blocks.f_50333_, Blocks.f_50545_, Blocks.f_50211_,
                Blocks.f_50386_, Blocks.f_220861_, Blocks.f_50714_, Blocks.f_50545_,
                Blocks.f_50472_, Blocks.f_152497_, Blocks.f_152544_,
                Blocks.f_50001_, Blocks.f_152470_),
        MARS("mars",
                Blocks.f_50498_, Blocks.f_50301_, Blocks.f_50288_, Blocks.f_50148_,
                Blocks.f_50701_, Blocks.f_220859_, Blocks.f_50497_, Blocks.f_50543_,
                Blocks.f_50387_, Blocks.f_50470_, Blocks.f_152544_,
                Blocks.f_49999_, Blocks.f_50050_);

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

        Palette(String name, Block wall, Block wallAlt, Block trim, Block glass, Block lamp, Block lit,
                Block road, Block roadLine, Block ground, Block base, Block soil,
                Block log, Block leaves) {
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
            // Leaves are set persistent so they do not decay in the generated world.
            this.leaves = leaves.m_49966_().m_61124_(LeavesBlock.f_54419_, true);
        }

        /**
         * Unknown names fall back to VILTRUM instead of failing.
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
}
