/*
 * Collects, from CoreWithStuff's server-side static tables, what the cosmic map shows in one
 * dimension and which stops the asgard npc offers across the server. destinations appends
 * interactive planets and stars, then the dimension's black hole, then the galaxies drawn there,
 * into one list in that order. stops walks every world planet that has a destination dimension and
 * keeps one stop per dimension the server has a level for. It then adds the fixed cosmos planets
 * not already present and sorts the result by galaxy, then by name. Colours are cut to 24-bit RGB,
 * and a fallback replaces the main colour wherever it would be 0.
 */
package net.zenravia.palladiumcosmos;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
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
import net.yigitakln.corewithstuff.common.cosmic.BlackHoleConstants;
import net.yigitakln.corewithstuff.common.cosmic.BlackHoleDefinition;
import net.yigitakln.corewithstuff.common.cosmic.CosmicManager;
import net.yigitakln.corewithstuff.common.cosmic.GalaxyDefinition;
import net.yigitakln.corewithstuff.common.cosmic.UniverseDefinition;
import net.yigitakln.corewithstuff.server.AnomalyManager;

/**
 * The bodies CoreWithStuff knows about: which bodies exist, where they sit, what they look
 * like, and where each asgard stop lives, read from CWS's server-side managers. cosmos'
 * dimensions come out of a static table here.
 */
final class CoreWithStuffBodies {
    private CoreWithStuffBodies() {}

    /** cosmos' own stops: reachable from the asgard npc's offers, never on the map. */
    private static final Map<ResourceLocation, String> COSMOS_PLANETS = Map.ofEntries(
            Map.entry(new ResourceLocation("cosmos", "mercury_wasteland"), "Mercury"),
            Map.entry(new ResourceLocation("cosmos", "venuslands"), "Venus"),
            Map.entry(new ResourceLocation("cosmos", "marslands"), "Mars"),
            Map.entry(new ResourceLocation("cosmos", "jupiterlands"), "Jupiter"),
            Map.entry(new ResourceLocation("cosmos", "europa_lands"), "Europa"),
            Map.entry(new ResourceLocation("cosmos", "saturn_lands"), "Saturn"),
            Map.entry(new ResourceLocation("cosmos", "uranus_lands"), "Uranus"),
            Map.entry(new ResourceLocation("cosmos", "neptune_lands"), "Neptune"),
            Map.entry(new ResourceLocation("cosmos", "plutowastelands"), "Pluto"));

    /**
     * The galaxy label every cosmos stop carries, so those stops sort together.
     */
    private static final String MILKY_WAY = "Milky Way";

    /** Everything the map shows in this dimension: its planets, its black hole and the galaxies drawn here. */
    static List<CosmicMap.Destination> destinations(ServerLevel level) {
        List<CosmicMap.Destination> found = new ArrayList<>();
        addPlanets(level, found);
        addBlackHole(level, found);
        addGalaxies(level, found);
        return found;
    }

    /** Labels the dimension's black hole, unless it is hidden. */
    private static void addBlackHole(ServerLevel level, List<CosmicMap.Destination> found) {
        // The same lookup as addPlanets: only a dimension with world planets listed gets a black
        // hole marker.
        List<WorldPlanet> bodies = PlanetManager.SERVER_WORLD_PLANETS.get(level.m_46472_().m_135782_());
        if (bodies == null || bodies.isEmpty()) {
            return; // no planets in this dimension
        }
        if (AnomalyManager.isHidden(level)) {
            return;
        }
        BlackHoleDefinition hole = AnomalyManager.getAnomaly(level);
        int disk = hole.diskColor & 0xFFFFFF; // the map tints by the disk
        // The radius comes from the hole's visual scale. A disk colour of 0 gets a fixed fallback
        // for the marker colour, while the last argument keeps the raw 0.
        found.add(new CosmicMap.Destination(CosmicMap.BLACK_HOLE_NAME, hole.x, hole.y, hole.z,
                BlackHoleConstants.influenceRadius(hole.visualScale), CosmicMap.KIND_BLACK_HOLE,
                disk == 0 ? 0xFF9A3C : disk, String.valueOf(level.m_46472_().m_135782_()), "", disk));
    }

