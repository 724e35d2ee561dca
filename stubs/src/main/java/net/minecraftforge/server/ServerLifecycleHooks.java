// Stand-in for Forge's ServerLifecycleHooks: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.server;

import java.util.*;
import java.util.function.*;

public class ServerLifecycleHooks {
    public static net.minecraft.server.MinecraftServer getCurrentServer() { return null; }
}
