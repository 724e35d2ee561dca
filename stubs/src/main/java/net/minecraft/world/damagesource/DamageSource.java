// Stand-in for Minecraft's DamageSource: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.damagesource;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

/** One hit: its damage type, the entity that hit directly and the entity responsible (either may be null). */
public class DamageSource {
    private final DamageType type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(DamageType type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    /** is: whether the damage type is in the tag. */
    public boolean m_269533_(TagKey<DamageType> tag) { return type.is(tag); }

    /** getEntity: the entity responsible. */
    public Entity m_7639_() { return causingEntity; }

    /** getDirectEntity: the entity that hit directly (a projectile, or the attacker itself). */
    public Entity m_7640_() { return directEntity; }
}
