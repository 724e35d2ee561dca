// Stand-in for Minecraft's FormattedCharSequence: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.util;

/** One line of text laid out for drawing (e.g. a piece of a wrapped Component); here just its text. */
@FunctionalInterface
public interface FormattedCharSequence {
    /**
     * The game's sequence has no text(); it feeds styled characters to a sink.
     */
    String text();
}
