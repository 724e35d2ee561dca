// Stand-in for Minecraft's FormattedCharSequence: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.util;

import java.util.*;
import java.util.function.*;

public interface FormattedCharSequence {
}
