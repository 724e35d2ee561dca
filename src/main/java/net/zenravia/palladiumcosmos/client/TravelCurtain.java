package net.zenravia.palladiumcosmos.client;

import net.zenravia.palladiumcosmos.PalladiumCosmos;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ReceivingLevelScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * <p>Full-screen travel cover on the client. It starts when the packet
 * arrives, stays opaque while the level is loading and for HOLD ticks after,
 * then fades out over FADE ticks. After GIVE_UP ticks it is dropped
 * regardless, and also as soon as there is no level or player.</p>
 */
@Mod.EventBusSubscriber(modid = "palladiumcosmos", value = Dist.CLIENT)
public final class TravelCurtain {

	private static final int HOLD = 20;    // ticks fully opaque after loading ends
	private static final int FADE = 12;    // ticks of fade-out
	private static final int GIVE_UP = 300; // hard cap in ticks

	private static boolean active;
	private static int age;
	private static int settled;
	private static int color;
	private static String name = "";
	private static boolean space;

	private TravelCurtain() {}

	public static void begin(PalladiumCosmos.CurtainPacket message) {
		active = true;
		age = 0;
		settled = 0;
		color = message.color;
		name = message.name;
		space = message.space;
	}

	private static float cover() {
		// Holds full cover for HOLD ticks; with HOLD 20 and FADE 12, settled 26 gives 1 - 6/12 =
		// 0.5 and settled 32 gives 0.
		if (settled <= HOLD) {
			return 1F;
		}
		return Mth.m_14036_(1F - (settled - HOLD) / (float) FADE, 0F, 1F);
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		// Counting only on the END phase keeps one step per tick.
		if (!active || event.phase != TickEvent.Phase.END) {
			return;
		}
		Minecraft mc = Minecraft.m_91087_();
		// Losing the level or player, as on disconnect, drops the cover at once.
		if (mc.f_91073_ == null || mc.f_91074_ == null) {
			active = false;
			return;
		}
		age++;
		if (mc.f_91080_ instanceof ReceivingLevelScreen) {
			// Re-entering the loading screen restarts the hold, so the fade only begins once
			// loading has truly ended.
			settled = 0; // still loading: stay opaque
		} else {
			settled++;
		}
		// GIVE_UP bounds the cover even if loading never ends; the fade ends it once alpha reaches
		// 0.
		if (age > GIVE_UP || cover() <= 0F) {
			active = false;
		}
	}

	// drawn over open screens and over the in-game HUD, at lowest priority
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onScreen(ScreenEvent.Render.Post event) {
		if (active) {
			draw(event.getGuiGraphics());
		}
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onGui(RenderGuiEvent.Post event) {
		// Only when no screen is open, so the cover is not drawn twice while a screen event also
		// draws it.
		if (active && Minecraft.m_91087_().f_91080_ == null) {
			draw(event.getGuiGraphics());
		}
	}

	private static void draw(GuiGraphics gfx) {
		Minecraft mc = Minecraft.m_91087_();
		int w = mc.m_91268_().m_85445_();
		int h = mc.m_91268_().m_85446_();
		// Alpha is kept at least 1, since a colour whose alpha byte is 0 may be taken as fully
		// opaque.
		int alpha = Math.max(1, (int) (cover() * 255)) << 24;

		gfx.m_280509_(0, 0, w, h, (color & 0x00FFFFFF) | alpha);
		int mid = h / 2;
		gfx.m_280653_(mc.f_91062_, Component.m_237113_(name), w / 2, mid - 14, 0x00E6E1EA | alpha);
		int rule = Math.max(24, mc.f_91062_.m_92895_(name) / 2 + 12);
		gfx.m_280509_(w / 2 - rule, mid - 2, w / 2 + rule, mid - 1, 0x008FD3FF | alpha);
		gfx.m_280653_(mc.f_91062_, Component.m_237115_(space
				? "gui.palladiumcosmos.curtain.space"
				: "gui.palladiumcosmos.curtain.ground"), w / 2, mid + 6, 0x008A97AD | alpha);
	}
}
