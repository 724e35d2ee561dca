// Stand-in for Minecraft's OverlayTexture: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.renderer.texture;

import java.util.*;
import java.util.function.*;

public class OverlayTexture {
    public static int f_118083_;
}
