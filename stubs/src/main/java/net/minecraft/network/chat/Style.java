// Stand-in for Minecraft's Style: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.network.chat;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

/** A component's formatting (colour, bold, ...): kept, but plain text ignores it. Immutable. */
public class Style {
    public static final Style EMPTY = new Style(EnumSet.noneOf(ChatFormatting.class));

    private final Set<ChatFormatting> formats;

    private Style(Set<ChatFormatting> formats) {
        this.formats = Collections.unmodifiableSet(formats);
    }

    /** This style with one more formatting; a colour replaces the colour it had. */
    public Style withFormat(ChatFormatting format) {
        EnumSet<ChatFormatting> more = EnumSet.noneOf(ChatFormatting.class);
        more.addAll(formats);
        if (format.isColor()) {
            more.removeIf(ChatFormatting::isColor);
        }
        // RESET is stored like any format here, while the game's style empties instead.
        more.add(format);
        return new Style(more);
    }

    public Set<ChatFormatting> formats() {
        return formats;
    }

    /** isEmpty */
    public boolean m_131179_() {
        return formats.isEmpty();
    }

    @Override
    public String toString() {
        return formats.toString();
    }
}
