/*
 * Builds one city plot block by block, but only inside the chunk being generated. The placement
 * method intersects the chunk box with the piece box. Unless the plot is a nature plot, it then
 * clears and floors the ground, draws the building picked by shape.kind() with its style or roof,
 * adds the skywalks, and last may spawn a starship on a tower roof. Every block goes through set,
 * which drops any position outside the height range or the current chunk, so each chunk pass
 * redraws just its own slice of shapes worked out in absolute coordinates. Choices come from the
 * position hash scatter, not the supplied random source, so neighbouring chunks agree on shared
 * shapes in any generation order. The palette, shape, floor and bridge heights are the whole saved
 * state.
 */
package net.zenravia.palladiumcosmos;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

/**
 * One forty-block city plot: a tower, landmark, low-rise, plaza or nature plot on a shared
 * floor height, with roads around its edge and optional skywalk bridges from its centre.
 */
public class CityPiece extends StructurePiece {

    /**
     * Plot kinds compared against shape.kind(). The placement method uses the plaza builders for
     * PLAZA and for any value it does not match, and skips the ground work only for NATURE.
     */
    public static final int PLAZA = 0;
    public static final int TOWER = 1;
    public static final int LOW = 2;
    public static final int NATURE = 3;
    public static final int LANDMARK = 4;

    // Tower body styles, then roof styles.
    static final int OCTAGON = 0;
    static final int TWIST = 1;
    static final int BLADE = 2;
    static final int ROUND = 3;
    static final int STEP = 4;
    static final int TWIN = 5;
    /**
     * Styles come from shape.style(). In profile, OCTAGON and STEP both fall to the default
     * octagon branch; STEP also makes radius grow in whole jumps instead of smoothly.
     */
    static final int TOWER_STYLES = 6;
    /**
     * Roofs come from shape.roof(). Any value other than GARDEN, CUPOLA or CROWN, MAST included,
     * gets the parapet-and-mast roof. CUPOLA towers never get a starship.
     */
    static final int MAST = 0;
    static final int GARDEN = 1;
    static final int CUPOLA = 2;
    static final int CROWN = 3;
    static final int ROOF_STYLES = 4;
    /** Low-rise styles: 0 slab, 1 courtyard, 2 terraces. */
    static final int LOW_STYLES = 3;
    /** Plaza styles: 0 spire, 1 ring, 2 park. */
    static final int PLAZA_STYLES = 3;

    /** Height of air cleared above the floor. */
    private static final int CLEAR = 150;

    static final int FOUNDATION = 112;

    /**
     * Shared block states, reused by every write instead of being looked up per block.
     */
    private static final BlockState AIR = Blocks.f_50016_.m_49966_();
    private static final BlockState WATER = Blocks.f_49990_.m_49966_();
    private static final BlockState BARS = Blocks.f_50183_.m_49966_();
    /**
     * Plant pool for undergrowth. The first block fills five of the twelve slots, so it is picked
     * far more often than any other.
     */
    private static final BlockState[] PLANTS = {
        Blocks.f_50034_.m_49966_(), Blocks.f_50034_.m_49966_(),
        Blocks.f_50034_.m_49966_(), Blocks.f_50034_.m_49966_(),
        Blocks.f_50034_.m_49966_(), Blocks.f_50035_.m_49966_(),
        Blocks.f_50112_.m_49966_(), Blocks.f_50111_.m_49966_(),
        Blocks.f_50121_.m_49966_(), Blocks.f_50115_.m_49966_(),
        Blocks.f_50120_.m_49966_(), Blocks.f_50113_.m_49966_()
    };

    private final City.Palette palette;
    private final City.Shape shape;
    /**
     * World y of the paved plot floor. Every builder measures its heights up from it, and the
     * foundation is filled downward from one below it.
     */
    private final int floor;
    /**
     * Skywalk heights above the floor, indexed by bridges() as 0 toward +x, 1 toward −x, 2 toward
     * +z and 3 toward −z. A negative entry means no skywalk that way. Exactly four entries are
     * needed, since bridges() reads all four indexes.
     */
    private final int[] bridges;

    /**
     * Clones the bridge array so later changes to the caller's array cannot alter an already
     * placed piece.
     */
    CityPiece(City.Palette palette, City.Shape shape, int floor, int[] bridges, BoundingBox box) {
        super(City.PIECE.get(), 0, box);
        this.palette = palette;
        this.shape = shape;
        this.floor = floor;
        this.bridges = bridges.clone();
    }

    /**
     * Rebuilds a saved piece from the same keys that m_183620_ writes. A Bridges array whose
     * length is not four is replaced by four −1 entries, which gives a piece without skywalks
     * rather than a bad index in bridges().
     */
    public CityPiece(CompoundTag tag) {
        super(City.PIECE.get(), tag);
        this.palette = City.Palette.byName(tag.m_128461_("Palette"));
        this.shape = City.Shape.read(tag);
        this.floor = tag.m_128451_("Floor");
        int[] saved = tag.m_128465_("Bridges");
        this.bridges = saved.length == 4 ? saved : new int[] {-1, -1, -1, -1};
    }

