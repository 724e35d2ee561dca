// Stand-in for Minecraft's ResourceKey: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;

/**
 * The id of a value in one registry (e.g. a dimension in minecraft:dimension). Keys are interned:
 * equal registry and location give the same object.
 */
public class ResourceKey<T> {
    private static final Map<String, ResourceKey<?>> KEYS = new ConcurrentHashMap<>();
    private static final ResourceLocation ROOT = new ResourceLocation("root");

    private final ResourceLocation registry;
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    /** create: the key of {@code location} in the registry named by {@code registryKey}. */
    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> registryKey,
                                               ResourceLocation location) {
        return intern(registryKey.location, location);
    }

    /** The key of a registry itself, e.g. {@code registryKey("dimension")} for minecraft:dimension. */
    public static <T> ResourceKey<Registry<T>> registryKey(String name) {
        return intern(ROOT, new ResourceLocation(name));
    }

    @SuppressWarnings("unchecked")
    private static <T> ResourceKey<T> intern(ResourceLocation registry, ResourceLocation location) {
        return (ResourceKey<T>) KEYS.computeIfAbsent(registry + " / " + location,
                text -> new ResourceKey<>(registry, location));
    }

    /** location */
    public ResourceLocation m_135782_() {
        return location;
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + location + "]";
    }
}
