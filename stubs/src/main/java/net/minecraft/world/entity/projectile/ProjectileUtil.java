// Stand-in for Minecraft's ProjectileUtil: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity.projectile;

import java.util.*;
import java.util.function.*;

public class ProjectileUtil {
    public static net.minecraft.world.phys.EntityHitResult m_37287_(net.minecraft.server.level.ServerPlayer a0, net.minecraft.world.phys.Vec3 a1, net.minecraft.world.phys.Vec3 a2, net.minecraft.world.phys.AABB a3, Predicate<net.minecraft.world.entity.Entity> a4, double a5) { return null; }
}
