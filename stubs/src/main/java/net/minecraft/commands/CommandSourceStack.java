// Stand-in for Minecraft's CommandSourceStack: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.commands;

import java.util.*;
import java.util.function.*;

public class CommandSourceStack implements net.minecraft.commands.SharedSuggestionProvider {
    public CommandSourceStack(net.minecraft.commands.CommandSource a0, net.minecraft.world.phys.Vec3 a1, net.minecraft.world.phys.Vec2 a2, net.minecraft.server.level.ServerLevel a3, int a4, String a5, net.minecraft.network.chat.MutableComponent a6, net.minecraft.server.MinecraftServer a7, Object a8) { }
    public void m_288197_(Supplier<net.minecraft.network.chat.Component> a0, boolean a1) { }
    public boolean m_6761_(int a0) { return false; }
    public net.minecraft.commands.CommandSourceStack m_81324_() { return null; }
    public net.minecraft.commands.CommandSourceStack m_81325_(int a0) { return null; }
    public void m_81352_(net.minecraft.network.chat.MutableComponent a0) { }
    public net.minecraft.world.phys.Vec3 m_81371_() { return null; }
    public net.minecraft.server.level.ServerLevel m_81372_() { return null; }
    public net.minecraft.server.level.ServerPlayer m_81375_() { return null; }
}
