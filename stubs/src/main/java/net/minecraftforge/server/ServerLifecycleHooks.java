// Stand-in for Forge's ServerLifecycleHooks: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

/** The running server, set by the host's boot (null when none runs). */
public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    /** Host helper: the boot sets the server when it starts and null when it stops. */
    public static void setCurrentServer(MinecraftServer server) {
        // Forge itself has no public setter; its own server start and stop handlers set this
        // field.
        currentServer = server;
    }
}
