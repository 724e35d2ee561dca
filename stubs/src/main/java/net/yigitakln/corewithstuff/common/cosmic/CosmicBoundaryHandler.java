// Stand-in for CoreWithStuff's CosmicBoundaryHandler: only what palladiumcosmos uses, with plain behaviour.
package net.yigitakln.corewithstuff.common.cosmic;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.yigitakln.corewithstuff.common.PlanetTouchHandler;

/**
 * Enters galaxies: a player flying, in a universe's space, into a galaxy's enter radius is sent with
 * its cluster into the galaxy's space dimension, at x/z 0.5 and its own height.
 */
public class CosmicBoundaryHandler {
    /** Ticks after an entry before the same player can enter again. */
    public static final long COOLDOWN_TICKS = 100;

    private static final Map<UUID, Long> LAST_ENTRY = new HashMap<>();

    /** Tries an entry for a player inside a galaxy of the universe whose space it is in. */
    public static void tick(ServerPlayer player) {
        ResourceLocation here = player.m_284548_().m_46472_().m_135782_();
        for (UniverseDefinition universe : CosmicManager.SERVER_UNIVERSES.values()) {
            if (here.equals(universe.dimension) && galaxyAround(player, universe) != null) {
                tryEnterGalaxy(player, PlanetTouchHandler.rootOf(player), universe, player.m_284548_().m_46467_());
                return;
            }
        }
    }

    /**
     * Sends {@code root}'s cluster into the space dimension of the galaxy around {@code player}, unless
     * the player entered one less than {@link #COOLDOWN_TICKS} before {@code now} or that dimension is
     * not loaded.
     */
    public static void tryEnterGalaxy(ServerPlayer player, Entity root, UniverseDefinition universe, long now) {
        Long last = LAST_ENTRY.get(player.m_20148_());
        if (last != null && now - last < COOLDOWN_TICKS) {
            return;
        }
        GalaxyDefinition galaxy = galaxyAround(player, universe);
        if (galaxy == null || galaxy.spaceDimension == null) {
            return;
        }
        ServerLevel target = player.f_8924_.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, galaxy.spaceDimension));
        if (target == null) {
            return;
        }
        LAST_ENTRY.put(player.m_20148_(), now);
        PlanetTouchHandler.moveCluster(root, target, 0.5, player.m_20186_(), 0.5);
    }

    /**
     * The first galaxy of the universe (the one {@link CosmicManager#SERVER_UNIVERSES} gives for its
     * {@code universe} id) whose enter sphere holds the player, edge included.
     */
    private static GalaxyDefinition galaxyAround(ServerPlayer player, UniverseDefinition universe) {
        Vec3 at = player.m_20182_();
        for (GalaxyDefinition galaxy : CosmicManager.SERVER_GALAXIES.values()) {
            if (galaxy.position == null || CosmicManager.SERVER_UNIVERSES.get(galaxy.universe) != universe) {
                continue;
            }
            double radius = galaxy.enterRadius > 0 ? galaxy.enterRadius : galaxy.size / 2.0;
            if (at.m_82557_(galaxy.position) <= radius * radius) {
                return galaxy;
            }
        }
        return null;
    }
}
