// Stand-in for Minecraft's EntityDataSerializer: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.network.syncher;

import java.util.*;
import java.util.function.*;

public interface EntityDataSerializer<T> {
}
