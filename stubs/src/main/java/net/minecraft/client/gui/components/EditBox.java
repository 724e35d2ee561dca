// Stand-in for Minecraft's EditBox: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * A one-line text field. Clicking it focuses it; while focused, typed characters are appended (up
 * to the maximum length, 32 by default) and Backspace removes the last one.
 */
public class EditBox extends AbstractWidget {
    private static final int BACKSPACE = 259;

    private String value = "";
    private int maxLength = 32;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    /** setHint: the grey text shown while empty; only drawn. */
    public void m_257771_(Component hint) {
    }

    /** setBordered: only changes how the box is drawn. */
    public void m_94182_(boolean bordered) {
    }

    /** setValue, cut to the maximum length. */
    public void m_94144_(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    /** getValue */
    public String m_94155_() {
        return value;
    }

    /** setMaxLength, cutting the current value to it. */
    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        m_94144_(value);
    }

    /** renderWidget: the text, when there is any. */
    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!value.isEmpty()) {
            graphics.m_280488_(null, value, m_252754_() + 4, m_252907_() + (f_93619_ - 8) / 2, 0xFFE0E0E0);
        }
    }

    /** Any click inside focuses the box, whatever the button. */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        return m_5953_(mouseX, mouseY);
    }

    @Override
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (!m_93696_() || key != BACKSPACE) {
            return false;
        }
        if (!value.isEmpty()) {
            value = value.substring(0, value.length() - 1);
        }
        return true;
    }

    @Override
    public boolean m_5534_(char typed, int modifiers) {
        // The game also refuses the section sign and inserts at the cursor; here characters are
        // only appended at the end.
        if (!m_93696_() || typed < ' ' || typed == 127) {
            return false;
        }
        m_94144_(value + typed);
        return true;
    }
}
