// Stand-in for Minecraft's ServerLevel: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.level.BlockEvent;

/**
 * A level of the server. Unset positions read as its generator's ground ({@code baseState}); every
 * chunk is always there (loading one does nothing). The server calls {@link #tick()} once a tick.
 */
public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final ChunkGenerator generator;
    private final ServerChunkCache chunkSource;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final Map<ChunkPos, ChunkAccess> chunks = new HashMap<>();
    /** Ticks between the natural spawner's rounds (the game tries every tick; once a second is plenty here). */
    private static final int SPAWN_INTERVAL = 20;
    /** The most monsters the natural spawner fills a level with (the game's monster cap). */
    private static final int MONSTER_CAP = 70;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, ChunkGenerator generator) {
        super(dimension, false);
        this.server = server;
        this.generator = generator;
        this.chunkSource = new ServerChunkCache(generator, new RandomState());
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    @Override
    public ServerLevel m_6018_() {
        return this;
    }

    /**
     * One tick: game time advances, the natural spawner has its round once a second, then every
     * entity that is not removed ticks once (passengers too; vehicles do not tick their passengers),
     * and removed entities are dropped.
     */
    public void tick() {
        gameTime++;
        if (gameTime % SPAWN_INTERVAL == 0) {
            spawnMonsters();
        }
        for (Entity entity : new ArrayList<>(entities)) {
            if (!entity.m_213877_()) {
                entity.m_8119_();
            }
        }
        entities.removeIf(Entity::m_213877_);
    }

    /**
     * The natural spawner, plainly: only the overworld's biomes list a monster (the zombie). For each
     * player, one zombie is made on the ground 24 to 48 blocks away, unless the level holds
     * {@link #MONSTER_CAP} monsters or the spot fails the type's spawn placement; as in the game,
     * MobSpawnEvent.FinalizeSpawn (NATURAL) is posted, and only when no listener cancelled the spawn
     * is the mob finalized and added.
     */
    private void spawnMonsters() {
        if (!m_46472_().equals(f_46428_)) {
            return;
        }
        long monsters = entities.stream()
                .filter(e -> e.m_6095_() != null && e.m_6095_().m_20674_() == MobCategory.MONSTER).count();
        RandomSource random = m_213780_();
        for (ServerPlayer player : m_6907_()) {
            if (monsters >= MONSTER_CAP) {
                return;
            }
            double angle = random.m_188500_() * 2.0 * Math.PI;
            double distance = 24.0 + random.m_188500_() * 24.0;
            int x = (int) Math.floor(player.m_20185_() + Math.cos(angle) * distance);
            int z = (int) Math.floor(player.m_20189_() + Math.sin(angle) * distance);
            BlockPos pos = new BlockPos(x, m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z);
            // Only zombies are tried, one per player each round; the game's spawner picks mob
            // types from the biome's spawn list and spawns them in groups.
            if (!SpawnPlacements.m_217074_(EntityType.ZOMBIE, this, MobSpawnType.NATURAL, pos, random)) {
                continue;
            }
            Zombie zombie = EntityType.ZOMBIE.m_20615_(this);
            zombie.m_7678_(x + 0.5, pos.m_123342_(), z + 0.5, random.m_188501_() * 360.0F, 0.0F);
            MobSpawnEvent.FinalizeSpawn event = new MobSpawnEvent.FinalizeSpawn(zombie, this, MobSpawnType.NATURAL);
            MinecraftForge.EVENT_BUS.post(event);
            if (event.isSpawnCancelled()) {
                continue;
            }
            zombie.m_6518_(this, m_6436_(pos), MobSpawnType.NATURAL, null, null);
            if (m_7967_(zombie)) {
                monsters++;
            }
        }
    }

    @Override
    protected BlockState unsetState(int x, int y, int z) {
        return generator.baseState(y);
    }

    /**
     * Host helper: the player breaks the block at pos, as finished mining does in the game: a
     * BlockEvent.BreakEvent is posted (cancelling keeps the block), then the block is destroyed
     * through {@link #m_7740_} with the player as breaker. True when the block was broken.
     */
    public boolean playerBreakBlock(ServerPlayer player, BlockPos pos) {
        BlockState state = m_8055_(pos);
        if (state.isAir() || MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(this, pos, state, player))) {
            return false;
        }
        return m_7740_(pos, true, player, 512);
    }

    /** players: the live players in this level. */
    @Override
    public List<ServerPlayer> m_6907_() {
        return livePlayers(ServerPlayer.class);
    }

    /** getChunk: the chunk holding pos, the same object each time (it keeps structure starts and references). */
    @Override
    public ChunkAccess m_46865_(BlockPos pos) {
        return chunks.computeIfAbsent(new ChunkPos(pos.m_123341_() >> 4, pos.m_123343_() >> 4),
                chunkPos -> new ChunkAccess(this, chunkPos));
    }

    /** getChunk(x, z): loads the chunk; every chunk is always loaded here, so nothing happens. */
    public void m_6325_(int chunkX, int chunkZ) {
    }

    /** isLoaded: every position inside the build height is. */
    public boolean m_46805_(BlockPos pos) {
        return pos.m_123342_() >= m_141937_() && pos.m_123342_() < m_151558_();
    }

    /** getFluidState: the liquid of a liquid block, else none. */
    public FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).isLiquid() ? FluidState.LIQUID : FluidState.EMPTY;
    }

    /** getSharedSpawnPos: the ground at 0, 0. */
    public BlockPos m_220360_() {
        return new BlockPos(0, m_6924_(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0);
    }

    /** getChunkSource */
    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    /** getDataStorage: this level's saved data. */
    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    /** registryAccess: the server's. */
    public RegistryAccess m_9598_() {
        return server.m_206579_();
    }

    /** sendParticles to one player: particles do nothing. */
    public void m_8624_(ServerPlayer player, ParticleOptions particle, boolean force, double x, double y, double z,
            int count, double dx, double dy, double dz, double speed) {
    }

    /** sendParticles: nothing is drawn; returns how many players are near enough (32 blocks) to see them. */
    public int m_8767_(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy,
            double dz, double speed) {
        int seeing = 0;
        for (ServerPlayer player : m_6907_()) {
            if (player.m_20275_(x, y, z) < 32.0 * 32.0) {
                seeing++;
            }
        }
        return seeing;
    }
}
