// Stand-in for corewithstuff (net.yigitakln) PlanetManager: only what palladiumcosmos uses, with plain behaviour.
package net.yigitakln.corewithstuff.common;

import java.util.*;
import java.util.function.*;

public class PlanetManager {
    public static Map<net.minecraft.resources.ResourceLocation,List<net.yigitakln.corewithstuff.common.WorldPlanet>> SERVER_WORLD_PLANETS;
}
