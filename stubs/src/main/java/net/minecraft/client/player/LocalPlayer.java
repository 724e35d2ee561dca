// Stand-in for Minecraft's LocalPlayer: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.player;

import java.util.*;
import java.util.function.*;

public class LocalPlayer extends net.minecraft.client.player.AbstractClientPlayer {
    public LocalPlayer(net.minecraft.world.level.Level level) { super(level); }
    public boolean m_20159_() { return false; }
}
