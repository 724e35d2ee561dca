// Stand-in for Brigadier's StringArgumentType: only what palladiumcosmos uses, with plain behaviour.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A single word, or the whole rest of the line. */
public class StringArgumentType implements ArgumentType<String> {
    private final boolean greedy;

    private StringArgumentType(boolean greedy) {
        this.greedy = greedy;
    }

    public static StringArgumentType word() {
        return new StringArgumentType(false);
    }

    public static StringArgumentType greedyString() {
        return new StringArgumentType(true);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(CommandDispatcher.StringReader reader) throws CommandSyntaxException {
        String value = greedy ? reader.readRest() : reader.readWord();
        // An empty value throws here; in Brigadier both word and greedyString return "" without
        // throwing.
        if (value.isEmpty()) {
            throw new CommandSyntaxException("Expected a string");
        }
        return value;
    }
}
