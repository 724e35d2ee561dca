package net.zenravia.palladiumcosmos;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.datafixers.util.Pair;
import com.mojang.logging.LogUtils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;

/**
 * Estruturas de mod que nao nascem, por dimensao. A lista fica em
 * {@code config/palladiumcosmos-structures.json}; a regra {@code doModStructures}
 * desligada bloqueia todas as estruturas de mod no Overworld.
 */
public final class ModStructures {

    private static final String FILE = "palladiumcosmos-structures.json";
    private static final String LIST_KEY = "blocked";
    private static final String NOTE_KEY = "_leia_me";
    private static final String NOTE = "Estruturas de mod que NAO nascem, por dimensao, em qualquer mundo. Edite pelo menu do mod (tecla K) ou aqui, com o jogo fechado.";
    // A cada quantos ticks a regra do Overworld e relida.
    private static final int INTERVAL = 20;
    private static final Logger LOGGER = LogUtils.getLogger();

    /** Regra do Overworld: se estruturas de mod nascem nele. */
    public static GameRules.Key<GameRules.BooleanValue> RULE;

    /** Copia da regra do Overworld, para a thread de geracao nunca ler regra nenhuma. */
    private static volatile boolean allowed = true;

    /** id da dimensao -> estruturas que nao nascem nela. */
    private static volatile Map<String, Set<String>> blocked = Map.of();

    /** id da dimensao -> estruturas de mod que podem nascer nela. {@code null} ate ser montado. */
    @Nullable
    private static volatile Map<String, List<String>> catalogue;

    private static int counter;

    /** Raio, em chunks, onde procurar uma estrutura. */
    private static final int SEARCH_CHUNKS = 100;

    private ModStructures() {
    }

    static void init() {
        RULE = GameRules.m_46189_("doModStructures",
                GameRules.Category.UPDATES, GameRules.BooleanValue.m_46250_(true));
        load();
    }

    /** {@code true} quando a estrutura de mod nao deve nascer nesta dimensao. */
    public static boolean blocks(ServerLevel level, Structure structure) {
        // Only structures outside the "minecraft" namespace are ever blocked; an id missing from
        // the registry is never blocked either, so vanilla generation is not touched by this
        // class.
        ResourceLocation id = level.m_9598_().m_175515_(Registries.f_256944_).m_7981_(structure);
        if (id == null || id.m_135827_().equals("minecraft")) {
            return false;
        }
        // The doModStructures rule applies only to the Overworld and wins over the per-dimension
        // list there; other dimensions go by the list alone.
        if (!allowed && level.m_46472_().equals(Level.f_46428_)) {
            return true;
        }
        // Keys are full dimension ids such as "minecraft:overworld", and values are full structure
        // ids; a dimension with no entry blocks nothing.
        return blocked.getOrDefault(level.m_46472_().m_135782_().toString(), Set.of())
                .contains(id.toString());
    }

    /** Dimensoes em que alguma estrutura de mod pode nascer. */
    public static List<String> dimensions(MinecraftServer server) {
        return List.copyOf(catalogue(server).keySet());
    }

    /** Estruturas de mod que podem nascer numa dimensao. */
    public static List<String> structures(MinecraftServer server, String dimension) {
        return catalogue(server).getOrDefault(dimension, List.of());
    }

    private static Map<String, List<String>> catalogue(MinecraftServer server) {
        // Read the volatile field once, so a concurrent reset to null between the check and the
        // return cannot make this method return null.
        Map<String, List<String>> cached = catalogue;
        if (cached != null) {
            return cached;
        }
        // Two threads may both build the catalogue at once; each build is complete and immutable,
        // so whichever write lands last is harmless.
        Map<String, List<String>> built = new TreeMap<>();
        for (ServerLevel level : server.m_129785_()) {
            List<String> found = scan(level);
            // Dimensions where no mod structure can spawn are left out, so they never appear in
            // the menu list.
            if (!found.isEmpty()) {
                built.put(level.m_46472_().m_135782_().toString(), found);
            }
        }
        // Map.copyOf drops the TreeMap ordering, so callers of dimensions() get no guaranteed key
        // order.
        cached = Map.copyOf(built);
        catalogue = cached;
        return cached;
    }

