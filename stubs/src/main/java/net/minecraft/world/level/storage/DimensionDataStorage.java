// Stand-in for Minecraft's DimensionDataStorage: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * A level's saved data, by name. Plain: kept in memory for as long as the level lives (nothing is
 * written to or read from disk, so the load function is never needed).
 */
public class DimensionDataStorage {
    private final Map<String, SavedData> data = new HashMap<>();

    /** computeIfAbsent: the data under that name, made by {@code create} the first time. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) data.computeIfAbsent(name, key -> create.get());
    }
}
