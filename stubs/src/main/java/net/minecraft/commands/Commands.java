// Stand-in for Minecraft's Commands: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;

/** The server's command dispatcher, and running a command line the way chat or a command block does. */
public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** literal */
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    /** argument */
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** getDispatcher */
    public CommandDispatcher<CommandSourceStack> m_82094_() {
        return dispatcher;
    }

    /**
     * performPrefixedCommand: runs the line (a leading "/" is dropped) and gives the command's result.
     * A line that does not parse, or a command that fails, tells the source why and gives 0.
     */
    public int m_230957_(CommandSourceStack source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            return dispatcher.execute(line, source);
        } catch (CommandSyntaxException invalid) {
            // Only the message here; the game also shows the line up to the error, marked
            // <--[HERE].
            source.m_81352_(Component.m_237113_(invalid.getMessage()));
        } catch (RuntimeException failure) {
            failure.printStackTrace();
            source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command: "
                    + failure));
        }
        return 0;
    }
}
