// Stand-in for Minecraft's Registries: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.core.registries;

import java.util.*;
import java.util.function.*;

public class Registries {
    public static net.minecraft.resources.ResourceKey<net.minecraft.core.Registry<net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType>> f_256786_;
    public static net.minecraft.resources.ResourceKey<net.minecraft.core.Registry<net.minecraft.world.level.Level>> f_256858_;
    public static net.minecraft.resources.ResourceKey<net.minecraft.core.Registry<net.minecraft.world.level.levelgen.structure.StructureType<?>>> f_256938_;
    public static net.minecraft.resources.ResourceKey<net.minecraft.core.Registry<net.minecraft.world.level.levelgen.structure.Structure>> f_256944_;
    public static net.minecraft.resources.ResourceKey<net.minecraft.core.Registry<net.minecraft.world.level.levelgen.structure.StructureSet>> f_256998_;
}
