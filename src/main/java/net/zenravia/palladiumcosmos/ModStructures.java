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
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;

/**
 * Estruturas de mod que nao nascem, <b>por dimensao</b>.
 *
 * <p>A lista de barradas fica em {@code config/palladiumcosmos-structures.json}
 * (dimensao -> ids). A gamerule {@code doModStructures}, quando desligada,
 * barra toda estrutura de mod no overworld. Estruturas {@code minecraft:}
 * nunca sao barradas.
 */
public final class ModStructures {
    /**
     * Name of the file inside the Forge config directory; load and save both resolve it through
     * file(), so renaming it orphans any existing list.
     */
    private static final String FILE = "palladiumcosmos-structures.json";
    /** Chave da lista de barradas no JSON. */
    private static final String LIST_KEY = "blocked";
    /**
     * Written as the first key of every save so the JSON explains itself; load never reads it and
     * only looks at LIST_KEY.
     */
    private static final String NOTE_KEY = "_leia_me";
    private static final String NOTE =
            "Estruturas de mod que NAO nascem, por dimensao, em qualquer mundo. "
            + "Edite pelo menu do mod (tecla K) ou aqui, com o jogo fechado.";
    /** Ticks entre leituras da gamerule. */
    private static final int INTERVAL = 20;

    private static final Logger LOGGER = LogUtils.getLogger();

    /** /gamerule doModStructures — ligado por padrao. */
    public static GameRules.Key<GameRules.BooleanValue> RULE;

    /** Cache da gamerule (uma leitura por segundo, nao por estrutura). */
    private static volatile boolean allowed = true;
    /** Dimensao (id como string) -> ids de estrutura barradas nela. Imutavel: troca inteira. */
    private static volatile Map<String, Set<String>> blocked = Map.of();
    /** dimensao -> estruturas de mod que existem nela. Lazy; zerado ao carregar o overworld. */
    @Nullable
    private static volatile Map<String, List<String>> catalogue;
    /**
     * Counts end-of-tick events for the Mirror; only its value modulo INTERVAL matters, so the
     * absolute number is never used.
     */
    private static int counter;
    /** Raio de busca, em chunks, do {@link #locate}. */
    private static final int SEARCH_CHUNKS = 100;

    private ModStructures() {}

    static void init() {
        // Registered once with a default of true, so a world that never touches the rule lets
        // every mod structure spawn. RULE stays null until init runs, and the Mirror reads it on
        // level load and every INTERVAL ticks.
        RULE = GameRules.m_46189_("doModStructures", GameRules.Category.UPDATES,
                GameRules.BooleanValue.m_46250_(true));
        // Blocked lists are read at startup, before any world exists, so they apply to every world
        // and not to a single save.
        load();
    }

    // ---- A barreira -------------------------------------------------------

    /**
     * Esta estrutura nao pode brotar aqui? So estruturas de mod (namespace
     * diferente de {@code minecraft}) podem ser barradas.
     */
    public static boolean blocks(ServerLevel level, Structure structure) {
        // Looks the structure up in this level's live registry. A structure with no id there gets
        // null and is never blocked.
        ResourceLocation id = level.m_9598_()
                .m_175515_(Registries.f_256944_).m_7981_(structure);
        // Vanilla structures are always allowed, whatever the rule or the file says.
        if (id == null || id.m_135827_().equals("minecraft")) {
            return false;
        }
        // Gamerule desligada barra toda estrutura de mod, mas so no overworld.
        if (!allowed && level.m_46472_().equals(Level.f_46428_)) {
            return true;
        }
        // A dimension with no entry falls back to an empty set, so it blocks nothing.
        return blocked.getOrDefault(level.m_46472_().m_135782_().toString(), Set.of()).contains(id.toString());
    }

    // ---- Catalogo ---------------------------------------------------------

    /** Dimensoes com ao menos uma estrutura de mod. */
    public static List<String> dimensions(MinecraftServer server) {
        // Key order comes from the TreeMap in catalogue(), so the copy lists dimensions
        // alphabetically.
        return List.copyOf(catalogue(server).keySet());
    }

    public static List<String> structures(MinecraftServer server, String dimension) {
        // An unknown dimension, or one with no mod structures, yields an empty list rather than
        // null.
        return catalogue(server).getOrDefault(dimension, List.of());
    }

