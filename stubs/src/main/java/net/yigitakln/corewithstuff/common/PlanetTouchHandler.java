// Stand-in for CoreWithStuff's PlanetTouchHandler: only what palladiumcosmos uses, with plain behaviour.
package net.yigitakln.corewithstuff.common;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Lands whoever touches a body: each tick a player inside a body's landing radius is sent, with the
 * vehicle cluster it rides in, to the surface of the body's destination dimension.
 */
public class PlanetTouchHandler {
    /** Blocks of surface that one landing radius of approach offset maps onto. */
    private static final double SURFACE_SPREAD = 256.0;

    /** Lands the player on the first interactive body of its dimension it touches, if any. */
    public static void tick(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        List<WorldPlanet> bodies = PlanetManager.SERVER_WORLD_PLANETS.get(level.m_46472_().m_135782_());
        if (bodies == null) {
            return;
        }
        Vec3 at = player.m_20182_();
        for (WorldPlanet body : bodies) {
            if (!body.isBodyInteractive() || body.destination == null) {
                continue;
            }
            double radius = body.getLandingRadius();
            if (at.m_82557_(body.getDynamicPosition(level.m_46467_(), bodies)) <= radius * radius) {
                teleportClusterToPlanetSurface(rootOf(player), body, at, radius, body.destination);
                return;
            }
        }
    }

    /**
     * Sends {@code root} and everything riding it to the surface of {@code targetDim}. The spot keeps
     * the side of the body the player came in from: the approach offset from the body's centre, in
     * landing radii, times {@link #SURFACE_SPREAD} blocks. Nothing happens when the dimension is not
     * loaded.
     */
    public static void teleportClusterToPlanetSurface(Entity root, WorldPlanet planet, Vec3 playerPos, double radius,
                                                      ResourceLocation targetDim) {
        ServerLevel from = (ServerLevel) root.m_9236_();
        ServerLevel target = from.m_7654_().m_129880_(ResourceKey.m_135785_(Registries.f_256858_, targetDim));
        if (target == null) {
            return;
        }
        List<WorldPlanet> bodies = PlanetManager.SERVER_WORLD_PLANETS.getOrDefault(from.m_46472_().m_135782_(), List.of());
        Vec3 centre = planet.getDynamicPosition(from.m_46467_(), bodies);
        double scale = SURFACE_SPREAD / Math.max(radius, 1.0E-6);
        int x = (int) Math.floor((playerPos.f_82479_ - centre.f_82479_) * scale);
        int z = (int) Math.floor((playerPos.f_82481_ - centre.f_82481_) * scale);
        target.m_6325_(x >> 4, z >> 4);
        int y = target.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        moveCluster(root, target, x + 0.5, y, z + 0.5);
    }

    /** The entity at the bottom of the riding stack the entity is part of. */
    public static Entity rootOf(Entity entity) {
        Entity root = entity;
        while (root.m_20202_() != null) {
            root = root.m_20202_();
        }
        return root;
    }

    /**
     * Moves the players of the cluster rooted at {@code root} to the spot in {@code target}; every
     * rider is dismounted first, so a vehicle stays where it was.
     */
    public static void moveCluster(Entity root, ServerLevel target, double x, double y, double z) {
        List<Entity> riders = List.copyOf(root.m_20197_());
        root.m_20153_();
        if (root instanceof ServerPlayer player) {
            player.m_8999_(target, x, y, z, player.m_146908_(), player.m_146909_());
        }
        for (Entity rider : riders) {
            moveCluster(rider, target, x, y, z);
        }
    }
}
