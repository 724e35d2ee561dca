// Stand-in for Minecraft's Vec3i: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.core;

import java.util.*;
import java.util.function.*;

public class Vec3i {
}
