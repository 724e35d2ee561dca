// Stand-in for Minecraft's EditBox: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.gui.components;

import java.util.*;
import java.util.function.*;

public class EditBox extends net.minecraft.client.gui.components.AbstractWidget {
    public EditBox(net.minecraft.client.gui.Font a0, int a1, int a2, int a3, int a4, net.minecraft.network.chat.MutableComponent a5) { }
    public void m_257771_(net.minecraft.network.chat.MutableComponent a0) { }
    public boolean m_93696_() { return false; }
    public void m_94144_(String a0) { }
    public String m_94155_() { return null; }
    public void m_94182_(boolean a0) { }
    public void m_94199_(int a0) { }
}
