// Stand-in for CoreWithStuff's CosmicManager: only what palladiumcosmos uses, with plain behaviour.
package net.yigitakln.corewithstuff.common.cosmic;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** The server's galaxies and universes by id; filled by whoever sets up the world (a test). */
public class CosmicManager {
    public static final Map<ResourceLocation, GalaxyDefinition> SERVER_GALAXIES = new LinkedHashMap<>();
    public static final Map<ResourceLocation, UniverseDefinition> SERVER_UNIVERSES = new LinkedHashMap<>();
}
