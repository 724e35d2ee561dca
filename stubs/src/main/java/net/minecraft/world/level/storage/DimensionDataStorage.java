// Stand-in for Minecraft's DimensionDataStorage: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.storage;

import java.util.*;
import java.util.function.*;

public class DimensionDataStorage {
    public <T> T m_164861_(Function<net.minecraft.nbt.CompoundTag,T> a0, Supplier<T> a1, String a2) { return null; }
}
