/*
 * Registers the mod's four key mappings and its entity renderers during client setup, then turns
 * key input into server packets while playing. KeyHandler also reports changes of the boost state,
 * HideCrew hides players riding a starship, and ScreenGuard cancels one foreign screen. The outer
 * class listens on the mod bus, where registration events arrive; the nested classes use the
 * default game bus, where tick, render and screen events are posted. The only shared state is
 * KeyHandler's last sent boost value, which keeps boost packets down to one per change.
 */
package net.zenravia.palladiumcosmos.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.zenravia.palladiumcosmos.AsgardNpc;
import net.zenravia.palladiumcosmos.CorpsLantern;
import net.zenravia.palladiumcosmos.CosmicBoss;
import net.zenravia.palladiumcosmos.HeroBoss;
import net.zenravia.palladiumcosmos.LegendsCompat;
import net.zenravia.palladiumcosmos.PalladiumCosmos;
import net.zenravia.palladiumcosmos.Starship;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Dist.CLIENT keeps these handlers off a dedicated server, where the key and renderer classes they
 * touch are not available.
 */
@Mod.EventBusSubscriber(modid = "palladiumcosmos", bus = Mod.EventBusSubscriber.Bus.MOD,
        value = Dist.CLIENT)
public final class PalladiumCosmosClient {

    /** J – asks the server to launch. */
    public static final KeyMapping LAUNCH = new KeyMapping("key.palladiumcosmos.launch",
            KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, 74, "key.categories.palladiumcosmos");
    /** H – asks the server to open the cosmic map. */
    public static final KeyMapping COSMIC_MAP = new KeyMapping("key.palladiumcosmos.cosmic_map",
            KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, 72, "key.categories.palladiumcosmos");
    /** B – asks the server to call the Bifrost. */
    public static final KeyMapping BIFROST = new KeyMapping("key.palladiumcosmos.bifrost",
            KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, 66, "key.categories.palladiumcosmos");
    /** K – opens the menu screen. */
    public static final KeyMapping MENU = new KeyMapping("key.palladiumcosmos.menu",
            KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, 75, "key.categories.palladiumcosmos");

    private PalladiumCosmosClient() {}

    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        // A mapping that is not registered in this event is never bound, and its presses would
        // never reach KeyHandler.
        event.register(LAUNCH);
        event.register(COSMIC_MAP);
        event.register(BIFROST);
        event.register(MENU);
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Odin, Heimdall and the Viltrumite all share AsgardNpcRenderer, while the loops give each
        // Corps and each Kind constant its own entity type from type(...) but one renderer class,
        // so a new enum constant is covered here without further edits.
        event.registerEntityRenderer(AsgardNpc.ODIN.get(), AsgardNpcRenderer::new);
        event.registerEntityRenderer(AsgardNpc.HEIMDALL.get(), AsgardNpcRenderer::new);
        for (CorpsLantern.Corps corps : CorpsLantern.Corps.values())
            event.registerEntityRenderer(CorpsLantern.type(corps), CorpsLanternRenderer::new);
        event.registerEntityRenderer(AsgardNpc.VILTRUMITE.get(), AsgardNpcRenderer::new);
        for (CosmicBoss.Kind kind : CosmicBoss.Kind.values())
            event.registerEntityRenderer(CosmicBoss.type(kind), CosmicBossRenderer::new);
        event.registerEntityRenderer(HeroBoss.GALACTUS.get(), GalactusRenderer::new);
        event.registerEntityRenderer(Starship.TYPE.get(), StarshipRenderer::new);
    }

    /* ---------------- key handling ---------------- */

    @Mod.EventBusSubscriber(modid = "palladiumcosmos", value = Dist.CLIENT)
    public static class KeyHandler {
        /** Last boost state sent to the server. */
        private static boolean boosting;

        /** Sends a packet to the server whenever the boost key state changes while riding a
         *  starship with no screen open. */
        private static void boost(Minecraft mc) {
            // wanted is true only when f_91074_ exists, no f_91080_ screen is open, its m_20202_
            // is a Starship and f_92091_ reports m_90857_. For example, opening a screen while
            // holding the key drops wanted to false, so the server is told to stop.
            boolean wanted = mc.f_91074_ != null && mc.f_91080_ == null
                    && mc.f_91074_.m_20202_() instanceof Starship
                    && mc.f_91066_.f_92091_.m_90857_();
            // Holding the key for 40 ticks sends one true packet when the hold starts and one
            // false packet on release, not 40 packets.
            if (wanted == boosting) return;
            boosting = wanted;
            PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.BoostPacket(wanted));
        }

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // The tick event fires in both START and END phases, so this filter makes the handler
            // run once per tick.
            if (event.phase != TickEvent.Phase.END) return;
            Minecraft mc = Minecraft.m_91087_();
            boost(mc);
            /* While the client rule is active, keep the unlimited flag switched off. */
            if (LegendsCompat.clientRule && mc.f_91074_ != null)
                LegendsCompat.unlimited(mc.f_91074_, false);
            // With no f_91074_ or with a screen open, every queued press is consumed and none is
            // acted on, and the early return skips the sending loops below.
            if (mc.f_91074_ == null || mc.f_91080_ != null) {
                /* Drain pending presses so they don't fire once the screen closes. */
                while (LAUNCH.m_90859_()) {}
                while (COSMIC_MAP.m_90859_()) {}
                while (BIFROST.m_90859_()) {}
                while (MENU.m_90859_()) {}
                return;
            }
            // Each loop runs until m_90859_ returns false, so two presses queued in one tick send
            // two LaunchPackets. MENU differs from the other keys: it opens the screen locally
            // through MenuScreen.request() instead of sending a packet.
            while (LAUNCH.m_90859_())
                PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.LaunchPacket());
            while (COSMIC_MAP.m_90859_())
                PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.OpenMapPacket());
            while (BIFROST.m_90859_())
                PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.CallBifrostPacket());
            while (MENU.m_90859_())
                MenuScreen.request();
        }
    }

    /** Players riding a starship are not rendered. */
    @Mod.EventBusSubscriber(modid = "palladiumcosmos", value = Dist.CLIENT)
    public static class HideCrew {
        @SubscribeEvent
        public static void onRenderPlayer(RenderPlayerEvent.Pre event) {
            // The check runs on every render of every player, and cancelling the Pre event skips
            // that player's whole model for that frame.
            if (event.getEntity().m_20202_() instanceof Starship) event.setCanceled(true);
        }
    }

    /** Cancels the Viltrumite core's race selection screen whenever it tries to open. */
    @Mod.EventBusSubscriber(modid = "palladiumcosmos", value = Dist.CLIENT)
    public static class ScreenGuard {
        /**
         * The screen is matched by its full class name as a string, so this code needs no
         * compile-time dependency on that mod. A renamed class would simply stop matching.
         */
        private static final String VILTRUMITE_RACE =
                "dev.baranhan.viltrumitecore.client.gui.RaceSelectionScreen";

        @SubscribeEvent
        public static void onOpening(ScreenEvent.Opening event) {
            // The comparison is exact, so a subclass of that screen, which has a different name,
            // is not cancelled.
            if (event.getNewScreen().getClass().getName().equals(VILTRUMITE_RACE))
                event.setCanceled(true);
        }
    }
}