    /**
     * Writes the state the tag constructor reads back. The key names and the palette's m_7912_ /
     * Palette.byName pair must stay in step.
     */
    @Override
    protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.m_128359_("Palette", palette.m_7912_());
        shape.write(tag);
        tag.m_128405_("Floor", floor);
        tag.m_128385_("Bridges", bridges);
    }

    @Override
    public void m_213694_(WorldGenLevel level, StructureManager structureManager,
                        ChunkGenerator generator, RandomSource random,
                        BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pos) {
        // Clamps the work to the overlap of the chunk box and this piece's box. For example, a
        // piece spanning x 160..199 meeting a chunk box spanning x 176..191 gives lx 176 and hx
        // 191.
        int lx = Math.max(chunkBox.m_162395_(), f_73383_.m_162395_());
        int hx = Math.min(chunkBox.m_162399_(), f_73383_.m_162399_());
        int lz = Math.max(chunkBox.m_162398_(), f_73383_.m_162398_());
        int hz = Math.min(chunkBox.m_162401_(), f_73383_.m_162401_());
        // No overlap on either axis means this chunk holds no part of the plot.
        if (lx > hx || lz > hz) {
            return;
        }
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Nature plots keep the natural terrain, so they skip the floor, the foundation, the
        // skywalks and the hangar.
        if (shape.kind() == NATURE) {
            nature(level, chunkBox, cursor, generator, lx, hx, lz, hz);
            return;
        }
        // The ground pass runs first: it clears air above the floor, so each building pass
        // afterwards only has to place its own blocks and the interior air it wants.
        ground(level, chunkBox, cursor, lx, hx, lz, hz);
        if (shape.kind() == TOWER) {
            tower(level, chunkBox, cursor, lx, hx, lz, hz);
        } else if (shape.kind() == LANDMARK) {
            landmark(level, chunkBox, cursor, lx, hx, lz, hz);
        } else if (shape.kind() == LOW) {
            low(level, chunkBox, cursor, lx, hx, lz, hz);
        } else {
            plaza(level, chunkBox, cursor, lx, hx, lz, hz);
        }
        // Skywalks run after the building so their decks and glass cut through any walls at their
        // height.
        bridges(level, chunkBox, cursor);
        // Runs last so the ship is added after every block of the roof it sits on has been placed.
        hangar(level, chunkBox, cursor);
    }

    /** On roughly one in seven non-cupola towers, parks a starship just above the roof, where there is roof below. */
    private void hangar(WorldGenLevel level, BoundingBox chunkBox, BlockPos.MutableBlockPos cursor) {
        if (shape.kind() != TOWER || shape.roof() == CUPOLA) {
            return;
        }
        // The hash uses the cell corner and the floor, so every chunk of the plot reaches the same
        // decision.
        int cellX = f_73383_.m_162395_();
        int cellZ = f_73383_.m_162398_();
        // scatter never returns a negative value, so % 7 gives 0..6 and one value in seven passes.
        if (scatter(cellX, floor, cellZ) % 7 != 0) {
            return;
        }
        // The second hash swaps the x and z inputs, so the angle does not follow from the
        // one-in-seven test. The result is a whole number of degrees from 0 to 359.
        double angle = Math.toRadians(scatter(cellZ, floor, cellX) % 360);
        // At least 3.5 blocks from the centre, which keeps the spot clear of the MAST roof's
        // central column. For a top radius of 10 the distance is 6.
        double away = Math.max(3.5, radius(shape.height()) * 0.6);
        int x = (int) Math.round(centreX() + Math.cos(angle) * away);
        int z = (int) Math.round(centreZ() + Math.sin(angle) * away);
        // On a twin tower that point can fall between the lobes, off the roof: no ship is parked there.
        double r = radius(shape.height());
        if (profile(x - centreX(), z - centreZ(), shape.height(), r) > r) {
            return;
        }
        // The top slab sits at floor + height, so the ship stands two levels above it.
        int y = floor + shape.height() + 2;
        cursor.m_122178_(x, y, z);
        // The ship's point falls inside exactly one chunk, so only one pass spawns it and the plot
        // never gets duplicates.
        if (!chunkBox.m_71051_(cursor)) {
            return; // only the chunk holding the spawn point spawns the ship
        }
        Starship ship = Starship.TYPE.get().m_20615_(level.m_6018_());
        // Entity creation can return null; the ship is then skipped.
        if (ship == null) {
            return;
        }
        ship.m_7678_(x + 0.5, y, z + 0.5, (float) Math.toDegrees(angle), 0.0F);
        level.m_7967_(ship);
    }

    // === the plot: cleared air above, road-edged floor, foundation down to the terrain ===
    private void ground(WorldGenLevel level, BoundingBox chunkBox, BlockPos.MutableBlockPos cursor,
                        int lx, int hx, int lz, int hz) {
        for (int x = lx; x <= hx; x++) {
            int dx = x - f_73383_.m_162395_();
            for (int z = lz; z <= hz; z++) {
                int dz = z - f_73383_.m_162398_();
                // The surface height bounds the air clearing, and the ocean-floor height bounds
                // the foundation fill.
                int surface = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, x, z);
                int solid = level.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG, x, z);
                // Air is cleared only up to the terrain surface, and never more than CLEAR blocks
                // above the floor. When the surface is at or below the floor, nothing is cleared.
                int ceiling = Math.min(floor + CLEAR, surface);
                for (int y = floor + 1; y <= ceiling; y++) {
                    set(level, chunkBox, cursor, x, y, z, AIR);
                }
                // dx and dz are local offsets 0..39 from the plot corner. The outer four-block
                // band on each side becomes road, which leaves a 32×32 inner lot.
                boolean road = dx < 4 || dx >= 36 || dz < 4 || dz >= 36;
                set(level, chunkBox, cursor, x, floor, z, road ? roadState(dx, dz) : palette.ground);
                // Fills base blocks from just under the floor down to one below the ocean-floor
                // height, so terrain dips and water under the plot are filled in. The fill never
                // goes below the piece box's m_162396_ value.
                int bottom = Math.max(f_73383_.m_162396_(), solid - 1);
                for (int y = floor - 1; y >= bottom; y--) {
                    set(level, chunkBox, cursor, x, y, z, palette.base);
                }
                // Corner lamp posts: iron bars topped with a lamp.
                if ((dx == 2 || dx == 37) && (dz == 2 || dz == 37)) {
                    // Offsets 2 and 37 put the four posts in the road band, two blocks in from
                    // each outer corner.
                    for (int y = 1; y <= 4; y++) {
                        set(level, chunkBox, cursor, x, floor + y, z, BARS);
                    }
                    set(level, chunkBox, cursor, x, floor + 5, z, palette.lamp);
                }
            }
        }
    }

    private BlockState roadState(int dx, int dz) {
        // Only the outermost ring of the road (local offset 0 or 39) gets painted lines.
        boolean edge = dx == 0 || dx == 39 || dz == 0 || dz == 39;
        // The sum dx + dz repeats every 6 blocks, giving 3 line blocks then 3 plain ones. Along dx
        // = 0, dz 0..2 are line and dz 3..5 are road.
        return edge && (dx + dz) % 6 < 3 ? palette.roadLine : palette.road;
    }

    // === the nature plot: trees on the natural terrain ===
    private void nature(WorldGenLevel level, BoundingBox chunkBox, BlockPos.MutableBlockPos cursor,
                        ChunkGenerator generator, int lx, int hx, int lz, int hz) {
        // With style 0 the plot places nothing at all.
        if (shape.style() == 0) {
            return; // style 0 leaves the terrain untouched
        }
        // Style 2 uses a tree grid every 6 blocks (a denser wood); other styles use 11.
        int spacing = shape.style() == 2 ? 6 : 11;
        RandomState state = level.m_6018_().m_7726_().m_214994_();
        int sea = generator.m_6337_();
        int minX = f_73383_.m_162395_();
        int minZ = f_73383_.m_162398_();
        // Grid points start two blocks in from the plot edge and stop two blocks short of the far
        // edge.
        for (int gx = minX + 2; gx < minX + City.CELL - 2; gx += spacing) {
            for (int gz = minZ + 2; gz < minZ + City.CELL - 2; gz += spacing) {
                // Each grid point is jittered by 0..spacing−1 on each axis. The hash depends only
                // on position, so every chunk computes the same trees.
                int tx = gx + scatter(gx, 7, gz) % spacing;
                int tz = gz + scatter(gz, 11, gx) % spacing;
                // Trees whose trunk is more than six blocks outside this chunk's overlap are
                // skipped. The widest crown reaches four blocks, so a six-block margin still
                // catches every crown that spills into this chunk.
                if (tx < lx - 6 || tx > hx + 6 || tz < lz - 6 || tz > hz + 6) {
                    continue;
                }
                // Terrain height is asked of the generator instead of the level, so a tree in a
                // neighbouring chunk gets the same ground height whether or not that chunk exists
                // yet.
                int ground = generator.m_214096_(tx, tz, Heightmap.Types.WORLD_SURFACE_WG, level, state);
                // Only ground above the generator's sea value gets trees, which keeps them off
                // water. Passing ground − 1 makes tree put its soil block one below the reported
                // height.
                if (ground > sea) {
                    tree(level, chunkBox, cursor, tx, tz, ground - 1);
                }
            }
        }
        undergrowth(level, chunkBox, cursor, generator, state, sea, lx, hx, lz, hz);
    }

    // === flowers scattered over the terrain above sea level ===
    private void undergrowth(WorldGenLevel level, BoundingBox chunkBox, BlockPos.MutableBlockPos cursor,
                             ChunkGenerator generator, RandomState state, int sea,
                             int lx, int hx, int lz, int hz) {
        for (int x = lx; x <= hx; x++) {
            for (int z = lz; z <= hz; z++) {
                // The same hash decides both whether a column gets a plant (one in four) and which
                // plant it gets.
                int noise = scatter(x, 5, z);
                if (noise % 4 != 0) {
                    continue;
                }
                // The same generator height as the trees; the plant goes at that height on soil
                // laid just below it.
                int ground = generator.m_214096_(x, z, Heightmap.Types.WORLD_SURFACE_WG, level, state);
                if (ground > sea) {
                    set(level, chunkBox, cursor, x, ground - 1, z, palette.soil);
                    set(level, chunkBox, cursor, x, ground, z,
                        PLANTS[(noise / 4) % PLANTS.length]);
                }
            }
        }
    }

    // === the landmark ===
    // A solid podium, a tapering body with two setbacks and an outer colonnade, then a
    // slim spire topped by a lamp.
    private void landmark(WorldGenLevel level, BoundingBox chunkBox, BlockPos.MutableBlockPos cursor,
                          int lx, int hx, int lz, int hz) {
        double cx = centreX();
        double cz = centreZ();
        int top = shape.height();
        // The podium is 14 levels and the spire 26 levels above the body top. Integer math puts
        // the setbacks at 45% and 75% of the height: a height of 100 gives lowStep 45 and highStep
        // 75.
        int podium = 14;
        int spire = 26;
        int lowStep = top * 45 / 100;
        int highStep = top * 3 / 4;
        for (int y = 1; y <= top + spire; y++) {
            int wy = floor + y;
            double halfX;
            double halfZ;
            boolean ring;
            if (y <= podium) { // solid podium
                halfX = 15.0;
                halfZ = 15.0;
                ring = y == podium;
            } else if (y <= top) { // tapering body with two setbacks
                // t runs from near 0 just above the podium to 1 at the top. Math.max keeps the
                // divisor at least 1 when the height does not exceed the podium.
                double t = (double) (y - podium) / Math.max(1, top - podium);
                int setback = y > highStep ? 2 : y > lowStep ? 1 : 0;
                // Tracing height 100 at y = 60: t = 46/86 ≈ 0.53 and the setback is 1, so halfX ≈
                // 13 − 2.67 − 1.5 = 8.83 and halfZ ≈ 9 − 1.87 − 1.5 = 5.62.
                halfX = 13.0 - t * 5.0 - setback * 1.5;
                halfZ = 9.0 - t * 3.5 - setback * 1.5;
                // Solid ring floors sit at the top and on the first level above each setback (76
                // and 46 for height 100).
                ring = y == top || y == highStep + 1 || y == lowStep + 1;
            } else { // spire taper
                double t = (double) (y - top) / spire;
                // The spire half-width shrinks from 4 toward 0 but is held at 0.8, which is at
                // least one column at the tip.
                halfX = Math.max(0.8, 4.0 * (1.0 - t));
                halfZ = halfX;
                ring = false;
            }
            for (int x = lx; x <= hx; x++) {
                double ax = Math.abs(x - cx);
                for (int z = lz; z <= hz; z++) {
                    double az = Math.abs(z - cz);
                    // The column test comes before the outside-body test on purpose. It picks
                    // points where both axes lie just outside the body edge, giving four corner
                    // columns around it that follow the taper.
                    if (y > podium && y <= top && ax > halfX - 1.0 && ax <= halfX + 3.0
                        && az > halfZ - 1.0 && az <= halfZ + 3.0) {
                        // corner columns just outside the body
                        set(level, chunkBox, cursor, x, wy, z,
                            y % 9 == 0 ? palette.lit : palette.trim);
                    } else if (ax > halfX || az > halfZ) {
                        // outside the body
                    } else if (ring) {
                        // Ring floors get lamp blocks along their outer 1.2-block edge and solid
                        // wallAlt inside.
                        boolean shell = ax > halfX - 1.2 || az > halfZ - 1.2;
                        set(level, chunkBox, cursor, x, wy, z, shell ? palette.lamp : palette.wallAlt);
                    } else if (y > top) {
                        // solid spire with lit bands
                        set(level, chunkBox, cursor, x, wy, z,
                            y % 6 == 0 ? palette.lit : palette.wallAlt);
                    } else if (ax > halfX - 1.2 || az > halfZ - 1.2) {
                        set(level, chunkBox, cursor, x, wy, z, front(x, wy, z, y, ax, az, halfX, halfZ));
                    } else {
                        set(level, chunkBox, cursor, x, wy, z, y % 4 == 0 ? palette.wallAlt : AIR);
                    }
                }
            }
        }
        // a lamp on the spire tip
        set(level, chunkBox, cursor, (int) cx, floor + top + spire + 1, (int) cz, palette.lamp);
    }

    private BlockState front(int x, int wy, int z, int y, double ax, double az,
                             double halfX, double halfZ) {
        // Blocks within 1.6 of a face's middle line, on the outer shell, make one lit vertical
        // strip per face.
        if (az < 1.6 && ax > halfX - 1.2 || ax < 1.6 && az > halfZ - 1.2) {
            return palette.lit; // lit strip down the middle of each face
        }
        // Other shell blocks are wall on every sixth level and the lowest two, and otherwise glass
        // with about one in seven lit.
        return (y % 6 == 0 || y <= 2) ? palette.wall
            : scatter(x, wy, z) % 7 == 0 ? palette.lit : palette.glass;
    }

    // === the tower: styled body, floors, and a roof ===
    private void tower(WorldGenLevel level, BoundingBox chunkBox, BlockPos.MutableBlockPos cursor,
                       int lx, int hx, int lz, int hz) {
        double cx = centreX();
        double cz = centreZ();
        int top = shape.height();
        // Body levels run below top, a solid slab at top, then twelve roof levels measured by over
        // = y − top.
        for (int y = 1; y <= top + 12; y++) {
            double r = radius(y);
            int wy = floor + y;
            for (int x = lx; x <= hx; x++) {
                double ddx = x - cx;
                for (int z = lz; z <= hz; z++) {
                    double ddz = z - cz;
                    if (y < top) {
                        // profile gives the distance of a column in the style's own metric, and
                        // radius gives the limit at this level. Columns with a distance above the
                        // limit are outside the body.
                        double d = profile(ddx, ddz, y, r);
                        if (d > r) {
                            continue;
                        }
                        // A 1.2-thick outer shell takes the facade. Inside, every fourth level is
                        // a floor slab, and the level above each slab holds a ceiling lamp. The
                        // centre is at x.5, so |ddx| < 1 and |ddz| < 1 pick a 2×2 lamp group.
                        if (d > r - 1.2) {
                            set(level, chunkBox, cursor, x, wy, z, skin(x, wy, z, ddx, ddz, y, top));
                        } else if (y % 4 == 0) {
                            set(level, chunkBox, cursor, x, wy, z, palette.wallAlt);
                        } else if (y % 4 == 1 && Math.abs(ddx) < 1.0 && Math.abs(ddz) < 1.0) {
                            set(level, chunkBox, cursor, x, wy, z, palette.lamp);
                        } else {
                            set(level, chunkBox, cursor, x, wy, z, AIR);
                        }
                    } else if (y == top) {
                        // The top slab uses the top radius, so it fills exactly the last body
                        // outline.
                        if (profile(ddx, ddz, y, r) <= r) {
                            set(level, chunkBox, cursor, x, wy, z, palette.wallAlt);
                        }
                    } else {
                        // Roof blocks are chosen per column. roof itself ignores the current
                        // level's radius and uses the top outline.
                        roof(level, chunkBox, cursor, x, z, ddx, ddz, y - top, top, wy);
                    }
                }
            }
        }
    }

    /** Body cross-section radius at height y. */
    private double radius(int y) {
        // The radius grows from baseR toward topR as the tower rises.
        double base = shape.baseR();
        double top = shape.topR();
        if (y <= 5) {
            // Levels 1..5 flare out, by 2.4 extra at level 1, down to no extra at level 5.
            return base + (5 - y) * 0.6; // slight plinth flare
        }
        if (shape.style() == STEP) {
            // One step per 14 levels of height. A height of 70 gives 5 steps; at level 33, done =
            // 2, so the radius is base + 2/5 of the way to top.
            int steps = Math.max(1, shape.height() / 14);
            int done = Math.min(steps, (y - 5) / 14);
            return base + (top - base) * done / steps;
        }
        // Linear blend from level 5 to the full height, clamped at 1. The divisor is held at 1 or
        // more for short shapes.
        double t = Math.min(1.0, (double) (y - 5) / Math.max(1, shape.height() - 5));
        return base + (top - base) * t;
    }

    private double profile(double ddx, double ddz, int y, double r) {
        double ax = Math.abs(ddx);
        double az = Math.abs(ddz);
        switch (shape.style()) {
            case ROUND: {
                // Round towers use plain Euclidean distance.
                return Math.sqrt(ax * ax + az * az);
            }
            case TWIN: {
                // Two octagon lobes sit at ±0.62r along x, and dividing by 0.46 makes each lobe
                // 0.46r wide. The spine term is a bar as long as r along x and r/3.2 along z.
                // Taking the minimum joins all three.
                double offset = r * 0.62;
                double one = oct(Math.abs(ddx - offset), az) / 0.46;
                double two = oct(Math.abs(ddx + offset), az) / 0.46;
                double spine = Math.max(ax, az * 3.2);
                return Math.min(Math.min(one, two), spine);
            }
            case TWIST: {
                // For baseR values 0, 1 and 2 modulo 3 the twist rate is 0.018, 0.030 or 0.042
                // radians per level. The parity of topR picks the direction, and the rotated
                // offsets are then measured as an octagon.
                double rate = 0.018 + (shape.baseR() % 3) * 0.012;
                double angle = y * (shape.topR() % 2 == 0 ? rate : -rate);
                double sin = Math.sin(angle);
                double cos = Math.cos(angle);
                return oct(Math.abs(ddx * cos - ddz * sin), Math.abs(ddx * sin + ddz * cos));
            }
            case BLADE: {
                // Scaling x by 1.9 shrinks the footprint along x to about half its z extent.
                return oct(ax * 1.9, az); // narrow along x
            }
            default: {
                // OCTAGON, STEP and any unmatched style use the plain octagon.
                return oct(ax, az);
            }
        }
    }

    /** Octagon distance: the larger of the square and the diagonal measure. */
    private static double oct(double a, double b) {
        // The 0.72 diagonal term cuts the square's corners. At a = b = 5 the square measure is 5
        // but the result is 7.2, so with r = 6 that corner point falls outside.
        return Math.max(Math.max(a, b), (a + b) * 0.72);
    }

    /** Facade: glass with occasional lit windows, broken by floor bands and mullions. */
    private BlockState skin(int x, int wy, int z, double ddx, double ddz, int y, int top) {
        // The floor band spacing is 3, 4 or 5 levels, from baseR.
        int band = 3 + shape.baseR() % 3;
        // Solid wall on band levels, on the bottom two levels and on the two levels below the top
        // slab.
        if (y % band == 0 || y <= 2 || y >= top - 1) {
            return palette.wall;
        }
        double ax = Math.abs(ddx);
        double az = Math.abs(ddz);
        // Trim where a column is within one block of an axis or a diagonal through the centre.
        if (ax < 1.0 || az < 1.0 || Math.abs(ax - az) < 1.0) {
            return palette.trim; // mullions along the axes and diagonals
        }
        return scatter(x, wy, z) % 9 == 0 ? palette.lit : palette.glass;
    }

    private void roof(WorldGenLevel level, BoundingBox chunkBox, BlockPos.MutableBlockPos cursor,
                      int x, int z, double ddx, double ddz, int over, int top, int wy) {
        // Every roof level measures against the top outline, so the parapet and the dome rise from
        // the slab edge.
        double r = radius(top);
        double d = profile(ddx, ddz, top, r);
        // The parapet is the same 1.2-thick ring as the body shell.
        boolean parapet = d <= r && d > r - 1.2;
        switch (shape.roof()) {
            case GARDEN: {
                // At over 1 the garden roof writes trim, soil, or air beyond the outline. At over
                // 2 it places leaves on alternate soil columns at least two blocks in from the
                // edge. Higher levels stay empty.
                if (over == 1) {
                    set(level, chunkBox, cursor, x, wy, z,
                        parapet ? palette.trim : d <= r ? palette.soil : AIR);
                } else if (over == 2 && d <= r - 2.0 && ((x + z) & 1) == 0) {
                    // checkerboard of leaves on the soil
                    set(level, chunkBox, cursor, x, wy, z, palette.leaves);
                }
                break;
            }
            case CUPOLA: {
                if (over <= 7) {
                    // Elliptic cap: at over = 7.5 the cap would reach 0. With r = 8 and over = 6,
                    // t = 0.8 and the cap radius is 8 × 0.6 = 4.8.
                    double t = over / 7.5;
                    double cap = r * Math.sqrt(Math.max(0.0, 1.0 - t * t));
                    if (d <= cap && d > cap - 1.3) {
                        set(level, chunkBox, cursor, x, wy, z, over % 3 == 0 ? palette.trim : palette.glass);
                    } else if (d <= cap) {
                        set(level, chunkBox, cursor, x, wy, z, AIR); // hollow dome interior
                    }
                } else if (over == 8 && Math.abs(ddx) <= 0.6 && Math.abs(ddz) <= 0.6) {
                    set(level, chunkBox, cursor, x, wy, z, palette.lamp);
                }
                break;
            }
            case CROWN: {
                // Crown ribs follow the diagonals (|ddx| ≈ |ddz|) in a 2.6-thick band inside the
                // edge. They rise to over 10, where the top level of each rib is a lamp.
                if (over == 1 && parapet) {
                    set(level, chunkBox, cursor, x, wy, z, palette.trim);
                } else if (over <= 10 && d <= r && d > r - 2.6
                    && Math.abs(Math.abs(ddx) - Math.abs(ddz)) < 1.2) {
                    set(level, chunkBox, cursor, x, wy, z, over == 10 ? palette.lamp : palette.trim);
                }
                break;
            }
            default: { // MAST: parapet and a central mast topped by a lamp
                // The centre sits at x.5, so |ddx| ≤ 1 holds only for the two nearest columns,
                // making a 2×2 mast. The tower loop ends at over 12, which puts lamps on mast
                // levels 11 and 12.
                if (over == 1 && parapet) {
                    set(level, chunkBox, cursor, x, wy, z, palette.trim);
                } else if (Math.abs(ddx) <= 1.0 && Math.abs(ddz) <= 1.0) {
                    set(level, chunkBox, cursor, x, wy, z, over >= 11 ? palette.lamp : palette.trim);
                }
                break;
            }
        }
    }

    // === the low-rise ===
    private void low(WorldGenLevel level, BoundingBox chunkBox, BlockPos.MutableBlockPos cursor,
                     int lx, int hx, int lz, int hz) {
        // The MARS palette always gets the dome, whatever the low-rise style.
        if (palette == City.Palette.MARS) {
            dome(level, chunkBox, cursor, lx, hx, lz, hz);
            return;
        }
        // Style 1 is courtyard and 2 is terraces. Style 0 and any other value get the slab.
        if (shape.style() == 1) {
            courtyard(level, chunkBox, cursor, lx, hx, lz, hz);
        } else if (shape.style() == 2) {
            terraces(level, chunkBox, cursor, lx, hx, lz, hz);
        } else {
            slab(level, chunkBox, cursor, lx, hx, lz, hz);
        }
    }

    /** A square windowed block with gate openings and a planted roof. */
    private void slab(WorldGenLevel level, BoundingBox chunkBox, BlockPos.MutableBlockPos cursor,
                      int lx, int hx, int lz, int hz) {
        double cx = centreX();
        double cz = centreZ();
        int top = shape.height();
        for (int y = 1; y <= top + 2; y++) {
            int wy = floor + y;
            for (int x = lx; x <= hx; x++) {
                double ax = Math.abs(x - cx);
                for (int z = lz; z <= hz; z++) {
                    double az = Math.abs(z - cz);
                    // Square (Chebyshev) distance from the centre. With the centre at x.5, the
                    // limit of 12 takes offsets 0.5..11.5, a 24-block square.
                    double d = Math.max(ax, az);
                    if (d > 12.0) {
                        continue; // outside the footprint
                    }
                    if (y <= top) {
                        // Only the outermost ring (offset 11.5) is facade. Inside it, every fourth
                        // level is a floor slab and the rest is air.
                        if (d > 11.0) {
                            // Gates are 3 levels high and 4 blocks wide (|ddx| 0.5 and 1.5), on
                            // the two walls facing ±z only.
                            if (y <= 3 && az > 11.0 && ax < 2.0) {
                                set(level, chunkBox, cursor, x, wy, z, AIR);
                            } else {
                                set(level, chunkBox, cursor, x, wy, z, face(x, wy, z, y, top));
                            }
                        } else {
                            set(level, chunkBox, cursor, x, wy, z, y % 4 == 0 ? palette.wallAlt : AIR);
                        }
                    } else if (y == top + 1) {
                        set(level, chunkBox, cursor, x, wy, z, d > 11.0 ? palette.trim : palette.soil);
                    } else if (d <= 10.0 && scatter(x, wy, z) % 3 == 0) {
                        set(level, chunkBox, cursor, x, wy, z, palette.leaves);
                    }
                }
            }
        }
    }

    /** A square ring building around an open inner court, with a planted roof and a small
     *  grove in the court. */
    private void courtyard(WorldGenLevel level, BoundingBox chunkBox, BlockPos.MutableBlockPos cursor,
                           int lx, int hx, int lz, int hz) {
        double cx = centreX();
        double cz = centreZ();
        int top = shape.height();
        // The building fills square offsets 6.5..12.5. The court inside offset 6 stays open, and
        // its innermost and outermost rings are walls.
        double outer = 13.0;
        double inner = 6.0;
        for (int y = 1; y <= top + 2; y++) {
            int wy = floor + y;
            for (int x = lx; x <= hx; x++) {
                double ax = Math.abs(x - cx);
                for (int z = lz; z <= hz; z++) {
                    double az = Math.abs(z - cz);
                    double d = Math.max(ax, az);
                    if (d > outer || d < inner) {
                        continue; // outside the footprint or inside the court
                    }
                    boolean wall = d > outer - 1.0 || d < inner + 1.0;
                    if (y <= top) {
                        // Gates are cut through the outer ±z walls only. The inner wall has no
                        // openings.
                        if (y <= 3 && az > outer - 1.0 && ax < 2.0) {
                            set(level, chunkBox, cursor, x, wy, z, AIR); // gate openings
                        } else if (wall) {
                            set(level, chunkBox, cursor, x, wy, z, face(x, wy, z, y, top));
                        } else {
                            set(level, chunkBox, cursor, x, wy, z, y % 4 == 0 ? palette.wallAlt : AIR);
                        }
                    } else if (y == top + 1) {
                        set(level, chunkBox, cursor, x, wy, z, wall ? palette.trim : palette.soil);
                    } else if (!wall && scatter(x, wy, z) % 3 == 0) {
                        set(level, chunkBox, cursor, x, wy, z, palette.leaves);
                    }
                }
            }
        }
        // soil the inner court and plant a small grove in it
        for (int x = lx; x <= hx; x++) {
            for (int z = lz; z <= hz; z++) {
                // Court columns (offset up to 5.5) get soil at floor level, replacing the paving,
                // so the grove trees stand on soil.
                if (Math.max(Math.abs(x - cx), Math.abs(z - cz)) < inner) {
                    set(level, chunkBox, cursor, x, floor, z, palette.soil);
                }
            }
        }
        // Three trees on a 3.5-block circle keep inside the 5.5-block court.
        grove(level, chunkBox, cursor, 3, 3.5, 0.4);
    }

    /** Four stacked, shrinking tiers, each with a planted roof edge. */
    private void terraces(WorldGenLevel level, BoundingBox chunkBox, BlockPos.MutableBlockPos cursor,
                          int lx, int hx, int lz, int hz) {
        double cx = centreX();
        double cz = centreZ();
        // A height of 40 gives step 10: tiers at levels 1–10, 11–20, 21–30 and 31–40. Short shapes
        // still get tiers at least 3 levels tall.
        int step = Math.max(3, shape.height() / 4);
        for (int l = 0; l < 4; l++) {
            // Half-widths 13, 10, 7 and 4. Each tier's roof at to + 1 is also the next tier's
            // first level, and because tiers run in order the next tier overwrites the solid
            // centre.
            double half = 13.0 - l * 3.0;
            int from = 1 + l * step;
            int to = (l + 1) * step;
            for (int y = from; y <= to + 2; y++) {
                int wy = floor + y;
                for (int x = lx; x <= hx; x++) {
                    double ax = Math.abs(x - cx);
                    for (int z = lz; z <= hz; z++) {
                        double az = Math.abs(z - cz);
                        double d = Math.max(ax, az);
                        if (d > half) {
                            continue;
                        }
                        // face is given the tier top, so each tier has its own top wall band.
                        if (y <= to) {
                            if (d > half - 1.0) {
                                set(level, chunkBox, cursor, x, wy, z, face(x, wy, z, y, to));
                            } else {
                                set(level, chunkBox, cursor, x, wy, z, y % 4 == 0 ? palette.wallAlt : AIR);
                            }
                        } else if (y == to + 1) {
                            // roof of this tier: trim edge, soil planter, solid centre
                            set(level, chunkBox, cursor, x, wy, z,
                                d > half - 1.0 ? palette.trim : d > half - 3.5 ? palette.soil : palette.wallAlt);
                        } else if (d > half - 3.5 && d <= half - 1.0 && scatter(x, wy, z) % 3 == 0) {
                            set(level, chunkBox, cursor, x, wy, z, palette.leaves);
                        }
                    }
                }
            }
        }
    }

    /** Low-rise facade: glass with occasional lit windows, wall on every third floor, the
     *  ground floor and the top. */
    private BlockState face(int x, int wy, int z, int y, int top) {
        // Wall on every third level, the first level and the top level; other levels are glass
        // with about one block in twelve lit.
        if (y % 3 == 0 || y == 1 || y >= top) {
            return palette.wall;
        }
        return scatter(x, wy, z) % 12 == 0 ? palette.lit : palette.glass;
    }

    /** A ribbed glass dome over a soil floor, with a hollow central hall and a grove. */
    private void dome(WorldGenLevel level, BoundingBox chunkBox, BlockPos.MutableBlockPos cursor,
                      int lx, int hx, int lz, int hz) {
        double cx = centreX();
        double cz = centreZ();
        // Half-ellipsoid 15 blocks across in radius and 12 tall. shell is 1 on the surface and
        // below 1 inside.
        double radius = 15.0;
        double tall = 12.0;
        for (int y = 0; y <= (int) tall; y++) {
            int wy = floor + y;
            for (int x = lx; x <= hx; x++) {
                double ddx = x - cx;
                for (int z = lz; z <= hz; z++) {
                    double ddz = z - cz;
                    double flat = ddx * ddx + ddz * ddz;
                    double shell = flat / (radius * radius) + (y * y) / (tall * tall);
                    if (shell > 1.0) {
                        continue;
                    }
                    // Values from 0.74 to 1 form the shell. Ribs follow the axes and diagonals,
                    // and the lowest two levels are solid wall.
                    if (shell >= 0.74 && y > 0) {
                        boolean rib = Math.abs(ddx) < 1.0 || Math.abs(ddz) < 1.0
                            || Math.abs(Math.abs(ddx) - Math.abs(ddz)) < 1.0 || y <= 2;
                        set(level, chunkBox, cursor, x, wy, z, rib ? palette.wall : palette.glass);
                    } else if (y == 0 && flat > 30.0) {
                        set(level, chunkBox, cursor, x, wy, z, palette.soil);
                    }
                }
            }
        }
        // A hollow central hall with a glass band and door openings.
        int hcx = (int) cx;
        // The hall's centre is the truncated centre, so the 7×7 hall spans offsets −3..3 around
        // that column.
        int hcz = (int) cz;
        for (int y = 1; y <= 6; y++) {
            for (int ox = -3; ox <= 3; ox++) {
                for (int oz = -3; oz <= 3; oz++) {
                    boolean edge = Math.abs(ox) == 3 || Math.abs(oz) == 3;
                    // Level 6 is the hall roof. The side walls below it are wall with a glass band
                    // at level 3, and the inside is cleared.
                    BlockState state = y == 6 ? palette.wallAlt
                        : edge ? (y == 3 ? palette.glass : palette.wall) : AIR;
                    // Edges with ox == 0 lie on the ±z walls, so the doors are two one-wide,
                    // two-tall openings.
                    if (y < 6 && edge && y <= 2 && ox == 0) {
                        state = AIR; // door openings
                    }
                    set(level, chunkBox, cursor, hcx + ox, floor + y, hcz + oz, state);
                }
            }
        }
        set(level, chunkBox, cursor, hcx, floor + 7, hcz, palette.lamp);
        grove(level, chunkBox, cursor, 4, 9.5, 0.7);
    }

    // === the plaza ===
    private void plaza(WorldGenLevel level, BoundingBox chunkBox, BlockPos.MutableBlockPos cursor,
                       int lx, int hx, int lz, int hz) {
        if (shape.style() == 1) {
            ringPlaza(level, chunkBox, cursor, lx, hx, lz, hz);
        } else if (shape.style() == 2) {
            park(level, chunkBox, cursor, lx, hx, lz, hz);
        } else {
            spirePlaza(level, chunkBox, cursor, lx, hx, lz, hz);
        }
    }

    /** A ring fountain around a tapering central spire, a soil ring, scattered lamps and a
     *  grove. */
    private void spirePlaza(WorldGenLevel level, BoundingBox chunkBox, BlockPos.MutableBlockPos cursor,
                            int lx, int hx, int lz, int hz) {
        double cx = centreX();
        double cz = centreZ();
        for (int x = lx; x <= hx; x++) {
            double ddx = x - cx;
            for (int z = lz; z <= hz; z++) {
                double ddz = z - cz;
                double flat = ddx * ddx + ddz * ddz;
                // Ring distances from the centre: water from 5 to 8 blocks, coping to 9, soil to
                // 13, and ground lamps on about one column in five out to about 14.1.
                if (flat > 25.0 && flat <= 64.0) {
                    set(level, chunkBox, cursor, x, floor, z, WATER);
                    set(level, chunkBox, cursor, x, floor - 1, z, palette.wallAlt);
                } else if (flat > 64.0 && flat <= 81.0) {
                    set(level, chunkBox, cursor, x, floor, z, palette.trim); // fountain coping
                } else if (flat > 81.0 && flat <= 169.0) {
                    set(level, chunkBox, cursor, x, floor, z, palette.soil);
                } else if (flat > 169.0 && flat <= 200.0 && scatter(x, floor, z) % 5 == 0) {
                    set(level, chunkBox, cursor, x, floor, z, palette.lamp); // scattered ground lamps
                }
            }
        }
        int top = shape.height();
        for (int y = 1; y <= top + 6; y++) {
            int wy = floor + y;
            // The spire's half-width starts at 4.46 on level 1, shrinks by 0.14 per level and
            // holds at 0.8 from level 28 up.
            double r = Math.max(0.8, 4.6 - y * 0.14);
            for (int x = lx; x <= hx; x++) {
                double ax = Math.abs(x - cx);
                for (int z = lz; z <= hz; z++) {
                    double az = Math.abs(z - cz);
                    if (oct(ax, az) > r) {
                        continue;
                    }
                    set(level, chunkBox, cursor, x, wy, z, y % 5 == 0 ? palette.trim : palette.wallAlt);
                }
            }
        }
        set(level, chunkBox, cursor, (int) cx, floor + top + 7, (int) cz, palette.lamp);
        grove(level, chunkBox, cursor, 4, 15.0, 0.8);
    }

    /** A standing ring arch over a paved centre, with lamps on its inner rim and a grove. */
    private void ringPlaza(WorldGenLevel level, BoundingBox chunkBox, BlockPos.MutableBlockPos cursor,
                           int lx, int hx, int lz, int hz) {
        double cx = centreX();
        double cz = centreZ();
        for (int x = lx; x <= hx; x++) {
            double ddx = x - cx;
            for (int z = lz; z <= hz; z++) {
                double ddz = z - cz;
                double flat = ddx * ddx + ddz * ddz;
                // A paved disc of radius 6 inside a soil disc of radius 14.
                if (flat <= 36.0) {
                    set(level, chunkBox, cursor, x, floor, z, palette.trim);
                } else if (flat <= 196.0) {
                    set(level, chunkBox, cursor, x, floor, z, palette.soil);
                }
            }
        }
        int outer = 12;
        int inner = 8;
        // The arch is a vertical ring in the x–y plane, centred 12 above the floor, with radii 8
        // to 12 and three blocks thick in z. Its lowest blocks (dy = −12) stand on the floor.
        int cy = floor + outer;
        int icz = (int) cz;
        for (int dx = -outer; dx <= outer; dx++) {
            int x = (int) cx + dx;
            if (x < lx || x > hx) {
                continue;
            }
            for (int dy = -outer; dy <= outer; dy++) {
                // Columns outside this chunk's x range were skipped above; set still clips y and
                // z.
                double distance = Math.sqrt(dx * dx + dy * dy);
                if (distance > outer || distance < inner) {
                    continue;
                }
                // The inner 1.2 blocks of the ring are its rim, where about one block in three is
                // a lamp.
                boolean rim = distance < inner + 1.2;
                for (int dz = -1; dz <= 1; dz++) {
                    set(level, chunkBox, cursor, x, cy + dy, icz + dz,
                        rim && scatter(x, cy + dy, icz + dz) % 3 == 0 ? palette.lamp : palette.wallAlt);
                }
            }
        }
        grove(level, chunkBox, cursor, 6, 15.5, 0.2);
    }

    /** A lawn with a paved centre, a pillared canopy over a lamp, and two tree rings. */
    private void park(WorldGenLevel level, BoundingBox chunkBox, BlockPos.MutableBlockPos cursor,
                      int lx, int hx, int lz, int hz) {
        double cx = centreX();
        double cz = centreZ();
        for (int x = lx; x <= hx; x++) {
            double ddx = x - cx;
            for (int z = lz; z <= hz; z++) {
                double ddz = z - cz;
                double flat = ddx * ddx + ddz * ddz;
                // A paved disc of radius 4 within a soil lawn of radius 16.
                if (flat <= 16.0) {
                    set(level, chunkBox, cursor, x, floor, z, palette.road); // paved centre
                } else if (flat <= 256.0) {
                    set(level, chunkBox, cursor, x, floor, z, palette.soil);
                }
            }
        }
        // four pillars carrying a canopy at floor+6, with a lamp hanging beneath it
        int icx = (int) cx;
        int icz = (int) cz;
        // Offsets −4 and +4 on both axes give four pillars, levels 1–5, under the corners of the
        // canopy.
        for (int ox = -4; ox <= 4; ox += 8) {
            for (int oz = -4; oz <= 4; oz += 8) {
                for (int y = 1; y <= 5; y++) {
                    set(level, chunkBox, cursor, icx + ox, floor + y, icz + oz, palette.trim);
                }
            }
        }
        // An 11×11 canopy with a trim edge; the lamp placed after it hangs one level below its
        // centre.
        for (int ox = -5; ox <= 5; ox++) {
            for (int oz = -5; oz <= 5; oz++) {
                set(level, chunkBox, cursor, icx + ox, floor + 6, icz + oz,
                    Math.abs(ox) == 5 || Math.abs(oz) == 5 ? palette.trim : palette.wallAlt);
            }
        }
        set(level, chunkBox, cursor, icx, floor + 5, icz, palette.lamp);
        // Two tree rings: five trees at radius 10, then seven at 15.5, offset by 0.45 radians.
        grove(level, chunkBox, cursor, 5, 10.0, 0.0);
        grove(level, chunkBox, cursor, 7, 15.5, 0.45);
    }

    /** Evenly spaced ring of trees around the plot centre. */
    private void grove(WorldGenLevel level, BoundingBox chunkBox, BlockPos.MutableBlockPos cursor,
                       int count, double radius, double phase) {
        for (int i = 0; i < count; i++) {
            // Trees are count equal angles apart, starting at phase radians, with positions
            // rounded to whole blocks.
            double angle = phase + 2.0 * Math.PI * i / count;
            tree(level, chunkBox, cursor,
                (int) Math.round(centreX() + Math.cos(angle) * radius),
                (int) Math.round(centreZ() + Math.sin(angle) * radius));
        }
    }

    /** Tree standing on the piece's own floor. */
    private void tree(WorldGenLevel level, BoundingBox chunkBox, BlockPos.MutableBlockPos cursor,
                      int tx, int tz) {
        tree(level, chunkBox, cursor, tx, tz, floor);
    }

    /** A soil block, a trunk of position-dependent height and a squashed round crown. */
    private void tree(WorldGenLevel level, BoundingBox chunkBox, BlockPos.MutableBlockPos cursor,
                      int tx, int tz, int ground) {
        int noise = scatter(tx, ground, tz);
        // The trunk is 4, 5 or 6 blocks tall.
        int trunk = 4 + noise % 3;
        // Dividing by 7 makes the crown size use different hash bits from the trunk: radius 2.6,
        // 3.3 or 4.0. A noise value of 10 gives a 5-block trunk and a 3.3 crown.
        double crown = 2.6 + (noise / 7) % 3 * 0.7;
        set(level, chunkBox, cursor, tx, ground, tz, palette.soil);
        for (int y = 1; y <= trunk; y++) {
            set(level, chunkBox, cursor, tx, ground + y, tz, palette.log);
        }
        // The crown is centred one level above the trunk top.
        int cy = ground + trunk + 1;
        int reach = (int) Math.ceil(crown);
        for (int ox = -reach; ox <= reach; ox++) {
            for (int oy = -2; oy <= reach; oy++) {
                for (int oz = -reach; oz <= reach; oz++) {
                    // Vertical offsets count 1.4 times, which flattens the sphere. The loop
                    // reaches two levels below the centre, so leaves wrap the trunk top.
                    if (ox * ox + oy * oy * 1.4 + oz * oz > crown * crown) {
                        continue;
                    }
                    set(level, chunkBox, cursor, tx + ox, cy + oy, tz + oz, palette.leaves);
                }
            }
        }
    }

    // === enclosed skywalks from the plot centre out to its edges ===
    private void bridges(WorldGenLevel level, BoundingBox chunkBox, BlockPos.MutableBlockPos cursor) {
        int minX = f_73383_.m_162395_();
        int minZ = f_73383_.m_162398_();
        int mid = 20;
        for (int dir = 0; dir < 4; dir++) {
            // A negative offset means no skywalk in that direction.
            int offset = bridges[dir];
            if (offset < 0) {
                continue;
            }
            int wy = floor + offset;
            // Directions 0 and 1 run along x and directions 2 and 3 along z. Directions 0 and 2
            // run from the middle (local 20) out to 39, and 1 and 3 from 0 in to the middle.
            boolean alongX = dir <= 1;
            int from = dir == 0 || dir == 2 ? mid : 0;
            int to = dir == 0 || dir == 2 ? 39 : mid;
            for (int step = from; step <= to; step++) {
                // The cross-section is 7 wide: trim deck edges, a wallAlt deck, two levels of
                // glass sides with air between, and a trim roof.
                for (int side = -3; side <= 3; side++) {
                    int x = alongX ? minX + step : minX + mid + side;
                    int z = alongX ? minZ + mid + side : minZ + step;
                    boolean edge = Math.abs(side) == 3;
                    set(level, chunkBox, cursor, x, wy, z, edge ? palette.trim : palette.wallAlt);
                    set(level, chunkBox, cursor, x, wy + 1, z, edge ? palette.glass : AIR);
                    set(level, chunkBox, cursor, x, wy + 2, z, edge ? palette.glass : AIR);
                    set(level, chunkBox, cursor, x, wy + 3, z, palette.trim);
                    // Lamps replace the roof edge at every seventh step along the walkway.
                    if (edge && step % 7 == 0) {
                        set(level, chunkBox, cursor, x, wy + 3, z, palette.lamp);
                    }
                }
            }
        }
    }

    private double centreX() {
        // 19.5 is the middle of the 0..39 local range the roads use, so whole-block columns sit at
        // x.5 offsets from the centre.
        return f_73383_.m_162395_() + 19.5;
    }

    private double centreZ() {
        return f_73383_.m_162398_() + 19.5;
    }

    private void set(WorldGenLevel level, BoundingBox chunkBox, BlockPos.MutableBlockPos cursor,
                     int x, int y, int z, BlockState state) {
        // Levels below m_141937_ or at or above m_151558_ are skipped before any write.
        if (y < level.m_141937_() || y >= level.m_151558_()) {
            return;
        }
        cursor.m_122178_(x, y, z);
        // Any position outside the chunk being generated is dropped, so every builder can loop
        // over whole shapes safely.
        if (!chunkBox.m_71051_(cursor)) {
            return;
        }
        level.m_7731_(cursor, state, 2);
    }

    /** Stable position hash: decorations must not depend on generation order. */
    static int scatter(int x, int y, int z) {
        // Integer multiplication wraps on overflow in Java, which is part of the mixing. The same
        // x, y, z always give the same value.
        int hash = x * 374761393 + y * 668265263 + z * 1274126177;
        hash = (hash ^ (hash >>> 13)) * 1274126177;
        // Masking the sign bit keeps the result non-negative, so callers' % n gives 0..n−1.
        return (hash ^ (hash >>> 16)) & 0x7FFFFFFF;
    }
}
