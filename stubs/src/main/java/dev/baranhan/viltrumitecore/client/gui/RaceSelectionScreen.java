// Stand-in for Viltrumite Core's RaceSelectionScreen: only what palladiumcosmos uses, with plain behaviour.
package dev.baranhan.viltrumitecore.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** The screen Viltrumite Core opens to ask a new player's race. */
public class RaceSelectionScreen extends Screen {
    public RaceSelectionScreen() {
        super(Component.m_237113_("Choose your race"));
    }
}
