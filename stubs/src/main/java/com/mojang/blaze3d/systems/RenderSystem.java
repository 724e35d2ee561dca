// Stand-in for Minecraft's RenderSystem: only what palladiumcosmos uses, with plain behaviour.
package com.mojang.blaze3d.systems;

/** Global render state; there is no GPU here, so every call does nothing. */
public class RenderSystem {
    public static void defaultBlendFunc() {
    }

    public static void disableBlend() {
    }

    public static void enableBlend() {
    }

    /**
     * Ignored here; in the game this tints the draws that follow.
     */
    public static void setShaderColor(float red, float green, float blue, float alpha) {
    }
}
