// Stand-in for Minecraft's Blocks: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The vanilla blocks the mod names, each a real block registered in {@code ForgeRegistries.BLOCKS}
 * under its vanilla id (minecraft:stone, ...) when this class is first used. Plain behaviour: air,
 * water (a liquid) and the plants have no collision; every other block is a solid cube. Chests,
 * lanterns and leaves have the classes (and state properties) the mod sets on them.
 */
public class Blocks {
    /**
     * Water here is a plain Block with no state properties, unlike the game, where water is a
     * LiquidBlock with a level property.
     */
    public static final Block f_49990_ = register("water", new Block(Properties.of().liquid()));
    public static final Block f_49999_ = solid("oak_log");
    public static final Block f_50001_ = solid("birch_log");
    public static final Block f_50016_ = register("air", new Block(Properties.of().air()));
    public static final Block f_50033_ = register("cobweb", new Block(Properties.of().noCollision()));
    public static final Block f_50034_ = register("grass", new Block(Properties.of().noCollision()));
    public static final Block f_50035_ = register("fern", new Block(Properties.of().noCollision()));
    public static final Block f_50050_ = register("oak_leaves", new LeavesBlock(Properties.of()));
    public static final Block f_50069_ = solid("stone");
    public static final Block f_50074_ = solid("gold_block");
    public static final Block f_50079_ = solid("mossy_cobblestone");
    public static final Block f_50080_ = solid("obsidian");
    public static final Block f_50087_ = register("chest", new ChestBlock(Properties.of()));
    public static final Block f_50111_ = register("dandelion", new Block(Properties.of().noCollision()));
    public static final Block f_50112_ = register("poppy", new Block(Properties.of().noCollision()));
    public static final Block f_50113_ = register("blue_orchid", new Block(Properties.of().noCollision()));
    public static final Block f_50115_ = register("azure_bluet", new Block(Properties.of().noCollision()));
    public static final Block f_50120_ = register("oxeye_daisy", new Block(Properties.of().noCollision()));
    public static final Block f_50121_ = register("cornflower", new Block(Properties.of().noCollision()));
    public static final Block f_50134_ = solid("netherrack");
    public static final Block f_50136_ = solid("soul_soil");
    public static final Block f_50137_ = solid("basalt");
    public static final Block f_50141_ = solid("glowstone");
    public static final Block f_50147_ = solid("white_stained_glass");
    public static final Block f_50148_ = solid("orange_stained_glass");
    /**
     * Iron bars, chain, lily pad, dark oak fence, polished blackstone slab, the two walls, both
     * campfires, skeleton skull, lightning rod and amethyst cluster all come from solid() here, so
     * each is a full solid cube with no state properties; in the game these have their own block
     * classes, states and smaller shapes.
     */
    public static final Block f_50183_ = solid("iron_bars");
    public static final Block f_50184_ = solid("chain");
    public static final Block f_50196_ = solid("lily_pad");
    public static final Block f_50197_ = solid("nether_bricks");
    public static final Block f_50202_ = solid("magenta_stained_glass");
    public static final Block f_50203_ = solid("light_blue_stained_glass");
    public static final Block f_50204_ = solid("yellow_stained_glass");
    public static final Block f_50205_ = solid("lime_stained_glass");
    public static final Block f_50210_ = solid("purple_stained_glass");
    public static final Block f_50211_ = solid("blue_stained_glass");
    public static final Block f_50214_ = solid("red_stained_glass");
    public static final Block f_50215_ = solid("black_stained_glass");
    public static final Block f_50222_ = solid("stone_bricks");
    public static final Block f_50223_ = solid("mossy_stone_bricks");
    public static final Block f_50268_ = solid("emerald_block");
    public static final Block f_50281_ = solid("polished_diorite");
    public static final Block f_50288_ = solid("orange_terracotta");
    public static final Block f_50291_ = solid("yellow_terracotta");
    public static final Block f_50293_ = solid("pink_terracotta");
    public static final Block f_50301_ = solid("red_terracotta");
    public static final Block f_50310_ = solid("skeleton_skull");
    public static final Block f_50333_ = solid("quartz_block");
    public static final Block f_50352_ = solid("terracotta");
    public static final Block f_50386_ = solid("sea_lantern");
    public static final Block f_50387_ = solid("polished_andesite");
    public static final Block f_50394_ = solid("red_sandstone");
    public static final Block f_50395_ = solid("chiseled_red_sandstone");
    public static final Block f_50396_ = solid("cut_red_sandstone");
    public static final Block f_50440_ = solid("grass_block");
    public static final Block f_50441_ = solid("purpur_pillar");
    public static final Block f_50450_ = solid("magma_block");
    public static final Block f_50452_ = solid("red_nether_bricks");
    public static final Block f_50453_ = solid("bone_block");
    public static final Block f_50470_ = solid("smooth_stone");
    public static final Block f_50472_ = solid("smooth_quartz");
    public static final Block f_50473_ = solid("smooth_red_sandstone");
    public static final Block f_50483_ = solid("dark_oak_fence");
    public static final Block f_50492_ = solid("purpur_block");
    public static final Block f_50494_ = solid("yellow_concrete");
    public static final Block f_50497_ = solid("gray_concrete");
    public static final Block f_50498_ = solid("light_gray_concrete");
    public static final Block f_50505_ = solid("black_concrete");
    public static final Block f_50542_ = solid("white_concrete");
    public static final Block f_50543_ = solid("orange_concrete");
    public static final Block f_50545_ = solid("light_blue_concrete");
    public static final Block f_50546_ = solid("coarse_dirt");
    public static final Block f_50612_ = solid("red_nether_brick_wall");
    public static final Block f_50681_ = register("lantern", new LanternBlock(Properties.of()));
    public static final Block f_50682_ = register("soul_lantern", new LanternBlock(Properties.of()));
    public static final Block f_50683_ = solid("campfire");
    public static final Block f_50684_ = solid("soul_campfire");
    public static final Block f_50697_ = solid("crimson_hyphae");
    public static final Block f_50699_ = solid("crimson_nylium");
    public static final Block f_50701_ = solid("shroomlight");
    public static final Block f_50706_ = solid("gilded_blackstone");
    public static final Block f_50708_ = solid("polished_blackstone_slab");
    public static final Block f_50714_ = solid("quartz_bricks");
    public static final Block f_50719_ = solid("honey_block");
    public static final Block f_50720_ = solid("honeycomb_block");
    public static final Block f_50723_ = solid("crying_obsidian");
    public static final Block f_50730_ = solid("blackstone");
    public static final Block f_50734_ = solid("polished_blackstone");
    public static final Block f_50735_ = solid("polished_blackstone_bricks");
    public static final Block f_50736_ = solid("cracked_polished_blackstone_bricks");
    public static final Block f_50737_ = solid("chiseled_polished_blackstone");
    public static final Block f_50743_ = solid("jungle_planks");
    public static final Block f_152470_ = register("azalea_leaves", new LeavesBlock(Properties.of()));
    public static final Block f_152490_ = solid("amethyst_block");
    public static final Block f_152492_ = solid("amethyst_cluster");
    public static final Block f_152497_ = solid("calcite");
    public static final Block f_152544_ = solid("moss_block");
    public static final Block f_152550_ = solid("deepslate");
    public static final Block f_152551_ = solid("cobbled_deepslate");
    public static final Block f_152554_ = solid("cobbled_deepslate_wall");
    public static final Block f_152555_ = solid("polished_deepslate");
    public static final Block f_152559_ = solid("deepslate_tiles");
    public static final Block f_152578_ = solid("raw_gold_block");
    public static final Block f_152587_ = solid("lightning_rod");
    public static final Block f_152589_ = solid("deepslate_bricks");
    public static final Block f_152594_ = solid("cracked_deepslate_bricks");
    public static final Block f_152595_ = solid("tuff");
    public static final Block f_152600_ = solid("raw_copper_block");
    public static final Block f_220843_ = solid("packed_mud");
    public static final Block f_220844_ = solid("mud_bricks");
    public static final Block f_220859_ = solid("ochre_froglight");
    public static final Block f_220861_ = solid("pearlescent_froglight");

    private static Block solid(String id) {
        return register(id, new Block(Properties.of()));
    }

    private static Block register(String id, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", id), block);
        return block;
    }
}
