// Stand-in for Forge's ForgeRegistries: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.registries;

import java.util.*;
import java.util.function.*;

public class ForgeRegistries {
    public static net.minecraftforge.registries.IForgeRegistry<net.minecraft.world.entity.ai.attributes.Attribute> ATTRIBUTES;
    public static net.minecraftforge.registries.IForgeRegistry<net.minecraft.world.level.block.Block> BLOCKS;
    public static net.minecraftforge.registries.IForgeRegistry<net.minecraft.world.entity.EntityType<?>> ENTITY_TYPES;
    public static net.minecraftforge.registries.IForgeRegistry<net.minecraft.world.item.Item> ITEMS;
}
