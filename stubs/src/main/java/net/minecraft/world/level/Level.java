// Stand-in for Minecraft's Level: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.entity.PartEntity;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

/**
 * A world: block states by position, the entities in it, game time, a random source, a world
 * border and damage sources. Build height is -64 up to 320. A position nobody set reads as
 * {@link #unsetState} (air here; a ServerLevel answers with its generator's ground). Entities join
 * through {@link #m_7967_} and are dropped once removed. Sounds and particles do nothing.
 */
public abstract class Level implements LevelAccessor {
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ =
            ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "overworld"));

    private static final int MIN_Y = -64;
    private static final int MAX_Y = 320;

    /** isClientSide */
    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    private final RandomSource random = RandomSource.m_216327_();
    private final WorldBorder border = new WorldBorder();
    private final DamageSources damageSources = new DamageSources();
    /** The rules and scoreboard of a level without a server (a client's); a server level uses the server's. */
    private final GameRules ownRules = new GameRules();
    private final Scoreboard ownScoreboard = new Scoreboard();
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new HashMap<>();
    /** The entities in joining order; removed ones stay until the next tick drops them. */
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
    }

    // ---- identity, time, rules ----

    /** dimension */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    /** isClientSide */
    public boolean m_5776_() {
        return f_46443_;
    }

    /** getServer: null on a client. */
    public MinecraftServer m_7654_() {
        return null;
    }

    /** getGameTime: ticks this level has run. */
    public long m_46467_() {
        return gameTime;
    }

    /** getGameRules */
    public GameRules m_46469_() {
        return m_7654_() != null ? m_7654_().m_129900_() : ownRules;
    }

    /** getDifficulty: the server's (easy without a server). */
    public Difficulty m_46791_() {
        return m_7654_() != null ? m_7654_().getDifficulty() : Difficulty.EASY;
    }

    /** getCurrentDifficultyAt: plain, the same (unread) difficulty everywhere. */
    public DifficultyInstance m_6436_(BlockPos pos) {
        return new DifficultyInstance();
    }

    /** getScoreboard: the server's (a level without a server has its own). */
    public Scoreboard m_6188_() {
        return m_7654_() != null ? m_7654_().m_129896_() : ownScoreboard;
    }

    /** getRandom */
    public RandomSource m_213780_() {
        return random;
    }

    /** getWorldBorder */
    public WorldBorder m_6857_() {
        return border;
    }

    /** damageSources */
    public DamageSources m_269111_() {
        return damageSources;
    }

    // ---- blocks ----

    @Override
    public int m_141937_() {
        return MIN_Y;
    }

    @Override
    public int m_151558_() {
        return MAX_Y;
    }

    private boolean outsideBuildHeight(int y) {
        return y < m_141937_() || y >= m_151558_();
    }

    private static long key(int x, int y, int z) {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (y & 0xFFFL);
    }

    /** The state of a position nobody set: air. */
    protected BlockState unsetState(int x, int y, int z) {
        return Blocks.f_50016_.m_49966_();
    }

    private BlockState stateAt(int x, int y, int z) {
        if (outsideBuildHeight(y)) {
            // Plain air here, unlike the game, which gives void air outside the build height.
            return Blocks.f_50016_.m_49966_();
        }
        BlockState state = blocks.get(key(x, y, z));
        return state != null ? state : unsetState(x, y, z);
    }

    /** getBlockState */
    @Override
    public BlockState m_8055_(BlockPos pos) {
        return stateAt(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
    }

    /**
     * setBlock: puts the state at pos (the flags, which pick neighbour updates in the game, change
     * nothing here). A new block gets its block entity, if its block makes one. False when pos is
     * outside the build height or already held that state.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (outsideBuildHeight(pos.m_123342_())) {
            return false;
        }
        long key = key(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        BlockState old = m_8055_(pos);
        if (old == state) {
            return false;
        }
        blocks.put(key, state);
        if (old.m_60734_() != state.m_60734_()) {
            blockEntities.remove(key);
            BlockEntity blockEntity = state.m_60734_().newBlockEntity(pos.m_7949_(), state);
            if (blockEntity != null) {
                blockEntities.put(key, blockEntity);
            }
        }
        return true;
    }

    /** getBlockEntity: the block entity at pos, or null. */
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(key(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()));
    }

    /** destroyBlock(pos, drop): {@link #m_7740_} with no breaker. */
    public boolean m_46961_(BlockPos pos, boolean drop) {
        return m_7740_(pos, drop, null, 512);
    }

    /**
     * destroyBlock: every block break goes through here (the player breaking a block too). The block
     * becomes air; false when it already was air. Plain: nothing drops.
     */
    public boolean m_7740_(BlockPos pos, boolean drop, Entity breaker, int recursionLeft) {
        if (m_8055_(pos).isAir()) {
            return false;
        }
        // Always air, unlike the game, which leaves the block's fluid behind, so a waterlogged
        // block turns to water.
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /**
     * getHeight: one above the column's top block of the given kind. WORLD_SURFACE counts any
     * block; MOTION_BLOCKING solid blocks and liquids, MOTION_BLOCKING_NO_LEAVES the same without
     * leaves; OCEAN_FLOOR solid blocks only. The lowest y when the column has none.
     */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        for (int y = m_151558_() - 1; y >= m_141937_(); y--) {
            BlockState state = stateAt(x, y, z);
            boolean counts = switch (type) {
                case MOTION_BLOCKING -> state.isSolid() || state.isLiquid();
                case MOTION_BLOCKING_NO_LEAVES -> (state.isSolid() || state.isLiquid())
                        && !(state.m_60734_() instanceof LeavesBlock);
                case OCEAN_FLOOR_WG -> state.isSolid();
                default -> !state.isAir();
            };
            if (counts) {
                return y + 1;
            }
        }
        return m_141937_();
    }

    /**
     * clip: follows the ray block by block from its start to its end and stops at the first solid
     * block (a full cube), hitting the face it entered through. A miss ends at the ray's end.
     */
    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.from();
        Vec3 to = context.to();
        double dx = to.f_82479_ - from.f_82479_;
        double dy = to.f_82480_ - from.f_82480_;
        double dz = to.f_82481_ - from.f_82481_;
        int x = (int) Math.floor(from.f_82479_);
        int y = (int) Math.floor(from.f_82480_);
        int z = (int) Math.floor(from.f_82481_);
        int stepX = (int) Math.signum(dx);
        int stepY = (int) Math.signum(dy);
        int stepZ = (int) Math.signum(dz);
        // Ray distance (0 = start, 1 = end) to the next block boundary on each axis, and per block.
        double nextX = boundary(from.f_82479_, x, stepX, dx);
        double nextY = boundary(from.f_82480_, y, stepY, dy);
        double nextZ = boundary(from.f_82481_, z, stepZ, dz);
        double perX = stepX == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dx);
        double perY = stepY == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dy);
        double perZ = stepZ == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dz);
        double travelled = 0.0;
        Direction face = nearest(-dx, -dy, -dz);
        boolean inside = true;
        while (travelled <= 1.0) {
            // Tests isSolid per block, unlike the game, which clips against each block's collision
            // shape, so there a slab stops the ray only where its shape is.
            if (stateAt(x, y, z).isSolid()) {
                Vec3 at = new Vec3(from.f_82479_ + dx * travelled, from.f_82480_ + dy * travelled,
                        from.f_82481_ + dz * travelled);
                return new BlockHitResult(at, face, new BlockPos(x, y, z), inside);
            }
            inside = false;
            if (nextX <= nextY && nextX <= nextZ) {
                travelled = nextX;
                nextX += perX;
                x += stepX;
                face = stepX > 0 ? Direction.WEST : Direction.EAST;
            } else if (nextY <= nextZ) {
                travelled = nextY;
                nextY += perY;
                y += stepY;
                face = stepY > 0 ? Direction.DOWN : Direction.UP;
            } else {
                travelled = nextZ;
                nextZ += perZ;
                z += stepZ;
                face = stepZ > 0 ? Direction.NORTH : Direction.SOUTH;
            }
        }
        return BlockHitResult.miss(to, nearest(dx, dy, dz), BlockPos.m_274446_(to));
    }

    /** The ray distance at which a ray starting at {@code start} (in block {@code block}) leaves it. */
    private static double boundary(double start, int block, int step, double delta) {
        if (step == 0) {
            return Double.MAX_VALUE;
        }
        double edge = step > 0 ? block + 1 : block;
        return (edge - start) / delta;
    }

    /** The direction closest to a vector. */
    private static Direction nearest(double x, double y, double z) {
        if (Math.abs(x) >= Math.abs(y) && Math.abs(x) >= Math.abs(z)) {
            return x >= 0 ? Direction.EAST : Direction.WEST;
        }
        if (Math.abs(y) >= Math.abs(z)) {
            return y >= 0 ? Direction.UP : Direction.DOWN;
        }
        return z >= 0 ? Direction.SOUTH : Direction.NORTH;
    }

    /** explode: an explosion of that radius caused by source; see {@link Explosion} for what it does. */
    public Explosion m_254849_(Entity source, double x, double y, double z, float radius,
            Level.ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(this, source, x, y, z, radius);
        explosion.explode();
        return explosion;
    }

    /** playSound: sounds do nothing. */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
    }

    /** addParticle: particles do nothing. */
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    // ---- entities ----

    /**
     * addFreshEntity: the entity joins this level (its level is set to this one) unless it is
     * removed, already here, or an EntityJoinLevelEvent listener cancels.
     */
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_() || m_8791_(entity.m_20148_()) != null) {
            return false;
        }
        entity.setLevel(this);
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) {
            return false;
        }
        entities.add(entity);
        return true;
    }

    /** Host helper: takes the entity out of this level at once (an entity moving to another level). */
    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    /** getEntity by id: a live entity of this level, or null. */
    public Entity m_6815_(int id) {
        for (Entity entity : entities) {
            if (entity.m_19879_() == id && !entity.m_213877_()) {
                return entity;
            }
        }
        return null;
    }

    /** getEntity by UUID: a live entity of this level, or null. */
    public Entity m_8791_(UUID uuid) {
        for (Entity entity : entities) {
            if (entity.m_20148_().equals(uuid) && !entity.m_213877_()) {
                return entity;
            }
        }
        return null;
    }

    /** players: the live players in this level. */
    public List<? extends Player> m_6907_() {
        return livePlayers(Player.class);
    }

    /** The live players of that class in this level, in joining order. */
    protected <P extends Player> List<P> livePlayers(Class<P> type) {
        List<P> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && !entity.m_213877_()) {
                players.add(type.cast(entity));
            }
        }
        return players;
    }

    /** getPlayerByUUID: a live player of this level, or null. */
    public Player m_46003_(UUID uuid) {
        return m_8791_(uuid) instanceof Player player ? player : null;
    }

    /**
     * getNearestPlayer: the nearest player within distance (any distance when negative) of the
     * point; spectators never count, creative players not when {@code noCreative}.
     */
    public Player m_45924_(double x, double y, double z, double distance, boolean noCreative) {
        Player nearest = null;
        double best = distance < 0 ? Double.MAX_VALUE : distance * distance;
        for (Player player : m_6907_()) {
            double away = player.m_20275_(x, y, z);
            if (!player.m_5833_() && !(noCreative && player.m_7500_()) && away < best) {
                nearest = player;
                best = away;
            }
        }
        return nearest;
    }

    /** getNearestPlayer: the nearest player to the entity that the conditions let it target. */
    public Player m_45946_(TargetingConditions conditions, LivingEntity looker) {
        Player nearest = null;
        double best = Double.MAX_VALUE;
        for (Player player : m_6907_()) {
            double away = player.m_20280_(looker);
            if (conditions.m_26885_(looker, player) && away < best) {
                nearest = player;
                best = away;
            }
        }
        return nearest;
    }

    /**
     * getEntities: the live entities other than {@code except} whose box meets the area and which
     * pass the filter; the parts of multipart entities are candidates too. The list is new and
     * may be changed by the caller.
     */
    public List<Entity> m_6249_(Entity except, AABB area, Predicate<? super Entity> filter) {
        return collect(area, entity -> entity != except && filter.test(entity));
    }

    /** getEntitiesOfClass: the live entities of that class whose box meets the area and which pass the filter. */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : collect(area, type::isInstance)) {
            T typed = type.cast(entity);
            if (filter.test(typed)) {
                found.add(typed);
            }
        }
        return found;
    }

    /** getEntitiesOfClass, leaving out spectators. */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB area) {
        return m_6443_(type, area, entity -> !entity.m_5833_());
    }

    private List<Entity> collect(AABB area, Predicate<Entity> test) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity.m_213877_()) {
                continue;
            }
            if (entity.m_20191_().m_82381_(area) && test.test(entity)) {
                found.add(entity);
            }
            if (entity.isMultipartEntity()) {
                for (PartEntity<?> part : entity.getParts()) {
                    if (part.m_20191_().m_82381_(area) && test.test(part)) {
                        found.add(part);
                    }
                }
            }
        }
        return found;
    }

    /** Which blocks an explosion may break. */
    public enum ExplosionInteraction {
        NONE
    }
}
