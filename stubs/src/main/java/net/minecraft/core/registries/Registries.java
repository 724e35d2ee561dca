// Stand-in for Minecraft's Registries: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

/** The keys of the registries the mod names, under the game's registry names. */
public class Registries {
    public static final ResourceKey<Registry<StructurePieceType>> f_256786_ =
            ResourceKey.registryKey("worldgen/structure_piece");
    public static final ResourceKey<Registry<Level>> f_256858_ = ResourceKey.registryKey("dimension");
    public static final ResourceKey<Registry<StructureType<?>>> f_256938_ =
            ResourceKey.registryKey("worldgen/structure_type");
    public static final ResourceKey<Registry<Structure>> f_256944_ = ResourceKey.registryKey("worldgen/structure");
    public static final ResourceKey<Registry<StructureSet>> f_256998_ =
            ResourceKey.registryKey("worldgen/structure_set");
}
