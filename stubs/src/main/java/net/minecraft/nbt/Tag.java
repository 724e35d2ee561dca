// Stand-in for Minecraft's Tag: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.nbt;

import java.util.*;
import java.util.function.*;

public interface Tag {
}
