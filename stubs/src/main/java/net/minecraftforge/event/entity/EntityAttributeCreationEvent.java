// Stand-in for Forge's EntityAttributeCreationEvent: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.event.entity;

import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.eventbus.api.Event;

/**
 * Posted on the mod bus after registration so mods give their living entity types default
 * attributes; each {@code put} goes into the map the poster handed in.
 */
public class EntityAttributeCreationEvent extends Event {
    private final Map<EntityType<?>, AttributeSupplier> attributes;

    public EntityAttributeCreationEvent(Map<EntityType<?>, AttributeSupplier> attributes) {
        this.attributes = attributes;
    }

    /** Gives the type its attributes; a type that already has some cannot get a second set. */
    public void put(EntityType<?> type, AttributeSupplier supplier) {
        // In Forge a second put overwrites; only vanilla-defaulted types throw.
        if (attributes.putIfAbsent(type, supplier) != null) {
            throw new IllegalStateException("Duplicate attributes for entity type " + type);
        }
    }
}
