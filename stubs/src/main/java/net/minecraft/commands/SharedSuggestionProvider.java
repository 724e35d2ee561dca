// Stand-in for Minecraft's SharedSuggestionProvider: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.commands;

import java.util.*;
import java.util.function.*;

public interface SharedSuggestionProvider {
    static java.util.concurrent.CompletableFuture<com.mojang.brigadier.suggestion.Suggestions> m_82981_(java.util.stream.Stream a0, com.mojang.brigadier.suggestion.SuggestionsBuilder a1) { return null; }
}
