// Stand-in for Forge's IForgeRegistry: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.registries;

import java.util.*;
import java.util.function.*;

public interface IForgeRegistry<V> {
    default boolean containsKey(net.minecraft.resources.ResourceLocation a0) { return false; }
    default net.minecraft.resources.ResourceLocation getKey(net.minecraft.world.item.Item a0) { return null; }
    default net.minecraft.resources.ResourceLocation getKey(net.minecraft.world.entity.EntityType a0) { return null; }
    default net.minecraft.resources.ResourceLocation getKey(net.minecraft.world.level.block.Block a0) { return null; }
    default V getValue(net.minecraft.resources.ResourceLocation a0) { return null; }
}
