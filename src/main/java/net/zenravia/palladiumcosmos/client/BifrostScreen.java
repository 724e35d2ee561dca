/*
 * Lets the player pick a Bifrost or Doom teleport destination from the stops the server sent. The
 * stops are listed in their received order, with a galaxy header line inserted wherever the galaxy
 * changes, inside a scrolling panel. Rendering records which stop row is under the cursor, and a
 * left click sends that stop's index and the doom flag back to the server and closes the screen.
 */
package net.zenravia.palladiumcosmos.client;

import java.util.List;

import net.zenravia.palladiumcosmos.AsgardNpc;
import net.zenravia.palladiumcosmos.PalladiumCosmos;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * Bifrost (or Doom teleport) destination picker: the stops grouped by galaxy, a click sends
 * the chosen index to the server.
 */
public class BifrostScreen extends Screen {

    private static final int ROW_HEIGHT = 14;
    private static final int TOP = 40;
    private static final int BOTTOM = 32;
    private static final int MARGIN_X = 40;

    private static final int COLOR_PANEL = 0xCC0A0E1A;
    private static final int COLOR_HEADER = 0xFF8FD3FF;
    private static final int COLOR_TEXT = 0xFFDCE6F5;
    private static final int COLOR_HOVER_BG = 0x66FFE08A;
    private static final int COLOR_HOVER = 0xFFFFE08A;
    private static final int COLOR_DIM = 0xFF8A97AD;

    private final List<AsgardNpc.Stop> stops;
    /**
     * Chooses the title and is sent back with the choice, so the server knows which kind of travel
     * was picked.
     */
    private final boolean doom;

    private int panelLeft;
    private int panelTop;
    private int panelRight;
    private int panelBottom;
    /**
     * Index of the first panel line shown, counting header lines and stop lines alike.
     */
    private int scroll;

    /** Index into {@link #stops} under the cursor, -1 if none. */
    private int hovered = -1;

    private BifrostScreen(List<AsgardNpc.Stop> stops, boolean doom) {
        super(Component.m_237115_(doom ? "gui.palladiumcosmos.doom_teleport" : "gui.palladiumcosmos.bifrost"));
        this.stops = stops;
        this.doom = doom;
    }

    public static void open(PalladiumCosmos.BifrostMenuPacket message) {
        Minecraft.m_91087_().m_91152_(new BifrostScreen(message.stops, message.doom));
    }

    @Override
    protected void m_7856_() {
        panelLeft = MARGIN_X;
        panelTop = TOP;
        panelRight = f_96543_ - MARGIN_X;
        panelBottom = f_96544_ - BOTTOM;
        // Re-clamps the scroll after a resize, since a taller screen can show more lines and lower
        // the maximum.
        scroll = Mth.m_14045_(scroll, 0, Math.max(0, lineCount() - visibleLines()));
    }

    /** Lines in the panel: one per group, one per stop. */
    private int lineCount() {
        int lines = 0;
        String galaxy = null;
        for (AsgardNpc.Stop stop : stops) {
            // Headers follow changes between neighbours, so stops [A, A, B] make 5 lines, and a
            // galaxy that comes back after another gets a second header.
            if (!stop.galaxy().equals(galaxy)) {
                galaxy = stop.galaxy();
                lines++;
            }
            lines++;
        }
        return lines;
    }

    private int visibleLines() {
        // Rows that fit in the panel, at least 1; on a 240 pixel high screen the panel spans 168
        // pixels and holds (168 - 8) / 14 = 11 rows.
        return Math.max(1, (panelBottom - panelTop - 8) / ROW_HEIGHT);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280509_(panelLeft, panelTop, panelRight, panelBottom, COLOR_PANEL);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, panelTop - 18 - 8, COLOR_HEADER);
        graphics.m_280653_(f_96547_, Component.m_237115_("gui.palladiumcosmos.bifrost.hint"),
                f_96543_ / 2, panelBottom + 8, COLOR_DIM);

        // The hover is worked out afresh each frame and only stop rows can set it; header lines
        // are not clickable.
        hovered = -1;
        int line = 0;
        // line counts every line including those scrolled out, while drawn counts only rows placed
        // and sets their y position.
        int drawn = 0;
        int last = scroll + visibleLines();
        String galaxy = null;
        for (int i = 0; i < stops.size(); i++) {
            AsgardNpc.Stop stop = stops.get(i);
            if (!stop.galaxy().equals(galaxy)) {
                galaxy = stop.galaxy();
                if (line >= scroll && line < last) {
                    int y = panelTop + 6 + drawn * ROW_HEIGHT;
                    graphics.m_280430_(f_96547_, Component.m_237113_(galaxy), panelLeft + 8, y, COLOR_HEADER);
                    drawn++;
                }
                line++;
            }
            if (line >= scroll && line < last) {
                int y = panelTop + 6 + drawn * ROW_HEIGHT;
                boolean over = mouseX >= panelLeft && mouseX < panelRight
                        && mouseY >= y - 2 && mouseY < y + ROW_HEIGHT - 2;
                if (over) {
                    hovered = i;
                    graphics.m_280509_(panelLeft + 2, y - 2, panelRight - 2, y + ROW_HEIGHT - 3, COLOR_HOVER_BG);
                }
                graphics.m_280430_(f_96547_, Component.m_237113_(stop.name()), panelLeft + 20, y,
                        over ? COLOR_HOVER : COLOR_TEXT);
                // The dimension is right-aligned by measuring its text width.
                graphics.m_280430_(f_96547_, Component.m_237113_(stop.dimension()),
                        panelRight - 8 - f_96547_.m_92895_(stop.dimension()), y, COLOR_DIM);
                drawn++;
            }
            line++;
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        int max = Math.max(0, lineCount() - visibleLines());
        // Each wheel notch moves two lines; signum ignores the size of delta, and the result stays
        // between 0 and the last full page.
        scroll = Mth.m_14045_(scroll - (int) Math.signum(delta) * 2, 0, max);
        return true;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0 && hovered >= 0) {
            // The index is the position in the stop list the server sent, so the server must read
            // it against that same order.
            PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.BifrostTravelPacket(hovered, doom));
            // The choice is sent: close the screen.
            m_7379_();
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
