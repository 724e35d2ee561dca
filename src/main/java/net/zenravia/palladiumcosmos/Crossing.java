/*
 * On every dimension change of a server player, sends that player a curtain packet with the
 * prettified destination id, plus a colour and a flag that both depend on whether SpaceTravel
 * counts the destination as space.
 */
package net.zenravia.palladiumcosmos;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Sends a curtain to the player whenever they change dimension, whatever caused it.
 */
@Mod.EventBusSubscriber(modid = "palladiumcosmos", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class Crossing {
    private static final int SPACE = 0x05070e;
    private static final int GROUND = 0x0a0e1a;

    private Crossing() {
    }

    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // Events for non-server players send nothing.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        ResourceLocation to = event.getTo().m_135782_();
        boolean space = SpaceTravel.isSpace(to);
        // Only the player who changed dimension receives it; space destinations get SPACE, all
        // others GROUND.
        PalladiumCosmos.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new PalladiumCosmos.CurtainPacket(CosmicMap.prettify(to.toString()), space ? SPACE : GROUND, space));
    }
}
