// Stand-in for Minecraft's RandomizableContainerBlockEntity: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A container whose contents come from a loot table when first opened. Plain: the loot table is
 * kept (readable with {@link #getLootTable()}); no loot is rolled, as nothing opens containers.
 */
public abstract class RandomizableContainerBlockEntity extends BlockEntity {
    private ResourceLocation lootTable;

    protected RandomizableContainerBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    /** setLootTable: gives the container at pos (if there is one) that loot table; the seed is not kept. */
    public static void m_222766_(WorldGenLevel level, RandomSource random, BlockPos pos, ResourceLocation lootTable) {
        // Minecraft draws a seed from random here, so the caller's sequence advances there but not
        // in this stub.
        if (level.m_6018_().m_7702_(pos) instanceof RandomizableContainerBlockEntity container) {
            container.lootTable = lootTable;
        }
    }

    /** The loot table the contents will come from, or null. */
    public ResourceLocation getLootTable() {
        return lootTable;
    }
}
