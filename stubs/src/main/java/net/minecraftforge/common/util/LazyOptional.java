// Stand-in for Forge's LazyOptional: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.common.util;

import java.util.*;
import java.util.function.*;

public class LazyOptional<T> {
    public Optional<T> resolve() { return null; }
}
