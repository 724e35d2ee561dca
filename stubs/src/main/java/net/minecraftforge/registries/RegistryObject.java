// Stand-in for Forge's RegistryObject: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.registries;

import java.util.*;
import java.util.function.*;

public class RegistryObject<T> implements Supplier<T> {
    public T get() { return null; }
    public boolean isPresent() { return false; }
}
