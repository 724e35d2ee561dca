// Stand-in for Minecraft's AbstractWidget: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * A rectangle on a screen with a message, an active flag and keyboard focus. A left click inside
 * an active widget runs {@link #onClick}; rendering notes whether the mouse is over it.
 */
public abstract class AbstractWidget implements Renderable {
    /**
     * Fixed here, and there is no visible flag; the game's widget can be moved and hidden.
     */
    private final int x;
    private final int y;
    /** width */
    public int f_93618_;
    /** height */
    public int f_93619_;
    /** active: an inactive widget ignores clicks. */
    public boolean f_93623_ = true;
    private Component message;
    private boolean hovered;
    private boolean focused;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    /** getX */
    public int m_252754_() {
        return x;
    }

    /** getY */
    public int m_252907_() {
        return y;
    }

    /** isHoveredOrFocused as of the last frame drawn. */
    public boolean m_274382_() {
        return hovered || focused;
    }

    /** getMessage */
    public Component m_6035_() {
        return message;
    }

    /** setMessage */
    public void m_93666_(Component message) {
        this.message = message;
    }

    /** isFocused */
    public boolean m_93696_() {
        return focused;
    }

    /** setFocused */
    public void m_93692_(boolean focused) {
        this.focused = focused;
    }

    /** isMouseOver: the mouse is inside an active widget. */
    public boolean m_5953_(double mouseX, double mouseY) {
        return f_93623_ && inside(mouseX, mouseY);
    }

    private boolean inside(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        hovered = inside(mouseX, mouseY);
        m_87963_(graphics, mouseX, mouseY, partialTick);
    }

    /** renderWidget: draws the widget itself. */
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280653_(null, message, x + f_93618_ / 2, y + (f_93619_ - 8) / 2, 0xFFFFFFFF);
    }

    /** mouseClicked: a left click inside the active widget is handled by {@link #onClick}. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button != 0 || !m_5953_(mouseX, mouseY)) {
            return false;
        }
        // No click sound is played here, unlike the game.
        onClick(mouseX, mouseY);
        return true;
    }

    /** What a left click on the widget does. */
    protected void onClick(double mouseX, double mouseY) {
    }

    /** keyPressed while focused; true when handled. */
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        return false;
    }

    /** charTyped while focused; true when handled. */
    public boolean m_5534_(char typed, int modifiers) {
        return false;
    }
}
