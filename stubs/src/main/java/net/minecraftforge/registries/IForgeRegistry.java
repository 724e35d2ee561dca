// Stand-in for Forge's IForgeRegistry: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

/** A registry: values of one kind by id. */
public interface IForgeRegistry<V> {
    /** Adds a value under an id; an id can be taken only once. Vanilla and other-mod stand-ins call this. */
    void register(ResourceLocation id, V value);

    boolean containsKey(ResourceLocation id);

    /** The value's id, or null when it is not registered here. */
    ResourceLocation getKey(V value);

    /** The value under the id, or null when there is none. */
    V getValue(ResourceLocation id);
}
