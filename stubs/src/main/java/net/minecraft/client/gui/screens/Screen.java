// Stand-in for Minecraft's Screen: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.network.chat.Component;

/**
 * A full-window GUI. {@link #m_6575_} (called when the client opens the screen) sets its size and
 * rebuilds its widgets through {@link #m_7856_}. Input goes to the widgets: a click to the widget
 * under the mouse (which takes the focus), keys and typed characters to the focused widget;
 * Escape closes the screen.
 */
public abstract class Screen implements Renderable {
    private static final int ESCAPE = 256;

    /** title */
    public final Component f_96539_;
    /** minecraft */
    public Minecraft f_96541_;
    /** width */
    public int f_96543_;
    /** height */
    public int f_96544_;
    /** font */
    public Font f_96547_;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private AbstractWidget focused;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** The screen's widgets, in the order they were added. */
    public List<AbstractWidget> widgets() {
        return widgets;
    }

    /** init: sizes the screen for the client's window and builds its widgets. */
    public void m_6575_(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        m_232761_();
    }

    /** rebuildWidgets: drops every widget and builds them again. */
    protected void m_232761_() {
        widgets.clear();
        focused = null;
        m_7856_();
    }

    /** init: adds the widgets; the screen's size is already set. */
    protected void m_7856_() {
    }

    /** addRenderableWidget */
    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    /** setFocused: moves the keyboard focus, or clears it with null. */
    public void m_7522_(AbstractWidget widget) {
        if (focused != null) {
            focused.m_93692_(false);
        }
        focused = widget;
        if (widget != null) {
            widget.m_93692_(true);
        }
    }

    /** tick: once per client tick while open. */
    public void m_86600_() {
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : widgets) {
            widget.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
    }

    /** renderBackground: only drawn. */
    public void m_280273_(GuiGraphics graphics) {
    }

    /** mouseClicked: the first widget that takes the click gets the focus. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (AbstractWidget widget : widgets) {
            if (widget.m_6375_(mouseX, mouseY, button)) {
                m_7522_(widget);
                return true;
            }
        }
        return false;
    }

    /** mouseReleased */
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Release, drag and scroll reach no widget here; the game passes them to the focused
        // widget or the one under the mouse.
        return false;
    }

    /** mouseDragged */
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return false;
    }

    /** mouseScrolled */
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        return false;
    }

    /** keyPressed: Escape closes the screen (when it allows that), other keys go to the focus. */
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (key == ESCAPE && m_6913_()) {
            m_7379_();
            return true;
        }
        // Tab and the arrow keys do not move the focus here, as they do in the game.
        return focused != null && focused.m_7933_(key, scanCode, modifiers);
    }

    /** charTyped: goes to the focused widget. */
    public boolean m_5534_(char typed, int modifiers) {
        return focused != null && focused.m_5534_(typed, modifiers);
    }

    /** shouldCloseOnEsc */
    public boolean m_6913_() {
        return true;
    }

    /** onClose: closes this screen. */
    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    /** isPauseScreen: whether the game pauses while it is open. */
    public boolean m_7043_() {
        return true;
    }
}
