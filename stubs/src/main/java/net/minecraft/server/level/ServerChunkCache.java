// Stand-in for Minecraft's ServerChunkCache: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.server.level;

import java.util.*;
import java.util.function.*;

public class ServerChunkCache {
    public net.minecraft.world.level.levelgen.RandomState m_214994_() { return null; }
    public net.minecraft.world.level.chunk.ChunkGenerator m_8481_() { return null; }
}
