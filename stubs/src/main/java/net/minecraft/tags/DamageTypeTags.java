// Stand-in for Minecraft's DamageTypeTags: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.tags;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

/** Damage type tags the mod checks. */
public interface DamageTypeTags {
    /** Explosions (the bosses ignore their own). */
    TagKey<DamageType> f_268415_ = new TagKey<>(ResourceKey.registryKey("damage_type"),
            new ResourceLocation("is_explosion"));
}
