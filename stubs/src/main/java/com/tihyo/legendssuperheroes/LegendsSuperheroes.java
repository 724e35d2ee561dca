// Stand-in for Legends Superheroes' LegendsSuperheroes: only what palladiumcosmos uses, with plain behaviour.
package com.tihyo.legendssuperheroes;

import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.utils.ArmorHelper;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Legends Superheroes ("legends_superheroes"), a Legends suit pack: the Omni-Man and Invincible suits
 * (legends_superheroes:omniman_head/chest/legs/feet, invincible_...), whose chests give a Viltrumite
 * flight ability (runs 200 ticks, cools down 100).
 */
@Mod("legends_superheroes")
public class LegendsSuperheroes {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "legends_superheroes");
    public static final LegendsAssignableAbility VILTRUMITE_FLIGHT =
            new LegendsAssignableAbility("legends_superheroes:viltrumite_flight", 200, 100);

    public LegendsSuperheroes() {
        for (String suit : new String[] {"omniman", "invincible"}) {
            for (String piece : new String[] {"head", "chest", "legs", "feet"}) {
                ITEMS.register(suit + "_" + piece, () -> new Item(new Item.Properties().m_41487_(1)));
            }
            ArmorHelper.PIECE_ABILITIES.put(new ResourceLocation("legends_superheroes", suit + "_chest"), VILTRUMITE_FLIGHT);
        }
        ITEMS.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
