// Stand-in for Forge's Capability: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.common.capabilities;

import java.util.*;
import java.util.function.*;

public class Capability<T> {
}
