// Stand-in for Minecraft's Button: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.gui.components;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/** A button that runs its {@link OnPress} when pressed. */
public class Button extends AbstractButton {
    /** DEFAULT_NARRATION: narrates the button's own message. */
    public static final CreateNarration f_252438_ = Supplier::get;

    private final OnPress onPress;

    /**
     * The narration is not kept here, unlike the game's button.
     */
    public Button(int x, int y, int width, int height, Component message, OnPress onPress,
            CreateNarration narration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    @Override
    public void m_5691_() {
        onPress.m_93750_(this);
    }

    /** What a press does. */
    @FunctionalInterface
    public interface OnPress {
        void m_93750_(Button button);
    }

    /** How a button is narrated. */
    @FunctionalInterface
    public interface CreateNarration {
        MutableComponent m_253229_(Supplier<MutableComponent> message);
    }
}
