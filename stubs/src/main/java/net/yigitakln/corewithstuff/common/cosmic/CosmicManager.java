// Stand-in for corewithstuff (net.yigitakln) CosmicManager: only what palladiumcosmos uses, with plain behaviour.
package net.yigitakln.corewithstuff.common.cosmic;

import java.util.*;
import java.util.function.*;

public class CosmicManager {
    public static Map<net.minecraft.resources.ResourceLocation,net.yigitakln.corewithstuff.common.cosmic.GalaxyDefinition> SERVER_GALAXIES;
    public static Map<net.minecraft.resources.ResourceLocation,net.yigitakln.corewithstuff.common.cosmic.UniverseDefinition> SERVER_UNIVERSES;
}
