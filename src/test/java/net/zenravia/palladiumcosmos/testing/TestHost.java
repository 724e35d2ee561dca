package net.zenravia.palladiumcosmos.testing;

import java.io.IOException;
import java.nio.file.Files;

import net.minecraft.server.Main;

/** Boots the stand-in host for a test, as the console does, with world and config in fresh temporary folders. */
public final class TestHost {
    private TestHost() {
    }

    /**
     * A running server with one logged-in player (and a client for it when {@code client}); the other mods named
     * count as loaded. Stop it when done. To prepare config files first, set {@code palladiumcosmos.config} to a
     * folder holding them and call {@link Main#boot} directly.
     */
    public static Main.Running boot(boolean client, String... mods) throws IOException {
        System.setProperty("palladiumcosmos.mods", String.join(",", mods));
        System.setProperty("palladiumcosmos.world", Files.createTempDirectory("world").toString());
        System.setProperty("palladiumcosmos.config", Files.createTempDirectory("config").toString());
        return Main.boot(client);
    }
}
