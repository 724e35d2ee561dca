// Stand-in for Minecraft's Tag: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.nbt;

/**
 * A value in an NBT tree. Type ids are the game's: 1 byte (also booleans), 3 int, 4 long, 5 float,
 * 6 double, 8 string, 9 list, 10 compound, 11 int array.
 */
public interface Tag {
    byte id();
}
