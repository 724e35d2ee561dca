// Stand-in for corewithstuff (net.yigitakln) UniverseDefinition: only what palladiumcosmos uses, with plain behaviour.
package net.yigitakln.corewithstuff.common.cosmic;

import java.util.*;
import java.util.function.*;

public class UniverseDefinition {
    public net.minecraft.resources.ResourceLocation dimension;
}
