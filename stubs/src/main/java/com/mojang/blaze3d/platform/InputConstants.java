// Stand-in for Minecraft's InputConstants: only what palladiumcosmos uses, with plain behaviour.
package com.mojang.blaze3d.platform;

/** Input constants: the kind of input a key mapping is bound to. */
public class InputConstants {

    /** Kind of input; key mappings here are bound to keyboard keys by GLFW key code. */
    public enum Type {
        KEYSYM
    }
}
