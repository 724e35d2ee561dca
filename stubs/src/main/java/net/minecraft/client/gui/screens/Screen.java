// Stand-in for Minecraft's Screen: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.gui.screens;

import java.util.*;
import java.util.function.*;

public abstract class Screen implements net.minecraft.client.gui.components.Renderable {
    public Screen(net.minecraft.network.chat.Component a0) { }
    public net.minecraft.network.chat.Component f_96539_;
    public net.minecraft.client.Minecraft f_96541_;
    public int f_96543_;
    public int f_96544_;
    public net.minecraft.client.gui.Font f_96547_;
    public void m_142416_(net.minecraft.client.gui.components.Button a0) { }
    public void m_142416_(net.minecraft.client.gui.components.EditBox a0) { }
    public void m_232761_() { }
    public void m_280273_(net.minecraft.client.gui.GuiGraphics a0) { }
    public boolean m_6050_(double a0, double a1, double a2) { return false; }
    public boolean m_6348_(double a0, double a1, int a2) { return false; }
    public boolean m_6375_(double a0, double a1, int a2) { return false; }
    public void m_7379_() { }
    public void m_7522_(Object a0) { }
    public boolean m_7933_(int a0, int a1, int a2) { return false; }
    public boolean m_7979_(double a0, double a1, int a2, double a3, double a4) { return false; }
    public void m_88315_(net.minecraft.client.gui.GuiGraphics a0, int a1, int a2, float a3) { }
    public boolean m_6913_() { return false; }
    public boolean m_7043_() { return false; }
    protected void m_7856_() { }
    public void m_86600_() { }
}
