// Stand-in for Minecraft's DamageSource: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.damagesource;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

/** One hit: its damage type and the entity responsible (may be null). */
public class DamageSource {
    private final DamageType type;
    private final Entity causingEntity;

    public DamageSource(DamageType type, Entity causingEntity) {
        this.type = type;
        this.causingEntity = causingEntity;
    }

    /** is: whether the damage type is in the tag. */
    public boolean m_269533_(TagKey<DamageType> tag) { return type.is(tag); }

    /** getEntity: the entity responsible. */
    public Entity m_7639_() { return causingEntity; }
}
