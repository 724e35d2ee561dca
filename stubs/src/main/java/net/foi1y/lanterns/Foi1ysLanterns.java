// Stand-in for Foi1y's Lanterns' Foi1ysLanterns: only what palladiumcosmos uses, with plain behaviour.
package net.foi1y.lanterns;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Foi1y's Lanterns ("foi1ys_lanterns"): the power batteries (plain blocks) and the lantern rings (plain items) that
 * palladiumcosmos looks up by id, registered as foi1ys_lanterns:&lt;colour&gt;_lantern_battery and
 * foi1ys_lanterns:&lt;colour&gt;_lantern_ring.
 */
@Mod("foi1ys_lanterns")
public class Foi1ysLanterns {
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "foi1ys_lanterns");
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "foi1ys_lanterns");

    static {
        for (String colour : new String[] {"green", "yellow", "red", "orange", "blue"}) {
            BLOCKS.register(colour + "_lantern_battery", () -> new Block(BlockBehaviour.Properties.of()));
        }
        for (String colour : new String[] {"green", "yellow", "red", "orange", "violet", "indigo", "black"}) {
            ITEMS.register(colour + "_lantern_ring", () -> new Item(new Item.Properties()));
        }
    }

    public Foi1ysLanterns() {
        BLOCKS.register(FMLJavaModLoadingContext.get().getModEventBus());
        ITEMS.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
