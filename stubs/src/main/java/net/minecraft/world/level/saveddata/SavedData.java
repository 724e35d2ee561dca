// Stand-in for Minecraft's SavedData: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

/** Data a mod keeps with a level, by name (see DimensionDataStorage); marked dirty when changed. */
public abstract class SavedData {
    private boolean dirty;

    public SavedData() {
    }

    /** save: writes the data into the tag and returns it. */
    public abstract CompoundTag m_7176_(CompoundTag tag);

    /** setDirty: the data changed and would be saved. */
    public void m_77762_() {
        dirty = true;
    }

    /** isDirty */
    public boolean m_77764_() {
        return dirty;
    }
}
