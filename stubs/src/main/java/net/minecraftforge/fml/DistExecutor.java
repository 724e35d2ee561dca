// Stand-in for Forge's DistExecutor: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

/**
 * Runs code only on one side. The side the host runs as is the system property
 * {@code palladiumcosmos.dist}: {@code CLIENT} for a game with a client, anything else (or unset)
 * for a dedicated server. It is read on each call, so tests set it before booting.
 */
public class DistExecutor {
    /** The side the host runs as (see the class comment); the boot also uses it to pick subscribers. */
    public static Dist side() {
        return "CLIENT".equalsIgnoreCase(System.getProperty("palladiumcosmos.dist")) ? Dist.CLIENT
                : Dist.DEDICATED_SERVER;
    }

    /** Runs the supplied code when the host is on that side; the supplier is not touched otherwise. */
    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        if (side() == dist) {
            toRun.get().run();
        }
    }
}
