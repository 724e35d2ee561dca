// Stand-in for Forge's IEventBus: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.eventbus.api;

import java.util.*;
import java.util.function.*;

public interface IEventBus {
    default void register(Class a0) { }
}
