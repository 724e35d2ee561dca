// Stand-in for Minecraft's ServerLevelAccessor: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

/** A server-side level, or a region of one. */
public interface ServerLevelAccessor extends LevelAccessor {
    /** getLevel: the ServerLevel itself, or the one under a region. */
    ServerLevel m_6018_();
}
