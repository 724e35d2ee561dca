// Stand-in for Minecraft's AbstractClientPlayer: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.player;

import java.util.*;
import java.util.function.*;

public abstract class AbstractClientPlayer extends net.minecraft.world.entity.player.Player {
    protected AbstractClientPlayer(net.minecraft.world.level.Level level) { super(level); }
}
