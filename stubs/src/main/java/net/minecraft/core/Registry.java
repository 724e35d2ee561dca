// Stand-in for Minecraft's Registry: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

/** Values by id, in registration order. {@link MappedRegistry} is the one implementation. */
public interface Registry<T> extends Iterable<T> {
    /** wrapAsHolder: a registered value's reference holder, or a direct holder for any other value. */
    Holder<T> m_263177_(T value);

    /** get: the value with that id, or null. */
    T m_7745_(ResourceLocation id);

    /** getKey: the id of a value, or null when it is not registered. */
    ResourceLocation m_7981_(T value);
}
