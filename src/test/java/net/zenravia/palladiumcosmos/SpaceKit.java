package net.zenravia.palladiumcosmos;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.yigitakln.corewithstuff.common.PlanetManager;
import net.yigitakln.corewithstuff.common.WorldPlanet;
import net.yigitakln.corewithstuff.common.cosmic.BlackHoleDefinition;
import net.yigitakln.corewithstuff.common.cosmic.CosmicManager;
import net.yigitakln.corewithstuff.common.cosmic.GalaxyDefinition;
import net.yigitakln.corewithstuff.common.cosmic.UniverseDefinition;
import net.yigitakln.corewithstuff.server.AnomalyManager;
import net.zenravia.palladiumcosmos.testing.TestHost;

/** Shared steps of the space tests: placing the player, starships, and CoreWithStuff's bodies, galaxies and black holes. */
final class SpaceKit {
    private SpaceKit() {
    }

    /** Puts the player at a spot of a level (the test's setup, not the job). */
    static void place(ServerPlayer player, ServerLevel level, double x, double y, double z) {
        player.m_8999_(level, x, y, z, 0.0F, 0.0F);
    }

    static String dimension(ServerPlayer player) {
        // The dimension as "namespace:path", e.g. "palladiumcosmos:dc_space".
        return player.m_9236_().m_46472_().m_135782_().toString();
    }

    /** The player uses a starship kit from the main hand; gives the ship it placed. */
    static Starship deploy(ServerPlayer player) {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModBlocks.STARSHIP.get()));
        player.useItem(InteractionHand.MAIN_HAND);
        // The last ship found is taken as the one just placed. With none found, get throws.
        List<Starship> ships = player.m_9236_().m_45976_(Starship.class, TestHost.EVERYWHERE);
        return ships.get(ships.size() - 1);
    }

    /** A starship put where the player is and boarded with a right-click (the test's setup, not the kit). */
    static Starship board(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        Starship ship = Starship.TYPE.get().m_20615_(level);
        // Positioned before being added to the level, so it appears at the player from the start.
        ship.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        level.m_7967_(ship);
        player.m_36157_(ship, InteractionHand.MAIN_HAND);
        return ship;
    }

    /** A CoreWithStuff body: its name, centre, diameter and the dimension its landing leads to (or null). */
    static WorldPlanet body(String name, Vec3 at, double size, String destination) {
        WorldPlanet body = new WorldPlanet();
        body.displayName = name;
        body.position = at;
        body.size = size;
        // A null destination stays null: landing on the body leads nowhere.
        body.destination = destination == null ? null : new ResourceLocation(destination);
        return body;
    }

    /** Gives CoreWithStuff these bodies in that space dimension. */
    static void bodies(String space, WorldPlanet... bodies) {
        // Replaces any bodies the space had. List.of gives a list that cannot be changed, and a
        // null body throws.
        PlanetManager.SERVER_WORLD_PLANETS.put(new ResourceLocation(space), List.of(bodies));
    }

    /** DC space, where CoreWithStuff puts Krypton (diameter 200) at (2000, 300, 0), its landing leading to Krypton. */
    static ServerLevel kryptonInDcSpace() {
        // Radius 100 puts Krypton's surface at x 1900 on the x axis.
        bodies("palladiumcosmos:dc_space", body("Krypton", new Vec3(2000, 300, 0), 200, "palladiumcosmos:krypton"));
        return TestHost.level("palladiumcosmos:dc_space");
    }

    /** Gives CoreWithStuff a galaxy at that spot of the universe whose space is that dimension. */
    static GalaxyDefinition galaxy(String id, String space, Vec3 at, double size) {
        UniverseDefinition universe = new UniverseDefinition();
        universe.dimension = new ResourceLocation(space);
        // The universe is keyed by its dimension, replacing any earlier one there.
        CosmicManager.SERVER_UNIVERSES.put(universe.dimension, universe);
        GalaxyDefinition galaxy = new GalaxyDefinition();
        galaxy.id = new ResourceLocation(id);
        galaxy.universe = universe.dimension;
        galaxy.position = at;
        galaxy.size = size;
        // Keyed by id, so a later galaxy with the same id replaces this one.
        CosmicManager.SERVER_GALAXIES.put(galaxy.id, galaxy);
        return galaxy;
    }

    /** Puts a black hole of scale 1 (horizon 8, influence 64) at (x, y, 0) of that space (one with bodies). */
    static ServerLevel blackHole(ServerLevel space, double x, double y) {
        ResourceLocation id = space.m_46472_().m_135782_();
        // Bodies already set are kept. A blank one is added only when the space has none.
        PlanetManager.SERVER_WORLD_PLANETS.putIfAbsent(id, List.of(new WorldPlanet()));
        BlackHoleDefinition hole = new BlackHoleDefinition();
        hole.x = x;
        hole.y = y;
        // One anomaly per space: a second call replaces the first.
        AnomalyManager.ANOMALIES.put(id, hole);
        return space;
    }
}