    private static List<String> scan(ServerLevel level) {
        Registry<Structure> registry = level.m_9598_().m_175515_(Registries.f_256944_);
        // Biomas que o gerador desta dimensao pode produzir.
        Set<Holder<Biome>> here = level.m_7726_().m_8481_().m_62218_().m_207840_();
        Set<String> found = new TreeSet<>();
        for (StructureSet set : level.m_9598_().m_175515_(Registries.f_256998_)) {
            for (StructureSet.StructureSelectionEntry entry : set.f_210003_()) {
                Structure structure = entry.f_210026_().m_203334_();
                ResourceLocation id = registry.m_7981_(structure);
                if (id == null || id.m_135827_().equals("minecraft")) {
                    continue;
                }
                // A structure counts for this dimension if any biome the generator can produce is
                // among the structure's allowed biomes; this checks possibility, not actual
                // placement.
                if (here.stream().anyMatch(structure.m_226559_()::m_203333_)) {
                    found.add(id.toString());
                }
            }
        }
        // The TreeSet keeps the ids sorted and free of duplicates before they are copied into the
        // immutable list.
        return List.copyOf(found);
    }

    /** O que a dimensao proibiu. Pode citar um mod que nao esta instalado. */
    public static Set<String> blockedIds(String dimension) {
        return blocked.getOrDefault(dimension, Set.of());
    }

    /** Marca ou desmarca uma estrutura naquela dimensao. */
    public static void toggle(String dimension, String id) {
        // Copied because blockedIds returns the shared immutable set. Removing an id that is
        // present unblocks it; otherwise it gets added.
        Set<String> next = new HashSet<>(blockedIds(dimension));
        if (!next.remove(id)) {
            next.add(id);
        }
        store(dimension, next);
    }

    /** Todas proibidas, ou todas liberadas, naquela dimensao. */
    public static void setAll(MinecraftServer server, String dimension, boolean allowed) {
        // Blocking everything uses the current catalogue, so a blocked id whose mod is no longer
        // installed is dropped from that dimension.
        store(dimension, allowed ? Set.of() : new HashSet<>(structures(server, dimension)));
    }

    private static void store(String dimension, Set<String> next) {
        // Copy-on-write: readers on the generation thread see either the whole old map or the
        // whole new one, never a half-changed map.
        Map<String, Set<String>> all = new TreeMap<>(blocked);
        // An empty set removes the dimension key, so the saved file never holds empty lists.
        if (next.isEmpty()) {
            all.remove(dimension);
        } else {
            all.put(dimension, Set.copyOf(next));
        }
        blocked = Map.copyOf(all);
        save();
    }

    @Nullable
    public static ServerLevel level(MinecraftServer server, String dimension) {
        for (ServerLevel level : server.m_129785_()) {
            if (level.m_46472_().m_135782_().toString().equals(dimension)) {
                return level;
            }
        }
        return null;
    }

    /**
     * Posicao da estrutura mais proxima de {@code from}, ou {@code null} se o
     * id nao existe ou nada foi achado no raio.
     */
    @Nullable
    public static BlockPos locate(ServerLevel level, String id, BlockPos from) {
        Registry<Structure> registry = level.m_9598_().m_175515_(Registries.f_256944_);
        // new ResourceLocation throws on an id with invalid characters; only an id that parses but
        // is not registered returns null here.
        Structure structure = registry.m_7745_(new ResourceLocation(id));
        if (structure == null) {
            return null;
        }
        // Searches within SEARCH_CHUNKS (100) chunks; the false flag keeps already-generated
        // structures from being skipped, so existing ones can be found.
        Pair<BlockPos, Holder<Structure>> found = level.m_7726_().m_8481_().m_223037_(
                level, HolderSet.m_205809_(registry.m_263177_(structure)),
                from, SEARCH_CHUNKS, false);
        return found == null ? null : found.getFirst();
    }

