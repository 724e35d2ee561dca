// Stand-in for Minecraft's DefaultAttributes: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;

/**
 * The attribute supplier of each entity type. The boot fills {@link #SUPPLIERS} by posting
 * Forge's EntityAttributeCreationEvent with it, before any living entity is made.
 */
public class DefaultAttributes {
    /** The suppliers by type (the map EntityAttributeCreationEvent puts into). */
    public static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    /** getSupplier: the type's supplier, or null when it has none. */
    public static AttributeSupplier m_22297_(EntityType<?> type) { return SUPPLIERS.get(type); }

    /** hasSupplier */
    public static boolean m_22301_(EntityType<?> type) { return SUPPLIERS.containsKey(type); }
}
