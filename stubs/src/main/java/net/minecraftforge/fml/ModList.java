// Stand-in for Forge's ModList: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.fml;

import java.util.Arrays;

/**
 * Which mods are loaded: palladiumcosmos always, plus every mod id named in the comma-separated
 * system property {@code palladiumcosmos.mods} (read on each question, so tests may change it
 * between boots).
 */
public class ModList {
    private static final ModList INSTANCE = new ModList();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return modId.equals("palladiumcosmos")
                || Arrays.stream(System.getProperty("palladiumcosmos.mods", "").split(","))
                        .map(String::trim)
                        .anyMatch(modId::equals);
    }
}
