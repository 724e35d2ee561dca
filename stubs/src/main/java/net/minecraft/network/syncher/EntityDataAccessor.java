// Stand-in for Minecraft's EntityDataAccessor: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.network.syncher;

/** The id of one synced value of an entity class; equal ids are equal accessors. */
public class EntityDataAccessor<T> {
    private final int id;

    public EntityDataAccessor(int id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof EntityDataAccessor<?> accessor && accessor.id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return "<entity data: " + id + ">";
    }
}
