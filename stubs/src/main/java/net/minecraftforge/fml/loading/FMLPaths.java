// Stand-in for Forge's FMLPaths: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** The game's folders. */
public enum FMLPaths {
    /**
     * The config folder: the system property {@code palladiumcosmos.config}, or {@code run/config}
     * under the working directory. It is created when asked for, as the game always has one.
     */
    CONFIGDIR;

    public Path get() {
        Path folder = Path.of(System.getProperty("palladiumcosmos.config", "run/config")).toAbsolutePath();
        try {
            return Files.createDirectories(folder);
        } catch (IOException failure) {
            throw new UncheckedIOException(failure);
        }
    }
}
