// Stand-in for Minecraft's LightTexture: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.renderer;

import java.util.*;
import java.util.function.*;

public class LightTexture {
    public static int m_109885_(int a0, int a1) { return 0; }
}
