// Stand-in for Palladium's SuperpowerUtil: only what palladiumcosmos uses, with plain behaviour.
package net.threetag.palladium.power;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/** The superpowers each entity has, by entity UUID, as granted by the {@code superpower} command. */
public class SuperpowerUtil {
    private static final Map<UUID, Set<ResourceLocation>> POWERS = new HashMap<>();

    public static boolean hasSuperpower(LivingEntity entity, ResourceLocation power) {
        return getSuperpowers(entity).contains(power);
    }

    /** The entity's powers (a live view; empty when it has none). */
    public static Set<ResourceLocation> getSuperpowers(LivingEntity entity) {
        return POWERS.getOrDefault(entity.m_20148_(), Set.of());
    }

    /** Grants the power; false when the entity had it already. */
    public static boolean addSuperpower(LivingEntity entity, ResourceLocation power) {
        return POWERS.computeIfAbsent(entity.m_20148_(), uuid -> new HashSet<>()).add(power);
    }

    /** Takes the power away; false when the entity did not have it. */
    public static boolean removeSuperpower(LivingEntity entity, ResourceLocation power) {
        Set<ResourceLocation> powers = POWERS.get(entity.m_20148_());
        return powers != null && powers.remove(power);
    }
}
