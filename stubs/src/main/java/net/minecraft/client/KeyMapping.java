// Stand-in for Minecraft's KeyMapping: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client;

import java.util.*;
import java.util.function.*;

public class KeyMapping {
    public KeyMapping(String a0, net.minecraftforge.client.settings.KeyConflictContext a1, com.mojang.blaze3d.platform.InputConstants.Type a2, int a3, String a4) { }
    public boolean m_90857_() { return false; }
    public boolean m_90859_() { return false; }
}
