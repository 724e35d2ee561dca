// Stand-in for Minecraft's ServerLevelAccessor: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.*;

public interface ServerLevelAccessor extends net.minecraft.world.level.LevelAccessor {
    default net.minecraft.server.level.ServerLevel m_6018_() { return null; }
    default net.minecraft.world.level.block.state.BlockState m_8055_(net.minecraft.core.BlockPos a0) { return null; }
}
