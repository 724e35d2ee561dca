// Stand-in for Forge's ServerAboutToStartEvent: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.event.server;

import java.util.*;
import java.util.function.*;

public class ServerAboutToStartEvent extends net.minecraftforge.eventbus.api.Event {
    public net.minecraft.server.MinecraftServer getServer() { return null; }
}
