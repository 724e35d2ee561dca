// Stand-in for Forge's DistExecutor: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.fml;

import java.util.*;
import java.util.function.*;

public class DistExecutor {
    public static void unsafeRunWhenOn(net.minecraftforge.api.distmarker.Dist a0, Supplier<Runnable> a1) { }
}