    /** The asgard npc's list: every body with a dimension to send a ship to, on this server. */
    static List<AsgardNpc.Stop> stops(MinecraftServer server) {
        List<AsgardNpc.Stop> found = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        // seen holds dimension ids across every system, so a dimension reached from several bodies
        // yields one stop, named after the first body iterated.
        for (List<WorldPlanet> bodies : PlanetManager.SERVER_WORLD_PLANETS.values()) {
            for (WorldPlanet body : bodies) {
                if (body.destination == null) {
                    continue;
                }
                String dimension = body.destination.toString();
                // The id is marked seen before the level check, so a later body or cosmos entry
                // for a dimension with no level is skipped as well.
                if (!seen.add(dimension)
                        || server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, body.destination)) == null) {
                    continue; // a body without a world to go to doesn't answer the door
                }
                String name = body.resolvedDisplayName();
                if (name == null || name.isBlank()) {
                    name = CosmicMap.prettify(dimension);
                }
                String galaxy = body.galaxy();
                if (galaxy == null || galaxy.isBlank()) {
                    // "?" sorts before galaxy names that start with a letter.
                    galaxy = "?";
                }
                found.add(new AsgardNpc.Stop(galaxy, name, dimension));
            }
        }
        // Map.ofEntries has no fixed iteration order; the sort below decides where these stops
        // land. An entry is added only if no CWS body claimed its dimension and the server has
        // that level.
        for (Map.Entry<ResourceLocation, String> planet : COSMOS_PLANETS.entrySet()) {
            String dimension = planet.getKey().toString();
            if (seen.add(dimension)
                    && server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, planet.getKey())) != null) {
                found.add(new AsgardNpc.Stop(MILKY_WAY, planet.getValue(), dimension));
            }
        }
        // Natural String order is case-sensitive, so a galaxy name starting in lowercase sorts
        // after all capitalised ones.
        found.sort(Comparator.comparing(AsgardNpc.Stop::galaxy)
                .thenComparing(AsgardNpc.Stop::name));
        return found;
    }

    private static void addPlanets(ServerLevel level, List<CosmicMap.Destination> found) {
        List<WorldPlanet> bodies = PlanetManager.SERVER_WORLD_PLANETS.get(level.m_46472_().m_135782_());
        if (bodies == null || bodies.isEmpty()) {
            return; // this dimension isn't a system
        }
        for (WorldPlanet body : bodies) {
            // Bodies that are not interactive are left off the map.
            if (!body.isBodyInteractive()) {
                continue;
            }
            // The position is taken at the level's m_46467_() value, and the call is given the
            // system's full body list.
            Vec3 pos = body.getDynamicPosition(level.m_46467_(), bodies);
            String name = body.resolvedDisplayName();
            if (name == null || name.isBlank()) {
                name = CosmicMap.prettify(String.valueOf(body.destination));
            }
            // The kind is a star or a planet according to isStar, and the last argument is the
            // atmosphere's RGB even when color picked the glow.
            found.add(new CosmicMap.Destination(name, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                    body.getLandingRadius(), isStar(body) ? CosmicMap.KIND_STAR : CosmicMap.KIND_PLANET, color(body),
                    String.valueOf(body.destination), texture(body), body.atmosphereColor & 0xFFFFFF));
        }
    }

    /** The body's most representative face: the first layer's texture, else the body's own. */
    private static String texture(WorldPlanet body) {
        if (body.layers != null) {
            for (PlanetLayer layer : body.layers) {
                // Layers without a texture are skipped, and an empty string means no texture was
                // found anywhere.
                if (layer.texture != null) {
                    return layer.texture.toString();
                }
            }
        }
        return body.texture != null ? body.texture.toString() : "";
    }

    /** What CWS means by a luminary: emissive, and actually shining. */
    private static boolean isStar(WorldPlanet body) {
        // An emissive body with a glowRadius of 1.5 still counts as a planet; 1.8 and above makes
        // it a star.
        return body.emissive && body.glowRadius >= 1.8f;
    }

    private static int color(WorldPlanet body) {
        // Stars prefer their glow colour, then any body falls back to its atmosphere, then the
        // default. A star with glow 0 and atmosphere 0x336699 gets 0x336699.
        if (isStar(body) && (body.glowColor & 0xFFFFFF) != 0) {
            return body.glowColor & 0xFFFFFF;
        }
        if ((body.atmosphereColor & 0xFFFFFF) != 0) {
            return body.atmosphereColor & 0xFFFFFF;
        }
        return CosmicMap.DEFAULT_COLOR; // default: a pale blue
    }

    private static void addGalaxies(ServerLevel level, List<CosmicMap.Destination> found) {
        ResourceLocation here = level.m_46472_().m_135782_();
        for (GalaxyDefinition galaxy : CosmicManager.SERVER_GALAXIES.values()) {
            UniverseDefinition universe = CosmicManager.SERVER_UNIVERSES.get(galaxy.universe);
            // Galaxies not drawn here are skipped. The universe's dimension is passed as null when
            // the galaxy's universe is not in the table.
            if (!galaxy.drawsIn(here, universe == null ? null : universe.dimension)) {
                continue;
            }
            if (galaxy.position == null) {
                continue; // no coordinates, nothing to place on the map
            }
            // A non-positive enterRadius falls back to half the size, so a size of 400 gives a
            // radius of 200.
            double radius = galaxy.enterRadius > 0 ? galaxy.enterRadius : galaxy.size / 2.0;
            String name = galaxy.displayName;
            if (name == null || name.isBlank()) {
                name = CosmicMap.prettify(String.valueOf(galaxy.id));
            }
            int color = galaxy.primaryColor & 0xFFFFFF;
            // Unlike planets, the id passed is the galaxy's space dimension, with no texture and 0
            // for the last colour.
            found.add(new CosmicMap.Destination(name, galaxy.position.f_82479_, galaxy.position.f_82480_,
                    galaxy.position.f_82481_, radius, CosmicMap.KIND_GALAXY, color == 0 ? CosmicMap.DEFAULT_COLOR : color,
                    String.valueOf(galaxy.spaceDimension), "", 0));
        }
    }
}