    /**
     * Built once, then served from the volatile field until the overworld loads again. The local
     * copy stops a concurrent reset from turning the return value into null halfway through.
     */
    private static Map<String, List<String>> catalogue(MinecraftServer server) {
        Map<String, List<String>> known = catalogue;
        if (known != null) {
            return known;
        }
        Map<String, List<String>> built = new TreeMap<>();
        for (ServerLevel level : server.m_129785_()) {
            List<String> found = scan(level);
            // Dimensions without a mod structure are left out, so dimensions() lists only those
            // with something to toggle.
            if (!found.isEmpty()) {
                built.put(level.m_46472_().m_135782_().toString(), found);
            }
        }
        // Published as an immutable map, so callers cannot change the shared cache.
        known = java.util.Collections.unmodifiableMap(built);
        catalogue = known;
        return known;
    }

    /**
     * Estruturas de mod de algum structure_set cujos biomas aparecem no
     * gerador desta dimensao, pelo registro ao vivo.
     */
    private static List<String> scan(ServerLevel level) {
        Registry<Structure> registry = level.m_9598_().m_175515_(Registries.f_256944_);
        // Biomes the generator can place in this dimension. A structure counts only if one of its
        // allowed biomes is among them.
        Set<Holder<Biome>> here = level.m_7726_().m_8481_().m_62218_().m_207840_();
        // A TreeSet removes a structure that appears in several structure sets and keeps the list
        // sorted.
        Set<String> found = new TreeSet<>();
        for (StructureSet set : level.m_9598_().m_175515_(Registries.f_256998_)) {
            for (StructureSet.StructureSelectionEntry entry : set.f_210003_()) {
                Structure structure = entry.f_210026_().m_203334_();
                ResourceLocation id = registry.m_7981_(structure);
                // Same namespace rule as blocks(): vanilla structures are never offered for
                // toggling.
                if (id != null
                        && !id.m_135827_().equals("minecraft")
                        && here.stream().anyMatch(structure.m_226559_()::m_203333_)) {
                    found.add(id.toString());
                }
            }
        }
        return List.copyOf(found);
    }

    // ---- O que e barrado ---------------------------------------------------

    public static Set<String> blockedIds(String dimension) {
        return blocked.getOrDefault(dimension, Set.of());
    }

    /**
     * Inverte "esta estrutura pode nascer nesta dimensao" e grava o JSON.
     */
    public static void toggle(String dimension, String id) {
        // A mutable copy, because the stored sets are immutable and shared with readers.
        Set<String> next = new HashSet<>(blockedIds(dimension));
        // remove returns false when the id was absent, so one call flips the state. Example: {a}
        // becomes {} and {} becomes {a}.
        if (!next.remove(id)) {
            next.add(id);
        }
        store(dimension, next);
    }

    /** "Liga tudo" / "Desliga tudo" de uma dimensao, de uma vez. */
    public static void setAll(MinecraftServer server, String dimension, boolean on) {
        // "On" clears the dimension's list. "Off" blocks exactly what the catalogue holds now, so
        // a mod structure outside the catalogue stays allowed.
        store(dimension, on ? Set.of() : new HashSet<>(structures(server, dimension)));
    }

    /**
     * Copy-on-write: readers in blocks() always see either the old map or the new one, never a
     * half-edited map. Every change is saved to disk at once.
     */
    private static void store(String dimension, Set<String> next) {
        Map<String, Set<String>> all = new TreeMap<>(blocked);
        // An empty set drops the dimension key, so the file never holds empty arrays.
        if (next.isEmpty()) {
            all.remove(dimension);
        } else {
            all.put(dimension, Set.copyOf(next));
        }
        blocked = Map.copyOf(all);
        save();
    }

    // ---- Localizar ---------------------------------------------------------

    /**
     * A dimensao viva pelo id (null se essa dimensao nao esta carregada).
     */
    @Nullable
    public static ServerLevel level(MinecraftServer server, String dimension) {
        // Compares against the full id string, such as "minecraft:the_nether", the same form used
        // as keys in blocked and in the catalogue.
        for (ServerLevel level : server.m_129785_()) {
            if (level.m_46472_().m_135782_().toString().equals(dimension)) {
                return level;
            }
        }
        return null;
    }

