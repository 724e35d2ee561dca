// Stand-in for Minecraft's NumericTag: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.nbt;

import java.util.*;
import java.util.function.*;

public abstract class NumericTag implements Tag {
}
