// Stand-in for Minecraft's NbtUtils: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.nbt;

import java.util.*;
import java.util.function.*;

public class NbtUtils {
    public static net.minecraft.nbt.CompoundTag m_129202_(net.minecraft.world.level.block.state.BlockState a0) { return null; }
    public static net.minecraft.nbt.CompoundTag m_129224_(net.minecraft.core.BlockPos a0) { return null; }
    public static net.minecraft.core.BlockPos m_129239_(net.minecraft.nbt.CompoundTag a0) { return null; }
}
