/*
 * Declares Forge deferred registers for blocks and items under the "palladiumcosmos" namespace and
 * queues one block, its matching block item and two standalone items. Each supplier runs only when
 * its registry event fires, and register must receive the mod event bus before those events fire,
 * or nothing is added.
 */
package net.zenravia.palladiumcosmos;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The registry for all new blocks and items.
 */
public final class ModBlocks {

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS,
            "palladiumcosmos");
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS,
            "palladiumcosmos");

    public static final RegistryObject<Block> GREEN_STONE = BLOCKS.register("green_stone",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50069_)));

    /**
     * The item reuses the block's "green_stone" id, which is allowed because blocks and items are
     * separate registries; GREEN_STONE.get() stays inside the supplier because the block exists
     * only after block registration.
     */
    public static final RegistryObject<Item> GREEN_STONE_ITEM = ITEMS.register("green_stone",
            () -> new BlockItem(GREEN_STONE.get(), new Item.Properties()));

    public static final RegistryObject<Item> ORIGIN_STONE = ITEMS.register("origin_stone",
            () -> new OriginStone(new Item.Properties().m_41487_(1).m_41486_()));

    public static final RegistryObject<Item> STARSHIP = ITEMS.register("starship",
            () -> new Starship.Kit(new Item.Properties().m_41487_(1)));

    private ModBlocks() {
    }

    /**
     * <p>
     *     The registration for the blocks and items.
     * </p>
     * @param bus The mod event bus.
     */
    public static void register(IEventBus bus) {
        // Both registers subscribe to the same bus.
        BLOCKS.register(bus);
        ITEMS.register(bus);
    }

}
