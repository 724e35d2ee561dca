// Stand-in for Minecraft's ReceivingLevelScreen: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.gui.screens;

import java.util.*;
import java.util.function.*;

public class ReceivingLevelScreen extends net.minecraft.client.gui.screens.Screen {
    public ReceivingLevelScreen() { super(null); }
}
