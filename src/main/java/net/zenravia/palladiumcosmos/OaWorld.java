package net.zenravia.palladiumcosmos;

import com.mojang.logging.LogUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

/**
 * Levanta o monumento das lanternas em Oa na primeira vez que alguem entra
 * nessa dimensao.
 */
@Mod.EventBusSubscriber(modid = "palladiumcosmos", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class OaWorld {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Chave da dimensao Oa. */
    public static final ResourceKey<Level> OA = ResourceKey.m_135785_(
            Registries.f_256858_, new ResourceLocation("palladiumcosmos", "oa"));

    private static final String FLAG = "palladiumcosmos_oa_monument";

    /** Distancia, em blocos no eixo Z, entre o jogador e o monumento. */
    private static final int OFFSET = 48;

    private OaWorld() {
    }

    /** Ao chegar em Oa pela primeira vez no mundo, constroi o monumento e seus guardas. */
    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // Only a server player arriving in Oa is handled; leaving Oa or client-side events are
        // ignored.
        if (!OA.equals(event.getTo()) || !(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        ServerLevel level = (ServerLevel) player.m_9236_();
        // So uma vez por mundo.
        if (!OnceFlag.claim(level, FLAG)) {
            return;
        }

        int cx = player.m_20183_().m_123341_();
        // With the player at z=100, the monument is centred at z=148 in the same column x; ground
        // is the first motion-blocking height there, ignoring leaves.
        int cz = player.m_20183_().m_123343_() + OFFSET;
        int ground = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, cx, cz);

        // Coloca cada bloco dentro dos limites de altura do mundo.
        LanternMonument.draw(cx, ground, cz, (x, y, z, state) -> {
            // Blocks below the minimum height or at or above the maximum height are silently
            // skipped, so a tall monument is cut off rather than failing.
            if (y >= level.m_141937_() && y < level.m_151558_()) {
                // Flag 2 sends the change to clients without triggering block updates in
                // neighbours.
                level.m_7731_(new BlockPos(x, y, z), state, 2);
            }
        });
        LanternMonument.guards(level, cx, ground, cz);

        LOGGER.info("Monumento de Oa levantado em {} {} {}", cx, ground, cz);
    }

}
