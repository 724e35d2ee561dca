// Stand-in for Minecraft's BuiltInLootTables: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;

/** Ids of the game's loot tables. */
public class BuiltInLootTables {
    public static final ResourceLocation f_78692_ = new ResourceLocation("minecraft", "chests/buried_treasure");
}
