// Stand-in for Minecraft's EntityDataSerializers: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.network.syncher;

/** The synced value kinds the mod uses. */
public class EntityDataSerializers {
    /** INT */
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>() { };
    /** BOOLEAN */
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>() { };
}
