// Stand-in for Minecraft's SavedData: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

/** Data a mod keeps with a level, by name (see DimensionDataStorage); kept in memory only. */
public abstract class SavedData {
    public SavedData() {
    }

    /** save: writes the data into the tag and returns it. */
    public abstract CompoundTag m_7176_(CompoundTag tag);

    /** setDirty: the data changed; nothing is written to disk, so there is nothing to mark. */
    public void m_77762_() {
    }
}
