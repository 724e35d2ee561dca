// Stand-in for Minecraft's Style: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.network.chat;

import java.util.*;
import java.util.function.*;

public class Style {
    public boolean m_131179_() { return false; }
}
