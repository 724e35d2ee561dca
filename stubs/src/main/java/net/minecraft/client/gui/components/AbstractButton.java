// Stand-in for Minecraft's AbstractButton: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/** A widget that is pressed by clicking it. */
public abstract class AbstractButton extends AbstractWidget {

    protected AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    /** onPress */
    public abstract void m_5691_();

    /**
     * Enter and Space do not press the button here, unlike the game.
     */
    @Override
    protected void onClick(double mouseX, double mouseY) {
        m_5691_();
    }
}
