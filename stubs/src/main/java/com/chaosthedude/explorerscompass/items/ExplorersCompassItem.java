// Stand-in for Explorer's Compass (com.chaosthedude) ExplorersCompassItem: only what palladiumcosmos uses, with plain behaviour.
package com.chaosthedude.explorerscompass.items;

import java.util.*;
import java.util.function.*;

public class ExplorersCompassItem extends net.minecraft.world.item.Item {
    public ExplorersCompassItem(net.minecraft.world.item.Item.Properties properties) { super(properties); }
    public com.chaosthedude.explorerscompass.util.CompassState getState(net.minecraft.world.item.ItemStack a0) { return null; }
    public net.minecraft.resources.ResourceLocation getStructureKey(net.minecraft.world.item.ItemStack a0) { return null; }
    public void searchForStructure(net.minecraft.server.level.ServerLevel a0, net.minecraft.server.level.ServerPlayer a1, net.minecraft.core.BlockPos a2, net.minecraft.resources.ResourceLocation a3, boolean a4, net.minecraft.world.item.ItemStack a5) { }
    public void setInactive(net.minecraft.world.item.ItemStack a0, net.minecraft.server.level.ServerPlayer a1) { }
}
