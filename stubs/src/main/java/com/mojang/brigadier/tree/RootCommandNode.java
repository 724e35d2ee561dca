// Stand-in for Brigadier's RootCommandNode: only what palladiumcosmos uses, with plain behaviour.
package com.mojang.brigadier.tree;

/** The tree's root, open to every source. */
public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super(null, source -> true);
    }

    @Override
    public String getName() {
        return "";
    }
}
