// Stand-in for Brigadier's CommandSyntaxException: only what palladiumcosmos uses, with plain behaviour.
package com.mojang.brigadier.exceptions;

/** A command line that does not parse, or an argument out of range. */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
