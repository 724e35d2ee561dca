// Stand-in for Legends' LegendsAbilities: only what palladiumcosmos uses, with plain behaviour.
package com.tihyo.legends.abilities;

import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;

/** The character abilities each entity has now, by ability id. */
public class LegendsAbilities {
    private static final Map<UUID, Map<String, LegendsAssignableAbility>> ASSIGNED = new HashMap<>();

    /** The entity's abilities (a live view; empty when it has none). */
    public static Map<String, LegendsAssignableAbility> getActiveAssignableAbilities(LivingEntity entity) {
        return ASSIGNED.getOrDefault(entity.m_20148_(), Map.of());
    }

    public static void assign(LivingEntity entity, LegendsAssignableAbility ability) {
        ASSIGNED.computeIfAbsent(entity.m_20148_(), uuid -> new LinkedHashMap<>()).put(ability.getId(), ability);
    }

    /** Takes every character ability from the entity. */
    public static void clearCharacterAbilities(LivingEntity entity) {
        ASSIGNED.remove(entity.m_20148_());
    }
}
