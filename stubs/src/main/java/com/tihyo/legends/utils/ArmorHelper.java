// Stand-in for Legends' ArmorHelper: only what palladiumcosmos uses, with plain behaviour.
package com.tihyo.legends.utils;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;

/** Gives a player the abilities of the suit pieces it wears. */
public class ArmorHelper {
    /** The ability each suit piece (by item id) gives; suit mods fill it. */
    public static final Map<ResourceLocation, LegendsAssignableAbility> PIECE_ABILITIES = new HashMap<>();

    /** Assigns the abilities of every worn piece that has one. */
    public static void onEquip(Player player) {
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(player.m_6844_(slot).m_41720_());
            LegendsAssignableAbility ability = id == null ? null : PIECE_ABILITIES.get(id);
            if (ability != null) {
                LegendsAbilities.assign(player, ability);
            }
        }
    }
}
