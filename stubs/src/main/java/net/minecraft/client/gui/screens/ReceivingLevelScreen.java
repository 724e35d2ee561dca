// Stand-in for Minecraft's ReceivingLevelScreen: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

/**
 * The loading screen shown while the client changes level. The stand-in level is ready at once,
 * so the screen closes itself on its first tick.
 */
public class ReceivingLevelScreen extends Screen {

    public ReceivingLevelScreen() {
        super(Component.m_237119_());
    }

    @Override
    public void m_86600_() {
        m_7379_();
    }

    @Override
    public boolean m_6913_() {
        return false;
    }
}
