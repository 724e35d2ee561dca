// Stand-in for Minecraft's TagKey: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A named tag (a set of values) of one registry, e.g. minecraft:is_explosion of the damage types. */
public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
}
