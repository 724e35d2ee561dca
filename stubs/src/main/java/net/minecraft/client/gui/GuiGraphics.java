// Stand-in for Minecraft's GuiGraphics: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.gui;

import java.util.*;
import java.util.function.*;

public class GuiGraphics {
    public void m_280056_(net.minecraft.client.gui.Font a0, String a1, int a2, int a3, int a4, boolean a5) { }
    public void m_280137_(net.minecraft.client.gui.Font a0, String a1, int a2, int a3, int a4) { }
    public com.mojang.blaze3d.vertex.PoseStack m_280168_() { return null; }
    public int m_280182_() { return 0; }
    public int m_280206_() { return 0; }
    public void m_280411_(net.minecraft.resources.ResourceLocation a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, int a10) { }
    public void m_280411_(net.minecraft.resources.ResourceLocation a0, int a1, int a2, int a3, int a4, float a5, float a6, int a7, int a8, int a9, int a10) { }
    public void m_280430_(net.minecraft.client.gui.Font a0, net.minecraft.network.chat.Component a1, int a2, int a3, int a4) { }
    public void m_280488_(net.minecraft.client.gui.Font a0, String a1, int a2, int a3, int a4) { }
    public void m_280509_(int a0, int a1, int a2, int a3, int a4) { }
    public void m_280588_(int a0, int a1, int a2, int a3) { }
    public void m_280618_() { }
    public void m_280648_(net.minecraft.client.gui.Font a0, net.minecraft.util.FormattedCharSequence a1, int a2, int a3, int a4) { }
    public void m_280653_(net.minecraft.client.gui.Font a0, net.minecraft.network.chat.Component a1, int a2, int a3, int a4) { }
}
