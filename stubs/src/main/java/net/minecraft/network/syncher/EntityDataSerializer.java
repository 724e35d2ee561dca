// Stand-in for Minecraft's EntityDataSerializer: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.network.syncher;

/** The kind of a synced entity value; the stand-in keeps values in-process and needs no encoding. */
public interface EntityDataSerializer<T> {
}
