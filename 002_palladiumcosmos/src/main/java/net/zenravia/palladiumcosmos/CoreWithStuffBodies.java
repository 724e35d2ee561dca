package net.zenravia.palladiumcosmos;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.yigitakln.corewithstuff.common.PlanetLayer;
import net.yigitakln.corewithstuff.common.PlanetManager;
import net.yigitakln.corewithstuff.common.WorldPlanet;
import net.yigitakln.corewithstuff.common.cosmic.CosmicManager;
import net.yigitakln.corewithstuff.common.cosmic.GalaxyDefinition;
import net.yigitakln.corewithstuff.common.cosmic.UniverseDefinition;

/**
 * Reads CoreWithStuff's planets and galaxies for the cosmic map and for the Asgard NPC's stops.
 */
final class CoreWithStuffBodies {
    private CoreWithStuffBodies() {
    }

    /** The planets and galaxies visible from this level, as map destinations. */
    static List<CosmicMap.Destination> destinations(ServerLevel level) {
        List<CosmicMap.Destination> destinations = new ArrayList<>();
        addPlanets(level, destinations);
        addGalaxies(level, destinations);
        return destinations;
    }

    /**
     * Every CoreWithStuff body with a loaded destination dimension, sorted by galaxy and name.
     * Unlike {@link #destinations} this is not filtered to the current dimension.
     */
    static List<AsgardNpc.Stop> stops(MinecraftServer server) {
        // Collects one stop per distinct destination dimension across every level's planet list,
        // so the same body seen from several levels appears once.
        List<AsgardNpc.Stop> stops = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (List<WorldPlanet> planets : PlanetManager.SERVER_WORLD_PLANETS.values()) {
            for (WorldPlanet planet : planets) {
                if (planet.destination == null) {
                    continue;
                }
                String dimension = planet.destination.toString();
                // The first body listed for a dimension wins; later bodies with the same
                // destination are skipped even if their name or galaxy differs.
                if (!seen.add(dimension)) {
                    continue;
                }
                // Skip bodies whose destination dimension is not loaded on this server.
                if (server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, planet.destination)) == null) {
                    continue;
                }
                // A body with no usable display name falls back to its prettified dimension id,
                // e.g. "corewithstuff:red_moon" becomes "Red Moon".
                String name = planet.resolvedDisplayName();
                if (name == null || name.isBlank()) {
                    name = CosmicMap.prettify(dimension);
                }
                String galaxy = planet.galaxy();
                if (galaxy == null || galaxy.isBlank()) {
                    // A placeholder galaxy keeps the sort below from meeting a null key, which
                    // Comparator.comparing would reject.
                    galaxy = "?";
                }
                stops.add(new AsgardNpc.Stop(galaxy, name, dimension));
            }
        }
        // Sorting by galaxy, then name, groups a galaxy's stops together; equal pairs keep their
        // insertion order because List.sort is stable.
        stops.sort(Comparator.comparing(AsgardNpc.Stop::galaxy).thenComparing(AsgardNpc.Stop::name));
        return stops;
    }

    /** Adds the interactive planets registered for this level's dimension. */
    private static void addPlanets(ServerLevel level, List<CosmicMap.Destination> destinations) {
        // Only planets registered under this level's own dimension id are read; a level with none
        // yields no planet destinations.
        List<WorldPlanet> planets = PlanetManager.SERVER_WORLD_PLANETS.get(level.m_46472_().m_135782_());
        if (planets == null || planets.isEmpty()) {
            return;
        }

        for (WorldPlanet planet : planets) {
            // Bodies that can't be interacted with are not destinations.
            if (!planet.isBodyInteractive()) {
                continue;
            }
            // Bodies move along their orbits, so take the position at the current tick.
            Vec3 position = planet.getDynamicPosition(level.m_46467_(), planets);
            String name = planet.resolvedDisplayName();
            if (name == null || name.isBlank()) {
                // String.valueOf turns a null destination into "null", so prettify still gets a
                // non-null id.
                name = CosmicMap.prettify(String.valueOf(planet.destination));
            }
            // Emissive bodies are sent with kind 2, matching KIND_STAR; all others use 0, matching
            // KIND_PLANET.
            destinations.add(new CosmicMap.Destination(name,
                    position.f_82479_, position.f_82480_, position.f_82481_,
                    planet.getLandingRadius(), planet.emissive ? 2 : 0, color(planet),
                    String.valueOf(planet.destination), texture(planet)));
        }
    }

    /** The sphere texture this body wears — its own if it has one, else whatever a layer wears. */
    private static String texture(WorldPlanet planet) {
        // A body's own texture takes priority; otherwise the first layer with a texture is used,
        // in layer order. An empty string means there is no texture.
        if (planet.texture != null) {
            return planet.texture.toString();
        }
        if (planet.layers != null) {
            for (PlanetLayer layer : planet.layers) {
                if (layer.texture != null) {
                    return layer.texture.toString();
                }
            }
        }
        return "";
    }

    // The glow colour for emissive bodies, else the atmosphere colour, else the default.
    private static int color(WorldPlanet planet) {
        // Only the low 24 bits count as colour, so an alpha byte alone does not count as set; for
        // example, 0xFF000000 masks to 0 and falls through.
        if (planet.emissive && (planet.glowColor & 0xffffff) != 0) {
            return planet.glowColor & 0xffffff;
        }
        if ((planet.atmosphereColor & 0xffffff) != 0) {
            return planet.atmosphereColor & 0xffffff;
        }
        return CosmicMap.DEFAULT_COLOR;
    }

    /**
     * Adds every galaxy drawn in this level's dimension and placed at a position, as KIND_GALAXY
     * destinations that lead to the galaxy's space dimension.
     */
    private static void addGalaxies(ServerLevel level, List<CosmicMap.Destination> destinations) {
        ResourceLocation here = level.m_46472_().m_135782_();
        for (GalaxyDefinition galaxy : CosmicManager.SERVER_GALAXIES.values()) {
            UniverseDefinition universe = CosmicManager.SERVER_UNIVERSES.get(galaxy.universe);
            var galaxySpace = universe == null ? null : universe.dimension;
            if (!galaxy.drawsIn(here, galaxySpace) || galaxy.position == null) {
                continue;
            }
            // A positive enterRadius wins; otherwise half the size is used, e.g. size 400 gives
            // radius 200.
            double radius = galaxy.enterRadius > 0 ? galaxy.enterRadius : galaxy.size / 2.0;
            String name = galaxy.displayName;
            if (name == null || name.isBlank()) {
                name = CosmicMap.prettify(String.valueOf(galaxy.id));
            }
            // A colour whose low 24 bits are zero falls back to the default, so the galaxy is
            // never sent as black.
            int color = galaxy.primaryColor & 0xffffff;
            destinations.add(new CosmicMap.Destination(name,
                    galaxy.position.f_82479_, galaxy.position.f_82480_, galaxy.position.f_82481_,
                    radius, CosmicMap.KIND_GALAXY,
                    color == 0 ? CosmicMap.DEFAULT_COLOR : color,
                    String.valueOf(galaxy.spaceDimension), ""));
        }
    }
}
