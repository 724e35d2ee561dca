// Stand-in for Minecraft's SynchedEntityData: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.world.entity.Entity;

/**
 * An entity's synced values by accessor. Server and client share the entity in-process, so the
 * values are simply kept; a change is reported to the entity ({@code m_7350_} onSyncedDataUpdated).
 */
public class SynchedEntityData {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final Map<EntityDataAccessor<?>, Object> values = new HashMap<>();
    private final Entity entity;

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    /** defineId: a new accessor, unique across all entity classes. */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        // Ids come from one global counter here, while the game numbers them per entity class
        // hierarchy.
        return new EntityDataAccessor<>(NEXT_ID.getAndIncrement());
    }

    /** get */
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> accessor) {
        if (!values.containsKey(accessor)) {
            throw new IllegalArgumentException("Unknown data accessor " + accessor);
        }
        return (T) values.get(accessor);
    }

    /** define: the accessor's starting value; defining one twice is refused as in the game. */
    public <T> void m_135372_(EntityDataAccessor<T> accessor, T value) {
        if (values.containsKey(accessor)) {
            throw new IllegalArgumentException("Duplicate id value for " + accessor);
        }
        values.put(accessor, value);
    }

    /** set: a new value; the entity hears of it when it differs. */
    public <T> void m_135381_(EntityDataAccessor<T> accessor, T value) {
        Object old = m_135370_(accessor);
        if (!value.equals(old)) {
            values.put(accessor, value);
            entity.m_7350_(accessor);
        }
    }
}
