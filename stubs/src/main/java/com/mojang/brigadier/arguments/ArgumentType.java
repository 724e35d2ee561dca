// Stand-in for Brigadier's ArgumentType: only what palladiumcosmos uses, with plain behaviour.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Reads one argument's value from the command line. */
public interface ArgumentType<T> {
    T parse(CommandDispatcher.StringReader reader) throws CommandSyntaxException;
}
