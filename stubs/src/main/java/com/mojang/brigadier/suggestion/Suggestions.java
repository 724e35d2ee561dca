// Stand-in for Brigadier's Suggestions: only what palladiumcosmos uses, with plain behaviour.
package com.mojang.brigadier.suggestion;

import java.util.List;

/** The completions offered for what was typed. */
public class Suggestions {
    private final List<String> list;

    public Suggestions(List<String> list) {
        this.list = List.copyOf(list);
    }

    public List<String> getList() {
        return list;
    }
}
