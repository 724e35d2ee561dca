// Stand-in for Minecraft's RegistryAccess: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

/**
 * The server's data registries (structures, structure sets, ...) by registry key. A registry is made
 * empty on first use, so the host fills it through the same call the mod reads it with.
 */
public class RegistryAccess {
    private final Map<ResourceKey<?>, MappedRegistry<?>> registries = new HashMap<>();

    /** registryOrThrow: the registry for that key (made empty if none yet). */
    @SuppressWarnings("unchecked")
    public <T> MappedRegistry<T> m_175515_(ResourceKey<? extends Registry<? extends T>> key) {
        return (MappedRegistry<T>) registries.computeIfAbsent(key,
                k -> new MappedRegistry<>((ResourceKey<Registry<T>>) k));
    }
}
