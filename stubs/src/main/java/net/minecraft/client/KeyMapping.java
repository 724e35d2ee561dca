// Stand-in for Minecraft's KeyMapping: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.settings.KeyConflictContext;

/**
 * A named key binding. It counts clicks (each press of the key is one click, taken back one at a
 * time by {@link #m_90859_}) and knows whether the key is held ({@link #m_90857_}). Tests and the
 * client press keys with {@link #press()} and {@link #setDown(boolean)}.
 */
public class KeyMapping {
    private final int key;
    private int clicks;
    private boolean down;

    /**
     * Name, context, type and category are ignored here; the game keeps them and registers the
     * mapping.
     */
    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int key, String category) {
        this.key = key;
    }

    /** The GLFW key code it is bound to. */
    public int key() {
        return key;
    }

    /** consumeClick: takes back one pending click; false when none is pending. */
    public boolean m_90859_() {
        if (clicks == 0) {
            return false;
        }
        clicks--;
        return true;
    }

    /** isDown: whether the key is held. */
    public boolean m_90857_() {
        return down;
    }

    /** One tap of the key: one click, and the key is not left held. */
    public void press() {
        clicks++;
    }

    /** Holds or releases the key; going down counts one click, as a key press does. */
    public void setDown(boolean down) {
        if (down && !this.down) {
            clicks++;
        }
        this.down = down;
    }
}
