// Stand-in for Minecraft's TagKey: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.tags;

import java.util.*;
import java.util.function.*;

public class TagKey<T> {
}
