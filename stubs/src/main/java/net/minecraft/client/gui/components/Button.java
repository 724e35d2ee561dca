// Stand-in for Minecraft's Button: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.gui.components;

import java.util.*;
import java.util.function.*;

public class Button extends net.minecraft.client.gui.components.AbstractButton {
    public Button(int a0, int a1, int a2, int a3, net.minecraft.network.chat.Component a4, net.minecraft.client.gui.components.Button.OnPress a5, net.minecraft.client.gui.components.Button.CreateNarration a6) { }
    public static net.minecraft.client.gui.components.Button.CreateNarration f_252438_;
    public int f_93618_;
    public int f_93619_;
    public boolean f_93623_;
    public int m_252754_() { return 0; }
    public int m_252907_() { return 0; }
    public boolean m_274382_() { return false; }
    public net.minecraft.network.chat.Component m_6035_() { return null; }
    public void m_93666_(net.minecraft.network.chat.MutableComponent a0) { }
    protected void m_87963_(net.minecraft.client.gui.GuiGraphics a0, int a1, int a2, float a3) { }

    /** What a press does. */
    @FunctionalInterface
    public interface OnPress {
        void m_93750_(Button button);
    }

    /** How a button is narrated. */
    @FunctionalInterface
    public interface CreateNarration {
        net.minecraft.network.chat.MutableComponent m_253229_(Supplier<net.minecraft.network.chat.MutableComponent> text);
    }
}
