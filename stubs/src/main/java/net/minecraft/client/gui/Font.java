// Stand-in for Minecraft's Font: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * Measures text plainly: every character is {@link #CHAR_WIDTH} pixels wide and a line is
 * {@link #LINE_HEIGHT} pixels high.
 */
public class Font {
    /**
     * Every character counts 6 pixels here; the game measures each glyph, so real widths differ.
     */
    public static final int CHAR_WIDTH = 6;
    public static final int LINE_HEIGHT = 9;

    /** width */
    public int m_92895_(String text) {
        return text.length() * CHAR_WIDTH;
    }

    /** plainSubstrByWidth: the longest start of the text that fits in the width. */
    public String m_92834_(String text, int maxWidth) {
        return text.substring(0, Math.max(0, Math.min(text.length(), maxWidth / CHAR_WIDTH)));
    }

    /**
     * split: wraps the text into lines that fit in the width, breaking between words, and inside a
     * word only when the word alone is too long.
     */
    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) {
        int perLine = Math.max(1, maxWidth / CHAR_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ", -1)) {
            if (line.length() > 0 && line.length() + 1 + word.length() > perLine) {
                lines.add(line(line.toString()));
                line.setLength(0);
            }
            if (line.length() > 0) {
                line.append(' ');
            }
            line.append(word);
            while (line.length() > perLine) {
                lines.add(line(line.substring(0, perLine)));
                line.delete(0, perLine);
            }
        }
        lines.add(line(line.toString()));
        return lines;
    }

    private static FormattedCharSequence line(String text) {
        return () -> text;
    }
}
