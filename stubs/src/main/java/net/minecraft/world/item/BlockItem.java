// Stand-in for Minecraft's BlockItem: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.item;

import java.util.*;
import java.util.function.*;

public class BlockItem extends net.minecraft.world.item.Item {
    public BlockItem(net.minecraft.world.level.block.Block a0, net.minecraft.world.item.Item.Properties a1) { super(a1); }
}
