// Stand-in for Minecraft's data-pack registry loading (RegistryDataLoader), for the worldgen registries the mod reads.
package net.minecraft.world.level.levelgen.structure;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The worldgen registries as the game reads them from data packs, here from the classpath:
 * {@code data/<ns>/worldgen/structure/<path>.json} (decoded by the codec of the structure type named in
 * "type", a type the mod registered through its DeferredRegister), {@code data/<ns>/worldgen/structure_set/
 * <path>.json} ("structures" with weights, a "minecraft:random_spread" placement) and the biome tags
 * {@code data/<ns>/tags/worldgen/biome/<path>.json} that "biomes" fields name as "#ns:path".
 * Biomes are known by id only: {@link #biome} gives the one Biome of an id.
 */
public final class WorldgenRegistries {
    private static final ResourceKey<Registry<Biome>> BIOME = ResourceKey.registryKey("worldgen/biome");
    /** Every biome mentioned so far, by id (dimensions and structures share these). */
    private static final MappedRegistry<Biome> BIOMES = new MappedRegistry<>(BIOME);
    private static final ResourceManager DATA = new ResourceManager("data");

    private WorldgenRegistries() {
    }

    /** The biome with this id, made on its first mention. */
    public static synchronized Holder<Biome> biome(ResourceLocation id) {
        Biome biome = BIOMES.m_7745_(id);
        return biome != null ? BIOMES.m_263177_(biome) : BIOMES.register(id, new Biome());
    }

    /** A biome list as data files write it: one id, a list of ids, or a tag "#ns:path". */
    public static HolderSet<Biome> biomes(JsonElement json) {
        List<Holder<Biome>> found = new ArrayList<>();
        if (json.isJsonArray()) {
            json.getAsJsonArray().forEach(entry -> addEntry(entry.getAsString(), found));
        } else {
            addEntry(json.getAsString(), found);
        }
        return new HolderSet.Direct<>(List.copyOf(found));
    }

    /** Adds a biome id, or every biome of a "#tag" (all copies of the tag file on the classpath, merged). */
    private static void addEntry(String entry, List<Holder<Biome>> into) {
        if (!entry.startsWith("#")) {
            // An unknown id makes a new empty biome here, while the game's loader rejects a biome
            // id it has not registered.
            into.add(biome(new ResourceLocation(entry)));
            return;
        }
        ResourceLocation tag = new ResourceLocation(entry.substring(1));
        List<Resource> copies = DATA.getResourceStack(
                new ResourceLocation(tag.m_135827_(), "tags/worldgen/biome/" + tag.m_135815_() + ".json"));
        if (copies.isEmpty()) {
            throw new IllegalArgumentException("Unknown biome tag " + entry);
        }
        // The values of every copy are added, so a "replace": true tag does not drop earlier
        // copies as it does in the game.
        for (Resource copy : copies) {
            for (JsonElement value : read(copy).getAsJsonArray("values")) {
                // An entry is "ns:id", "#ns:tag", or {"id": ..., "required": false} for another mod's biome.
                addEntry(value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString(),
                        into);
            }
        }
    }

    /** Reads every structure, then every structure set, on the classpath into the server's registries. */
    public static void load(RegistryAccess access) {
        MappedRegistry<Structure> structures = access.m_175515_(Registries.f_256944_);
        for (Map.Entry<ResourceLocation, JsonObject> file : dataFiles("worldgen/structure").entrySet()) {
            ResourceLocation typeId = new ResourceLocation(file.getValue().get("type").getAsString());
            StructureType<?> type = ForgeRegistries.byKey(Registries.f_256938_).getValue(typeId);
            if (type == null) {
                throw new IllegalStateException("Unknown structure type " + typeId + " in structure " + file.getKey());
            }
            structures.register(file.getKey(), type.codec().decode(file.getValue()));
        }
        MappedRegistry<StructureSet> sets = access.m_175515_(Registries.f_256998_);
        for (Map.Entry<ResourceLocation, JsonObject> file : dataFiles("worldgen/structure_set").entrySet()) {
            sets.register(file.getKey(), structureSet(file.getValue(), structures));
        }
    }

    private static StructureSet structureSet(JsonObject json, MappedRegistry<Structure> structures) {
        List<StructureSet.StructureSelectionEntry> entries = new ArrayList<>();
        for (JsonElement element : json.getAsJsonArray("structures")) {
            JsonObject entry = element.getAsJsonObject();
            Structure structure = structures.m_7745_(new ResourceLocation(entry.get("structure").getAsString()));
            if (structure == null) {
                throw new IllegalArgumentException("Unknown structure " + entry.get("structure"));
            }
            entries.add(new StructureSet.StructureSelectionEntry(structures.m_263177_(structure),
                    entry.get("weight").getAsInt()));
        }
        JsonObject placement = json.getAsJsonObject("placement");
        if (!placement.get("type").getAsString().equals("minecraft:random_spread")) {
            throw new IllegalArgumentException("Only random_spread placements are read: " + placement);
        }
        // Frequency, exclusion zone and locate offset are not read here, though the game's
        // random_spread placement takes them too.
        return new StructureSet(entries, new RandomSpreadStructurePlacement(
                placement.get("spacing").getAsInt(), placement.get("separation").getAsInt(),
                placement.has("spread_type") && placement.get("spread_type").getAsString().equals("triangular"),
                placement.get("salt").getAsInt()));
    }

    /**
     * Every {@code data/<ns>/<folder>/**.json} on the classpath, by id {@code ns:path} (its last copy): the files of
     * one data registry (e.g. "worldgen/structure", "dimension").
     */
    public static Map<ResourceLocation, JsonObject> dataFiles(String folder) {
        Map<ResourceLocation, JsonObject> found = new TreeMap<>();
        for (Map.Entry<ResourceLocation, List<Resource>> file : DATA.listResourceStacks(folder, ".json").entrySet()) {
            found.put(file.getKey(), read(file.getValue().get(file.getValue().size() - 1)));
        }
        return found;
    }

    private static JsonObject read(Resource resource) {
        try (Reader reader = new InputStreamReader(resource.m_215507_(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read " + resource, e);
        }
    }
}
