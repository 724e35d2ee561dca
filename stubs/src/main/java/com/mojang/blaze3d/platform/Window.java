// Stand-in for Minecraft's Window: only what palladiumcosmos uses, with plain behaviour.
package com.mojang.blaze3d.platform;

import java.util.*;
import java.util.function.*;

public class Window {
    public int m_85445_() { return 0; }
    public int m_85446_() { return 0; }
}
