// Stand-in for Brigadier's CommandDispatcher: only what palladiumcosmos uses, with plain behaviour.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the command tree and runs a command line through it: each word is matched against the
 * children of the current node (literals first, then arguments, each behind its requirement), and
 * the last node's command runs with the arguments that were read on the way.
 */
public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /** Adds the literal's tree under the root, merging with a node of the same name. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        // Brigadier returns the node it just built, not the merged node already in the tree.
        return (LiteralCommandNode<S>) root.getChild(node.getName());
    }

    /** Parses and runs the line (without its slash) for the source; fails as the game's parser does. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        while (true) {
            // Any run of spaces separates words here; Brigadier wants exactly one space between
            // arguments.
            reader.skipSpaces();
            if (!reader.canRead()) {
                break;
            }
            CommandNode<S> next = null;
            int start = reader.cursor;
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source)) {
                    continue;
                }
                reader.cursor = start;
                if (child instanceof LiteralCommandNode<S> literal) {
                    if (literal.getName().equals(reader.readWord())) {
                        next = child;
                        break;
                    }
                }
            }
            if (next == null) {
                // Brigadier tries every argument node and keeps the best parse; this takes the
                // first that parses.
                for (CommandNode<S> child : node.getChildren()) {
                    if (child instanceof ArgumentCommandNode<S, ?> argument && child.canUse(source)) {
                        reader.cursor = start;
                        try {
                            arguments.put(argument.getName(), argument.getType().parse(reader));
                            next = child;
                            break;
                        } catch (CommandSyntaxException ignored) {
                            // Another argument node may still accept the word.
                        }
                    }
                }
            }
            if (next == null) {
                reader.cursor = start;
                throw new CommandSyntaxException("Unknown or incomplete command at '" + reader.rest() + "'");
            }
            node = next;
        }
        if (node == root || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** A cursor over a command line. */
    public static final class StringReader {
        private final String text;
        private int cursor;

        public StringReader(String text) {
            this.text = text;
        }

        public boolean canRead() {
            return cursor < text.length();
        }

        public void skipSpaces() {
            while (canRead() && text.charAt(cursor) == ' ') {
                cursor++;
            }
        }

        /** The next word, up to a space or the end. */
        public String readWord() {
            int start = cursor;
            while (canRead() && text.charAt(cursor) != ' ') {
                cursor++;
            }
            return text.substring(start, cursor);
        }

        /** Everything left, which the reader then consumes. */
        public String readRest() {
            String rest = rest();
            cursor = text.length();
            return rest;
        }

        public String rest() {
            return text.substring(cursor);
        }
    }
}
