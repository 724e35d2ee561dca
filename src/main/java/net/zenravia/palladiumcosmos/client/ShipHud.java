package net.zenravia.palladiumcosmos.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.zenravia.palladiumcosmos.Starship;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Painel do piloto. Tudo desenhado por cima da imagem, com o GuiGraphics:
 * a vidraça tingida, mais forte nas bordas, o horizonte artificial que rola e
 * arfa, a bússola no topo, as fitas de SPD/ALT à esquerda e à direita e a
 * barra de velocidade embaixo. O crosshair e as mãos do Minecraft somem.
 */
@Mod.EventBusSubscriber(modid = "palladiumcosmos", value = Dist.CLIENT)
public final class ShipHud {

    /**
     * Colours are ARGB; the top byte is alpha, so LINE is opaque and FAINT is the same cyan at
     * partial alpha.
     */
    private static final int LINE = 0xFF5FE8F0;    // ciano HUD: a cor do painel
    private static final int FAINT = 0x665FE8F0;
    private static final int TEXT = 0xFFCFF6FA;
    private static final int HOT = 0xFFFFC04A;     // quente: hiperpulso
    private static final int GLASS = 0x2206202B;
    private static final int TINT = 0x14184C82;

    private ShipHud() {
    }

    /** A nave de agora, se eu estiver pilotando ela em primeira pessoa com o HUD visível. */
    private static Starship cockpit() {
        Minecraft mc = Minecraft.m_91087_();
        // Returns null when there is no player, when the GUI is hidden, or when the camera is not
        // first person, so every HUD handler draws nothing then.
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_ || mc.f_91066_.m_92176_().m_90612_() == false) return null;
        return mc.f_91074_.m_20202_() instanceof Starship ship ? ship : null;
    }

    @SubscribeEvent
    public static void hideCrosshair(RenderGuiOverlayEvent.Pre event) {
        // Only the vanilla crosshair overlay is cancelled; the reticle drawn later takes its
        // place.
        if (event.getOverlay() == VanillaGuiOverlay.CROSSHAIR.type() && cockpit() != null) {
            event.setCanceled(true);
        }
    }

    /** As mãos somem: a câmera de primeira pessoa está dentro do casco. */
    @SubscribeEvent
    public static void hideHands(RenderHandEvent event) {
        if (cockpit() != null) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void draw(RenderGuiEvent.Post event) {
        Starship ship = cockpit();
        if (ship == null) return;
        GuiGraphics gfx = event.getGuiGraphics();
        Font font = Minecraft.m_91087_().f_91062_;
        int w = gfx.m_280182_();
        int h = gfx.m_280206_();
        int cx = w / 2;
        int cy = h / 2;

        float pt = event.getPartialTick();
        // Movement is per tick and there are 20 ticks a second, so this is blocks per second: 0.5
        // per tick gives 10.
        double speed = ship.m_20184_().m_82553_() * 20.0;
        float pitch = Mth.m_14179_(pt, ship.f_19860_, ship.m_146909_());
        float bank = Mth.m_14179_(pt, ship.bankO, ship.bank);
        // Yaw is interpolated along the shorter arc and then wrapped to [-180, 180), so the
        // compass does not spin the long way when crossing the seam.
        float yaw = Mth.m_14177_(Mth.m_14189_(pt, ship.f_19859_, ship.m_146908_()));

        glass(gfx, w, h);
        frame(gfx, w, h);
        horizon(gfx, cx, cy, pitch, bank);
        reticle(gfx, cx, cy);
        compass(gfx, font, cx, yaw, ship);
        // The bar fills fully at 280 blocks per second; values above that only raise the number
        // shown.
        tape(gfx, font, 26, cy, "SPD", String.format("%.0f", speed), speed / 280.0, false);
        // Altitude maps onto the bar from -64 (empty) to 576 (full): Y 256 gives 320 / 640 = 0.5.
        tape(gfx, font, w - 26, cy, "ALT", String.valueOf((int) ship.m_20186_()),
                (ship.m_20186_() + 64.0) / 640.0, true);
        status(gfx, font, cx, h, ship, speed);
    }

    /** O tingimento da vidraça: camadas sobrepostas, mais forte perto da borda. */
    private static void glass(GuiGraphics g, int w, int h) {
        // The first rectangle covers the whole screen and each loop pass adds another layer at the
        // edges, so the tint builds up toward the border.
        g.m_280509_(0, 0, w, h, TINT);
        for (int i = 0; i < 5; i++) {
            // The inset runs 30, 25, 20, 15, 10; the outermost 10 pixels get all five layers and
            // the side bands are twice as wide as the top and bottom ones.
            int inset = 30 - i * 5;
            g.m_280509_(0, 0, w, inset, TINT);
            g.m_280509_(0, h - inset, w, h, TINT);
            g.m_280509_(0, 0, inset * 2, h, TINT);
            g.m_280509_(w - inset * 2, 0, w, h, TINT);
        }
    }

    private static void frame(GuiGraphics g, int w, int h) {
        // Barras do topo e da base.
        g.m_280509_(0, 0, w, 3, GLASS);
        g.m_280509_(0, h - 3, w, h, GLASS);
        // Cantos em "L".
        int arm = 46;
        int pad = 12;
        corner(g, pad, pad, 1, 1, arm);
        corner(g, w - pad, pad, -1, 1, arm);
        corner(g, pad, h - pad, 1, -1, arm);
        corner(g, w - pad, h - pad, -1, -1, arm);
    }

    /**
     * dx and dy are +1 or -1 and point the two arms of the L inward from the screen corner. Min
     * and max keep the rectangle corners in order whichever way they point.
     */
    private static void corner(GuiGraphics g, int x, int y, int dx, int dy, int arm) {
        int sx = x + dx * arm;
        int sy = y + dy * arm;
        g.m_280509_(Math.min(x, sx), y, Math.max(x, sx), y + 1, LINE);
        g.m_280509_(x, Math.min(y, sy), x + 1, Math.max(y, sy), LINE);
    }

    /** O horizonte artificial: rola com a inclinação, arfa com o arfar. */
    private static void horizon(GuiGraphics g, int cx, int cy, float pitch, float bank) {
        PoseStack pose = g.m_280168_();
        pose.m_85836_();
        pose.m_252880_(cx, cy, 0.0f);
        // Rotation comes before translation, so the pitch shift moves along the tilted axis and
        // the horizon line slides perpendicular to itself.
        pose.m_252781_(Axis.f_252403_.m_252977_(bank));
        // 1.8 pixels per degree of pitch: at 10 degrees the line moves 18 pixels.
        pose.m_252880_(0.0f, pitch * 1.8f, 0.0f);
        g.m_280509_(-96, 0, -34, 1, FAINT);
        g.m_280509_(34, 0, 96, 1, FAINT);
        g.m_280509_(-96, 0, -95, 6, FAINT);
        g.m_280509_(95, 0, 96, 6, FAINT);
        // Escadas de atitude.
        for (int p = -2; p <= 2; p++) {
            if (p == 0) continue;
            // The ladder rungs sit at plus or minus 22 and 44 pixels, so at 1.8 pixels per degree
            // they are about 12 and 24 degrees apart. There is no rung at 0, where the horizon
            // line itself lies.
            int y = p * 22;
            g.m_280509_(-26, y, -12, y + 1, FAINT);
            g.m_280509_(12, y, 26, y + 1, FAINT);
        }
        // This pop must match the push above, or the rotation leaks into every element drawn after
        // it.
        pose.m_85849_();
    }

    /** O retículo fixo no meio: é ele que o piloto mira. */
    private static void reticle(GuiGraphics g, int cx, int cy) {
        int s = 7;
        g.m_280509_(cx - s, cy - s, cx + s + 1, cy - s + 1, LINE);
        g.m_280509_(cx - s, cy + s - 1, cx + s + 1, cy + s, LINE);
        g.m_280509_(cx - s, cy - s, cx - s + 1, cy + s, LINE);
        g.m_280509_(cx + s, cy - s, cx + s + 1, cy + s, LINE);
        g.m_280509_(cx - s * 2, cy, cx - s - 2, cy + 1, LINE);
        g.m_280509_(cx + s + 3, cy, cx + s * 2 + 1, cy + 1, LINE);
        g.m_280509_(cx, cy - s * 2, cx + 1, cy - s - 2, LINE);
        g.m_280509_(cx, cy + s + 3, cx + 1, cy + s * 2 + 1, LINE);
    }

    /** A bússola do topo: a fita rola sob o marcador; o nome do mundo acima. */
    private static void compass(GuiGraphics g, Font font, int cx, float yaw, Starship ship) {
        int y = 22;
        int half = 110;
        g.m_280509_(cx - half, y, cx + half, y + 1, FAINT);
        for (int deg = -180; deg < 180; deg += 15) {
            // The offset is wrapped, so a tick at -180 stays next to a yaw of 179 instead of
            // sitting 359 degrees away.
            float off = Mth.m_14177_(deg - yaw);
            // Only ticks within 60 degrees of the heading are drawn, mapped across plus or minus
            // 110 pixels, so about 1.83 pixels per degree.
            if (Math.abs(off) > 60.0f) continue;
            int x = cx + (int) (off * (half / 60.0f));
            boolean major = deg % 45 == 0;
            g.m_280509_(x, y + 1, x + 1, y + (major ? 8 : 4), major ? LINE : FAINT);
            if (major) {
                g.m_280137_(font, cardinal(deg), x, y + 10, TEXT);
            }
        }
        // O marcador fixo do rumo.
        g.m_280509_(cx - 1, y - 6, cx + 2, y, LINE);
        String dest = ship.m_9236_().m_46472_().m_135782_().m_135815_()
                .replace('_', ' ').toUpperCase();
        g.m_280137_(font, dest, cx, y - 18, TEXT);
    }

    private static String cardinal(int deg) {
        // Yaw 0 points south in Minecraft. The labels follow that convention, and a negative
        // degree wraps first: -90 becomes 270, which is E.
        return switch (Mth.m_14100_(deg, 360)) {
            case 0 -> "S";
            case 45 -> "SW";
            case 90 -> "W";
            case 135 -> "NW";
            case 180 -> "N";
            case 225 -> "NE";
            case 270 -> "E";
            default -> "SE";
        };
    }

    /** Uma fita de número lateral (SPD à esquerda, ALT à direita), com barra. */
    private static void tape(GuiGraphics g, Font font, int x, int cy, String label,
                             String value, double fill, boolean right) {
        int top = cy - 54;
        int bot = cy + 54;
        g.m_280509_(x, top, x + 1, bot, FAINT);
        for (int y = top; y <= bot; y += 9) {
            // There is a tick every 9 pixels and a long one every 27 pixels, at every third tick,
            // counted from the top.
            int len = (y - top) % 27 == 0 ? 7 : 3;
            if (right) g.m_280509_(x - len, y, x, y + 1, FAINT);
            else g.m_280509_(x + 1, y, x + 1 + len, y + 1, FAINT);
        }
        // A barra que enche de baixo para cima.
        int fillY = bot - (int) (Mth.m_14008_(fill, 0.0, 1.0) * (bot - top));
        g.m_280509_(right ? x - 4 : x + 1, fillY, right ? x : x + 5, bot, LINE);
        int labelX = right ? x - 30 : x + 10;
        g.m_280056_(font, label, labelX, top - 12, FAINT, false);
        g.m_280056_(font, value, labelX, cy - 4, TEXT, false);
    }

    /** Embaixo: as coordenadas e a barra de velocidade. */
    private static void status(GuiGraphics g, Font font, int cx, int h, Starship ship, double speed) {
        int y = h - 26;
        String coords = String.format("X %d   Y %d   Z %d",
                (int) ship.m_20185_(), (int) ship.m_20186_(), (int) ship.m_20189_());
        g.m_280056_(font, coords, 26, y, FAINT, false);
        // Barra de velocidade: fica quente durante o hiperpulso.
        int bar = 120;
        int bx = cx - bar / 2;
        g.m_280509_(bx, y, bx + bar, y + 4, 0x44000000);
        // Uses the same 280 blocks per second full scale as the SPD tape, so the two bars agree.
        int prog = (int) (Mth.m_14008_(speed / 280.0, 0.0, 1.0) * bar);
        g.m_280509_(bx, y, bx + prog, y + 4, ship.boosting() ? HOT : LINE);
        if (ship.boosting()) {
            g.m_280137_(font, "HYPERPULSE", cx, y - 12, HOT);
        }
    }
}
