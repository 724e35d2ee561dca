// Stand-in for Minecraft's MinecraftServer: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.server;

import java.util.*;
import java.util.function.*;

public abstract class MinecraftServer {
    public Iterable<net.minecraft.server.level.ServerLevel> m_129785_() { return null; }
    public java.nio.file.Path m_129843_(net.minecraft.world.level.storage.LevelResource a0) { return null; }
    public net.minecraft.server.level.ServerLevel m_129880_(net.minecraft.resources.ResourceKey a0) { return null; }
    public net.minecraft.commands.Commands m_129892_() { return null; }
    public net.minecraft.world.level.GameRules m_129900_() { return null; }
}