    private static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve(FILE);
    }

    /**
     * A missing file, a file without the "blocked" key, or any parse error leaves the current map
     * unchanged, which is empty at startup; a read failure is only logged.
     */
    private static void load() {
        Path path = file();
        if (!Files.exists(path)) {
            return;
        }
        try {
            JsonObject root = JsonParser.parseString(Files.readString(path)).getAsJsonObject();
            if (!root.has(LIST_KEY)) {
                return;
            }
            Map<String, Set<String>> found = new TreeMap<>();
            JsonElement list = root.get(LIST_KEY);
            // Two formats are accepted: a bare array, which is read as Overworld-only, or an
            // object keyed by dimension. save() always writes the object form.
            if (list.isJsonArray()) {
                // Uma lista solta vale para o Overworld.
                found.put(Level.f_46428_.m_135782_().toString(), read(list));
            } else {
                for (String dimension : list.getAsJsonObject().keySet()) {
                    found.put(dimension, read(list.getAsJsonObject().get(dimension)));
                }
            }
            // The map is swapped in only after the whole file has parsed, so a malformed entry
            // discards the entire file rather than part of it.
            blocked = Map.copyOf(found);
        } catch (Exception failure) {
            LOGGER.warn("Nao deu para ler {}: {}", FILE, failure.toString());
        }
    }

    private static Set<String> read(JsonElement array) {
        Set<String> found = new HashSet<>();
        for (JsonElement element : array.getAsJsonArray()) {
            // getAsString throws on a non-primitive element, which sends the whole load to the
            // catch block.
            found.add(element.getAsString());
        }
        return Set.copyOf(found);
    }

    private static void save() {
        JsonObject root = new JsonObject();
        root.addProperty(NOTE_KEY, NOTE);
        JsonObject byDimension = new JsonObject();
        // Dimensions and ids are sorted so the file is stable between saves and easy to diff.
        for (Map.Entry<String, Set<String>> entry : new TreeMap<>(blocked).entrySet()) {
            JsonArray list = new JsonArray();
            for (String id : new TreeSet<>(entry.getValue())) {
                list.add(id);
            }
            byDimension.add(entry.getKey(), list);
        }
        root.add(LIST_KEY, byDimension);
        try {
            // The file is rewritten on every toggle; if the write fails, only a warning is logged
            // and the in-memory change stays.
            Files.writeString(file(), new GsonBuilder().setPrettyPrinting().create().toJson(root));
        } catch (Exception failure) {
            LOGGER.warn("Nao deu para gravar {}: {}", FILE, failure.toString());
        }
    }

    /**
     * Copia a regra do Overworld para {@link #allowed}, que a thread de
     * geracao le no lugar da regra.
     */
    @Mod.EventBusSubscriber(modid = "palladiumcosmos", bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static final class Mirror {

        private Mirror() {
        }

        /** Ao carregar o Overworld, le a regra e descarta o catalogo. */
        @SubscribeEvent
        public static void onLevelLoad(LevelEvent.Load event) {
            if (event.getLevel() instanceof ServerLevel level
                    && level.m_46472_().equals(Level.f_46428_)) {
                // The rule is read when the Overworld loads so the first chunks generated already
                // see the correct value; the catalogue is dropped so it is rebuilt for the new
                // world's registries.
                allowed = level.m_46469_().m_46207_(RULE);
                catalogue = null;
            }
        }

        @SubscribeEvent
        public static void onServerTick(TickEvent.ServerTickEvent event) {
            // With INTERVAL 20, the rule is re-read once every 20 server ticks, so a /gamerule
            // change can take up to that long to reach generation. The counter is only touched on
            // the server thread.
            if (event.phase != TickEvent.Phase.END || ++counter % INTERVAL != 0) {
                return;
            }
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            if (server != null) {
                // This reads the rules of the server's overworld, the same level onLevelLoad
                // checks.
                allowed = server.m_129900_().m_46207_(RULE);
            }
        }
    }
}
