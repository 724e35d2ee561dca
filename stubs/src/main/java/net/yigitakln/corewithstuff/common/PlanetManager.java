// Stand-in for CoreWithStuff's PlanetManager: only what palladiumcosmos uses, with plain behaviour.
package net.yigitakln.corewithstuff.common;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * The server's bodies, per system dimension id. CoreWithStuff fills it from its data; in the stand-in
 * whoever sets up the world (a test) puts the bodies in.
 */
public class PlanetManager {
    public static final Map<ResourceLocation, List<WorldPlanet>> SERVER_WORLD_PLANETS = new LinkedHashMap<>();
}
