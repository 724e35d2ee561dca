// Stand-in for Minecraft's DamageType: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.TagKey;

/** A kind of damage: its message id and the damage type tags it belongs to. */
public class DamageType {
    private final String msgId;
    private final Set<TagKey<DamageType>> tags;

    @SafeVarargs
    public DamageType(String msgId, TagKey<DamageType>... tags) {
        this.msgId = msgId;
        this.tags = Set.of(tags);
    }

    @Override
    public String toString() { return msgId; }

    boolean is(TagKey<DamageType> tag) { return tags.contains(tag); }
}
