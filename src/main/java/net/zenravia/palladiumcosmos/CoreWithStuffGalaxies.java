/*
 * Finds a galaxy the player is inside by walking the server galaxy map and returning the first
 * one, in the map's iteration order, that is drawn in the player's dimension, has a position and
 * contains the player within its radius.
 */
package net.zenravia.palladiumcosmos;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.yigitakln.corewithstuff.common.cosmic.CosmicManager;
import net.yigitakln.corewithstuff.common.cosmic.GalaxyDefinition;
import net.yigitakln.corewithstuff.common.cosmic.UniverseDefinition;

/**
 * Looks up CoreWithStuff galaxies around a player.
 */
public final class CoreWithStuffGalaxies {
    private CoreWithStuffGalaxies() {
    }

    /**
     * The galaxy drawn in the player's dimension whose enter radius contains {@code player},
     * or null if there is none.
     */
    @Nullable
    public static GalaxyDefinition around(ServerPlayer player) {
        ResourceLocation dimension = player.m_9236_().m_46472_().m_135782_();
        for (GalaxyDefinition galaxy : CosmicManager.SERVER_GALAXIES.values()) {
            UniverseDefinition universe = CosmicManager.SERVER_UNIVERSES.get(galaxy.universe);
            // A galaxy whose universe is not registered is still checked, with null as the
            // universe dimension.
            var universeSpace = universe == null ? null : universe.dimension;
            if (!galaxy.drawsIn(dimension, universeSpace) || galaxy.position == null) {
                continue;
            }
            // A non-positive enter radius falls back to half the size, so size 100 gives radius
            // 50.
            double radius = galaxy.enterRadius > 0 ? galaxy.enterRadius : galaxy.size / 2.0;
            // Compared with the squared radius, so radius 50 admits values up to 2500.
            if (player.m_20182_().m_82557_(galaxy.position) <= radius * radius) {
                return galaxy;
            }
        }
        return null;
    }

}