    /**
     * A estrutura com esse id mais perto de {@code from}, ou null.
     */
    @Nullable
    public static BlockPos locate(ServerLevel level, String id, BlockPos from) {
        Registry<Structure> registry = level.m_9598_().m_175515_(Registries.f_256944_);
        // An id missing from the registry returns null before any search begins.
        Structure structure = registry.m_7745_(new ResourceLocation(id));
        if (structure == null) {
            return null;
        }
        // Searches up to SEARCH_CHUNKS chunks from the start position, for this one structure
        // only. The final false asks for any structure, not only ones not yet found.
        Pair<BlockPos, Holder<Structure>> found = level.m_7726_().m_8481_().m_223037_(level,
                HolderSet.m_205809_(registry.m_263177_(structure)), from, SEARCH_CHUNKS, false);
        return found == null ? null : found.getFirst();
    }

    // ---- Persistencia ------------------------------------------------------

    private static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve(FILE);
    }

    private static void load() {
        Path path = file();
        // No file leaves the current map as it is, which is empty at startup, so nothing is
        // blocked.
        if (!Files.exists(path)) {
            return;
        }
        try {
            JsonObject root = JsonParser.parseString(Files.readString(path)).getAsJsonObject();
            // A file without the list key is ignored as a whole, and the current map stays.
            if (!root.has(LIST_KEY)) {
                return;
            }
            Map<String, Set<String>> found = new TreeMap<>();
            JsonElement list = root.get(LIST_KEY);
            // Arrays come from the older global format and are read as the overworld list.
            // Anything else must be an object keyed by dimension.
            if (list.isJsonArray()) {
                // Formato velho: um array global, que sempre foi do overworld.
                found.put(Level.f_46428_.m_135782_().toString(), read(list));
            } else {
                for (String dimension : list.getAsJsonObject().keySet()) {
                    found.put(dimension, read(list.getAsJsonObject().get(dimension)));
                }
            }
            // Replaced only after the whole file has parsed. Any error, such as a non-string
            // element in read(), leaves the previous map in place and only logs a warning.
            blocked = Map.copyOf(found);
        } catch (Exception failure) {
            LOGGER.warn("Nao deu para ler {}: {}", FILE, failure.toString());
        }
    }

    private static Set<String> read(JsonElement array) {
        Set<String> found = new HashSet<>();
        for (JsonElement element : array.getAsJsonArray()) {
            found.add(element.getAsString());
        }
        // Duplicate ids in the file collapse to one, and the set is stored immutable.
        return Set.copyOf(found);
    }

    private static void save() {
        JsonObject root = new JsonObject();
        root.addProperty(NOTE_KEY, NOTE);
        JsonObject byDimension = new JsonObject();
        // Keys and ids are sorted on every save, so the same blocked state always writes the same
        // file.
        for (Map.Entry<String, Set<String>> entry : new TreeMap<>(blocked).entrySet()) {
            JsonArray list = new JsonArray();
            for (String id : new TreeSet<>(entry.getValue())) { // ordem estavel: diff limpo
                list.add(id);
            }
            byDimension.add(entry.getKey(), list);
        }
        root.add(LIST_KEY, byDimension);
        try {
            // Overwrites the whole file. A failed write is only logged, and the in-memory map
            // keeps the change for this session.
            Files.writeString(file(), new GsonBuilder().setPrettyPrinting().create().toJson(root));
        } catch (Exception failure) {
            LOGGER.warn("Nao deu para gravar {}: {}", FILE, failure.toString());
        }
    }

    // ---- Espelho da gamerule ----------------------------------------------

    /** A gamerule ao vivo, para a barreira nao pagar uma leitura por estrutura. */
    public static final class Mirror {
        private Mirror() {}

        @SubscribeEvent
        public static void onLevelLoad(LevelEvent.Load event) {
            // Only the overworld load refreshes the flag, because the rule is read there and
            // blocks() applies it only there.
            if (event.getLevel() instanceof ServerLevel level
                    && level.m_46472_().equals(Level.f_46428_)) {
                // Read at load time so the first chunks of a new world already respect the rule,
                // before the first tick sample.
                allowed = level.m_46469_().m_46207_(RULE);
                // Mundo novo: o catalogo e refeito na proxima consulta.
                catalogue = null;
            }
        }

        @SubscribeEvent
        public static void onServerTick(TickEvent.ServerTickEvent event) {
            // Samples once every INTERVAL end-of-tick events, about once a second at 20 ticks per
            // second, so a /gamerule change shows up within that delay.
            if (event.phase == TickEvent.Phase.END && ++counter % INTERVAL == 0) {
                MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
                // Ticks can arrive without a running server; in that case the cached value stays.
                if (server != null) {
                    allowed = server.m_129900_().m_46207_(RULE);
                }
            }
        }
    }
}
