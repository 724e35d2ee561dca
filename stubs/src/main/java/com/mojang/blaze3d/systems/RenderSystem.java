// Stand-in for Minecraft's RenderSystem: only what palladiumcosmos uses, with plain behaviour.
package com.mojang.blaze3d.systems;

import java.util.*;
import java.util.function.*;

public class RenderSystem {
    public static void defaultBlendFunc() { }
    public static void disableBlend() { }
    public static void enableBlend() { }
    public static void setShaderColor(float a0, float a1, float a2, float a3) { }
}
