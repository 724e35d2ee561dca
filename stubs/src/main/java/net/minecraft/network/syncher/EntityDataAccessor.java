// Stand-in for Minecraft's EntityDataAccessor: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.network.syncher;

import java.util.*;
import java.util.function.*;

public class EntityDataAccessor<T> {
}
