// Stand-in for Minecraft's StringTag: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.nbt;

/** A string. */
public record StringTag(String value) implements Tag {
    @Override
    public byte id() {
        return 8;
    }
}
