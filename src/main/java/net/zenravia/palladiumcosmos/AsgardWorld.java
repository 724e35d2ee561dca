/*
 * Installs a prebuilt world for the palladiumcosmos:asgard dimension and keeps players and NPCs in
 * order there. Before the server starts, a zip bundled on the classpath is extracted into the
 * dimension's folder, unless its region directory already holds a non-empty .mca file. A player
 * who enters the dimension, or whose m_20186_ value drops below -20 there, goes to the fixed spawn
 * point. Any AsgardNpc near spawn is then removed or re-created at its home point. Odin and
 * Heimdall are placed only when OnceFlag.claim succeeds for NPC_FLAG.
 */
package net.zenravia.palladiumcosmos;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@Mod.EventBusSubscriber(modid = "palladiumcosmos", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class AsgardWorld {

    private AsgardWorld() {
    }

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * The level key compared against event targets and the player's current level key, and looked
     * up to find the level where sendHome re-creates NPCs.
     */
    public static final ResourceKey<Level> ASGARD =
            ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("palladiumcosmos", "asgard"));

    /**
     * Key passed to OnceFlag.claim, so the first NPC placement happens at most once per claim that
     * succeeds.
     */
    private static final String NPC_FLAG = "palladiumcosmos_asgard_npcs";

    /**
     * The leading slash makes getResourceAsStream resolve from the classpath root rather than from
     * this class's package.
     */
    private static final String WORLD_ZIP = "/data/palladiumcosmos/asgard_world.zip";

    /**
     * The .5 offsets put the player in the middle of block x 9, z 163.
     */
    static final double SPAWN_X = 9.5;
    static final double SPAWN_Y = 43.0;
    static final double SPAWN_Z = 163.5;

    private static final double ODIN_X = -56.5;
    private static final double ODIN_Y = 15.0;
    private static final double ODIN_Z = 80.5;

    private static final double HEIMDALL_X = 7.5;
    private static final double HEIMDALL_Y = 39.0;
    private static final double HEIMDALL_Z = 118.5;

    @SubscribeEvent
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        // An IOException is only logged, so the server still starts, possibly with a partly
        // extracted folder.
        try {
            install(event.getServer());
        } catch (IOException e) {
            LOGGER.error("Nao foi possivel instalar o mundo de Asgard", e);
        }
    }

    private static void install(MinecraftServer server) throws IOException {
        // Normalizing here matters because each entry path is normalized too, and the startsWith
        // check below compares the two forms.
        Path folder = DimensionType.m_196975_(ASGARD, server.m_129843_(LevelResource.f_78182_))
                .normalize();
        Path region = folder.resolve("region");

        // Stops existing region data from being overwritten on every restart. An empty region
        // directory, or one with only zero-byte .mca files, still triggers extraction.
        if (hasWorldData(region)) {
            return;
        }

        try (InputStream raw = AsgardWorld.class.getResourceAsStream(WORLD_ZIP)) {
            if (raw == null) {
                LOGGER.error("{} nao esta no jar; Asgard vai nascer vazia", WORLD_ZIP);
                return;
            }

            Files.createDirectories(folder);

            try (ZipInputStream zip = new ZipInputStream(raw)) {
                for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                    if (entry.isDirectory()) {
                        continue;
                    }
                    // Backslashes become slashes so that Windows-style entry names resolve into
                    // subfolders. normalize collapses "..", so an entry such as "../level.dat"
                    // resolves above folder and fails the check below.
                    Path out = folder.resolve(entry.getName().replace('\\', '/')).normalize();
                    // skip entries that would land outside the dimension folder
                    if (!out.startsWith(folder)) {
                        continue;
                    }
                    // Parents are created for each file because the archive may hold no directory
                    // entries.
                    Files.createDirectories(out.getParent());
                    // Copying from the ZipInputStream reads only the current entry's bytes.
                    // REPLACE_EXISTING overwrites files already present in a folder whose region
                    // check failed.
                    Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }

        LOGGER.info("Mundo de Asgard instalado em {}", folder);
    }

    private static boolean hasWorldData(Path region) throws IOException {
        if (!Files.isDirectory(region)) {
            return false;
        }
        // try-with-resources closes the directory stream that Files.list opens.
        try (Stream<Path> files = Files.list(region)) {
            return files.anyMatch(AsgardWorld::isRealRegion);
        }
    }

    private static boolean isRealRegion(Path file) {
        try {
            // A file whose size cannot be read counts as not real, so one bad file cannot abort
            // the check.
            return file.getFileName().toString().endsWith(".mca") && Files.size(file) > 0;
        } catch (IOException e) {
            return false;
        }
    }

    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (ASGARD.equals(event.getTo()) && event.getEntity() instanceof ServerPlayer player) {
            toSpawn(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, so the check runs once per tick. Players that are not
        // ServerPlayer instances are skipped.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }
        if (!player.m_9236_().m_46472_().equals(ASGARD)) {
            return;
        }
        // For example, a value of -20.5 triggers the move and -20.0 does not.
        if (player.m_20186_() < -20.0) {
            toSpawn(player);
        }
    }

    private static void toSpawn(ServerPlayer player) {
        player.m_6021_(SPAWN_X, SPAWN_Y, SPAWN_Z);
        player.m_20256_(Vec3.f_82478_);
        player.f_19864_ = true;
        player.f_19789_ = 0.0F;

        ServerLevel level = (ServerLevel) player.m_9236_();
        // Any Odin or Heimdall standing within 6 blocks of spawn is sent home each time a player
        // arrives.
        clearThrone(level);
        ensureNpcs(level);
    }

    private static void ensureNpcs(ServerLevel level) {
        if (!OnceFlag.claim(level, NPC_FLAG)) {
            return;
        }

        spawn(level, AsgardNpc.ODIN.get(), "entity.palladiumcosmos.odin",
                ODIN_X, ODIN_Y, ODIN_Z);
        spawn(level, AsgardNpc.HEIMDALL.get(), "entity.palladiumcosmos.heimdall",
                HEIMDALL_X, HEIMDALL_Y, HEIMDALL_Z);
        LOGGER.info("Odin e Heimdall colocados em Asgard");
    }

    private static void clearThrone(ServerLevel level) {
        // The box reaches 6 blocks each way: x 3.5 to 15.5, y 37 to 49, z 157.5 to 169.5.
        AABB around = new AABB(
                SPAWN_X - 6, SPAWN_Y - 6, SPAWN_Z - 6,
                SPAWN_X + 6, SPAWN_Y + 6, SPAWN_Z + 6);
        // VILTRUMITE NPCs are only removed. Every other AsgardNpc goes through sendHome and is
        // re-created.
        for (AsgardNpc npc : level.m_45976_(AsgardNpc.class, around)) {
            // The once-only flag never places them again, so the gods go back to their homes.
            if (npc.m_6095_() == AsgardNpc.VILTRUMITE.get()) npc.m_146870_(); else sendHome(npc);
        }
    }

    /**
     * The NPC is removed first, then a new one is made in the ASGARD level, not in the NPC's own
     * level. Any type other than HEIMDALL comes back as Odin.
     */
    static void sendHome(AsgardNpc npc) {
        npc.m_146870_();

        MinecraftServer server = npc.m_9236_().m_7654_();
        // With no server or no Asgard level, the NPC stays removed and nothing replaces it.
        if (server == null) {
            return;
        }
        ServerLevel asgard = server.m_129880_(ASGARD);
        if (asgard == null) {
            return;
        }

        if (npc.m_6095_() == AsgardNpc.HEIMDALL.get()) {
            spawn(asgard, AsgardNpc.HEIMDALL.get(), "entity.palladiumcosmos.heimdall",
                    HEIMDALL_X, HEIMDALL_Y, HEIMDALL_Z);
        } else {
            spawn(asgard, AsgardNpc.ODIN.get(), "entity.palladiumcosmos.odin",
                    ODIN_X, ODIN_Y, ODIN_Z);
        }
    }

    private static void spawn(ServerLevel level, EntityType<AsgardNpc> type, String name,
                              double x, double y, double z) {
        // Floor then shift by 4 gives chunk coordinates. ODIN_X -56.5 floors to -57, and -57 >> 4
        // is -4. ODIN_Z 80.5 gives 80 >> 4 = 5.
        level.m_6325_(Mth.m_14107_(x) >> 4, Mth.m_14107_(z) >> 4);

        AsgardNpc npc = type.m_20615_(level);
        // When m_20615_ returns null, no entity is added.
        if (npc == null) {
            return;
        }
        npc.m_7678_(x, y, z, 0.0F, 0.0F);
        npc.m_5616_(0.0F);
        // The name is a translatable component built from the key passed in.
        npc.m_6593_(Component.m_237115_(name));
        level.m_7967_(npc);
    }
}
