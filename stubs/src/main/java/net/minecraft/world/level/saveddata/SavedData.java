// Stand-in for Minecraft's SavedData: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.saveddata;

import java.util.*;
import java.util.function.*;

public abstract class SavedData {
    public SavedData() { }
    public void m_77762_() { }
    public net.minecraft.nbt.CompoundTag m_7176_(net.minecraft.nbt.CompoundTag a0) { return null; }
}
