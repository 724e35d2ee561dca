// Stand-in for Minecraft's Commands: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.commands;

import java.util.*;
import java.util.function.*;

public class Commands {
    public int m_230957_(net.minecraft.commands.CommandSourceStack a0, String a1) { return 0; }
    public com.mojang.brigadier.CommandDispatcher<net.minecraft.commands.CommandSourceStack> m_82094_() { return null; }
    public static com.mojang.brigadier.builder.LiteralArgumentBuilder<net.minecraft.commands.CommandSourceStack> m_82127_(String a0) { return null; }
    public static <T> com.mojang.brigadier.builder.RequiredArgumentBuilder<net.minecraft.commands.CommandSourceStack,T> m_82129_(String a0, com.mojang.brigadier.arguments.ArgumentType<T> a1) { return null; }
}
