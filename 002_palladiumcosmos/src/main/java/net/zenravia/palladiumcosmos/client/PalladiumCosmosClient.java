package net.zenravia.palladiumcosmos.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.zenravia.palladiumcosmos.AsgardNpc;
import net.zenravia.palladiumcosmos.PalladiumCosmos;
import net.zenravia.palladiumcosmos.Starship;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "palladiumcosmos", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class PalladiumCosmosClient {

    public static final KeyMapping LAUNCH = new KeyMapping(
            "key.palladiumcosmos.launch",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            74, // J
            "key.categories.palladiumcosmos");

    public static final KeyMapping COSMIC_MAP = new KeyMapping(
            "key.palladiumcosmos.cosmic_map",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            72, // H
            "key.categories.palladiumcosmos");

    public static final KeyMapping BIFROST = new KeyMapping(
            "key.palladiumcosmos.bifrost",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            66, // B
            "key.categories.palladiumcosmos");

    public static final KeyMapping MENU = new KeyMapping(
            "key.palladiumcosmos.menu",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            75, // K
            "key.categories.palladiumcosmos");

    private PalladiumCosmosClient() {}

    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(LAUNCH);
        event.register(COSMIC_MAP);
        event.register(BIFROST);
        event.register(MENU);
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(AsgardNpc.ODIN.get(), AsgardNpcRenderer::new);
        event.registerEntityRenderer(AsgardNpc.HEIMDALL.get(), AsgardNpcRenderer::new);
        event.registerEntityRenderer(AsgardNpc.GREEN_LANTERN.get(), AsgardNpcRenderer::new);
        event.registerEntityRenderer(AsgardNpc.VILTRUMITE.get(), AsgardNpcRenderer::new);
        event.registerEntityRenderer(Starship.TYPE.get(), StarshipRenderer::new);
    }

    @Mod.EventBusSubscriber(modid = "palladiumcosmos", value = Dist.CLIENT)
    public static class KeyHandler {

        private static boolean boosting;

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Work only once per tick, at the end phase; the start phase would double every check.
            if (event.phase != TickEvent.Phase.END) {
                return;
            }
            Minecraft mc = Minecraft.m_91087_();
            // Boost runs before the early return so releasing the key while a screen opens still
            // sends the off state.
            boost(mc);
            // Drop queued presses while no player is present or a screen is open
            if (mc.f_91074_ == null || mc.f_91080_ != null) {
                // consumeClick returns true once per queued press, so each loop empties that key's
                // queue.
                while (LAUNCH.m_90859_()) {}
                while (COSMIC_MAP.m_90859_()) {}
                while (BIFROST.m_90859_()) {}
                while (MENU.m_90859_()) {}
                return;
            }
            // Every queued press sends its own packet, so several quick presses in one tick are
            // not merged.
            while (LAUNCH.m_90859_()) {
                PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.LaunchPacket());
            }
            while (COSMIC_MAP.m_90859_()) {
                PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.OpenMapPacket());
            }
            while (BIFROST.m_90859_()) {
                PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.CallBifrostPacket());
            }
            while (MENU.m_90859_()) {
                // Only asks the server; the menu opens when the reply arrives.
                MenuScreen.request();
            }
        }

        // Sends the boost state to the server only when it changes
        private static void boost(Minecraft mc) {
            // Boosting needs a player riding a Starship, no screen open, and the vanilla key held;
            // any missing condition means off.
            boolean wanted = mc.f_91074_ != null
                    && mc.f_91080_ == null
                    && mc.f_91074_.m_20202_() instanceof Starship
                    && mc.f_91066_.f_92091_.m_90857_();
            // Skip the packet when nothing changed so a held key does not send one every tick.
            if (wanted == boosting) {
                return;
            }
            // Stored before sending so the same state is never sent twice, even if the key is held
            // for many ticks.
            boosting = wanted;
            PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.BoostPacket(wanted));
        }
    }

    @Mod.EventBusSubscriber(modid = "palladiumcosmos", value = Dist.CLIENT)
    public static class ScreenGuard {

        private static final String VILTRUMITE_RACE =
                "dev.baranhan.viltrumitecore.client.gui.RaceSelectionScreen";

        // Keeps the other mod's race selection screen from opening
        @SubscribeEvent
        public static void onOpening(ScreenEvent.Opening event) {
            // Matched by class name so the other mod need not be loaded or on the classpath.
            if (event.getNewScreen().getClass().getName().equals(VILTRUMITE_RACE)) {
                event.setCanceled(true);
            }
        }
    }

    @Mod.EventBusSubscriber(modid = "palladiumcosmos", value = Dist.CLIENT)
    public static class HideCrew {

        @SubscribeEvent
        public static void onRenderPlayer(RenderPlayerEvent.Pre event) {
            // Players riding a Starship are not drawn, so the crew does not show through the ship
            // model.
            if (event.getEntity().m_20202_() instanceof Starship) {
                event.setCanceled(true);
            }
        }
    }
}
