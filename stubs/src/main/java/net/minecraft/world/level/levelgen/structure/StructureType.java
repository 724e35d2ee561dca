// Stand-in for Minecraft's StructureType: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;

/** A kind of structure, known by the codec that reads it from its worldgen JSON. */
@FunctionalInterface
public interface StructureType<S extends Structure> {
    Codec<S> codec();
}
