// Stand-in for Explorer's Compass's ExplorersCompass: only what palladiumcosmos uses, with plain behaviour.
package com.chaosthedude.explorerscompass;

import com.chaosthedude.explorerscompass.items.ExplorersCompassItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Explorer's Compass ("explorerscompass"): the compass item, explorerscompass:explorerscompass. */
@Mod("explorerscompass")
public class ExplorersCompass {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "explorerscompass");
    public static final RegistryObject<ExplorersCompassItem> EXPLORERS_COMPASS =
            ITEMS.register("explorerscompass", () -> new ExplorersCompassItem(new Item.Properties()));

    /** Structures the compass may search for; empty allows every structure. */
    public static List<ResourceLocation> allowedStructureKeys = new ArrayList<>();

    public ExplorersCompass() {
        ITEMS.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
