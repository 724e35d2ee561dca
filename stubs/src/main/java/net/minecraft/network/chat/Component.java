// Stand-in for Minecraft's Component: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.network.chat;

import java.util.List;

/**
 * Chat text: literal or translatable, with a style and appended siblings. {@link #getString()} gives
 * the plain text, translation keys resolved through the en_us lang files on the classpath.
 */
public interface Component {
    /** The plain text: this component's own text, then its siblings'. */
    String getString();

    /** translatable with arguments (Components among them resolve to their text). */
    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    /** literal */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    /** translatable */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    /** empty */
    static Component m_237119_() {
        return m_237113_("");
    }

    /** copy: a mutable copy with the same text, style and siblings. */
    MutableComponent m_6881_();

    /** getSiblings */
    List<Component> m_7360_();

    /** getStyle */
    Style m_7383_();
}
