// Stand-in for Legends' LegendsMod: only what palladiumcosmos uses, with plain behaviour.
package com.tihyo.legends;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.data.player.LegendsPlayerProvider;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The Legends Mod ("legendsmod"): gives every player its Legends data when it joins a level, and ticks
 * each server player's abilities at the end of its tick.
 */
@Mod("legendsmod")
public class LegendsMod {
    public LegendsMod() {
        MinecraftForge.EVENT_BUS.register(LegendsMod.class);
    }

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        if (event.getEntity() instanceof Player player
                && player.getCapability(LegendsPlayerProvider.CAPABILITY).resolve().isEmpty()) {
            player.attachCapability(LegendsPlayerProvider.CAPABILITY, new LegendsPlayerProvider.Data());
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_()) {
            return;
        }
        for (LegendsAssignableAbility ability : LegendsAbilities.getActiveAssignableAbilities(event.player).values()) {
            ability.tick(event.player);
        }
    }
}
