// Stand-in for Minecraft's Font: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.gui;

import java.util.*;
import java.util.function.*;

public class Font {
    public String m_92834_(String a0, int a1) { return null; }
    public int m_92895_(String a0) { return 0; }
    public List<net.minecraft.util.FormattedCharSequence> m_92923_(net.minecraft.network.chat.Component a0, int a1) { return null; }
    public List<net.minecraft.util.FormattedCharSequence> m_92923_(net.minecraft.network.chat.MutableComponent a0, int a1) { return null; }
}
