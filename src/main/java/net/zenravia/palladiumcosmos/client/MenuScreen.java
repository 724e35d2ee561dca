/*
 * Holds the latest MenuDataPacket from the server in static state and draws a three-row main menu
 * on top of it. request() and requestList() send a MenuOpenPacket and set one of two static
 * markers. When the reply arrives, accept() stores it as the shared data and uses those markers to
 * open either a new MenuScreen or a ToggleScreen for the reply's dimension. DimensionScreen reads
 * data() and the colour constants, and allowed() locks the third row unless the data's op flag is
 * set.
 */
package net.zenravia.palladiumcosmos.client;

import javax.annotation.Nullable;

import net.zenravia.palladiumcosmos.PalladiumCosmos;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class MenuScreen extends Screen {

    /**
     * Colours shared with the other screens in this package.
     */
    static final int COLOR_PANEL = 0xCC0A0E1A;
    static final int COLOR_TITLE = 0xFF8FD3FF;
    static final int COLOR_TEXT = 0xFFDCE6F5;
    static final int COLOR_DIM = 0xFF8A97AD;
    static final int COLOR_LOCKED = 0xFF5A6478;
    static final int COLOR_HOVER = 0xFFFFE08A;
    static final int COLOR_HOVER_BG = 0x66FFE08A;
    static final int PILL_ON = 0xFF2E7D32;
    static final int PILL_OFF = 0xFF7A1F1F;
    static final int PILL_LOCKED = 0xFF3A3A3A;
    static final int PILL_WIDTH = 42;

    private static final int ROW_HEIGHT = 22;
    private static final int PANEL_WIDTH = 240;

    @Nullable
    private static PalladiumCosmos.MenuDataPacket data;

    private int panelLeft;
    private int panelTop;
    private int hovered = -1;

    /**
     * Set only by request(); it makes the next reply open the main menu.
     */
    private static boolean wanted;
    @Nullable
    private static Screen pending;

    public MenuScreen() {
        super(Component.m_237115_("gui.palladiumcosmos.menu"));
    }


    public static void request() {
        wanted = true;
        PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.MenuOpenPacket(""));
    }

    public static void requestList(Screen parent, String dimension) {
        pending = parent;
        PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.MenuOpenPacket(dimension));
    }

    // Opens the main menu or the per-dimension list, depending on which request is waiting
    public static void accept(PalladiumCosmos.MenuDataPacket message) {
        data = message;
        // Checked before pending and clears it too, so if both kinds of request are outstanding,
        // the reply opens only the main menu.
        if (wanted) {
            wanted = false;
            pending = null;
            Minecraft.m_91087_().m_91152_(new MenuScreen());
            return;
        }
        // A reply matching neither marker only refreshes data, and no screen opens.
        if (pending != null) {
            Screen parent = pending;
            pending = null;
            Minecraft.m_91087_().m_91152_(new ToggleScreen(parent, message.dimension));
        }
    }

    @Nullable
    static PalladiumCosmos.MenuDataPacket data() {
        return data;
    }

    static boolean allowed() {
        // False while no data has arrived.
        return data != null && data.op;
    }


    @Override
    protected void m_7856_() {
        this.panelLeft = (this.f_96543_ - PANEL_WIDTH) / 2;
        // Centres the three rows vertically but never above y 40; with f_96544_ 100, 50 - 33 = 17,
        // which is raised to 40.
        this.panelTop = Math.max(40, this.f_96544_ / 2 - (3 * ROW_HEIGHT) / 2);
    }

    private boolean locked(int row) {
        // Only the third row can be locked.
        return row == 2 && !allowed();
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);
        int bottom = this.panelTop + 3 * ROW_HEIGHT;
        g.m_280509_(this.panelLeft - 8, this.panelTop - 8, this.panelLeft + PANEL_WIDTH + 8, bottom + 8,
                COLOR_PANEL);
        g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, this.panelTop - 26, COLOR_TITLE);

        Component hint = allowed()
                ? Component.m_237115_("gui.palladiumcosmos.menu.hint")
                : Component.m_237115_("gui.palladiumcosmos.menu.read_only");
        g.m_280653_(this.f_96547_, hint, this.f_96543_ / 2, bottom + 14, COLOR_DIM);

        this.hovered = -1;
        for (int row = 0; row < 3; row++) {
            int y = this.panelTop + row * ROW_HEIGHT;
            // A locked row is never marked hovered, so it can never be clicked.
            boolean over = !locked(row)
                    && mouseX >= this.panelLeft && mouseX < this.panelLeft + PANEL_WIDTH
                    && mouseY >= y && mouseY < y + ROW_HEIGHT;
            if (over) {
                this.hovered = row;
                g.m_280509_(this.panelLeft, y, this.panelLeft + PANEL_WIDTH, y + ROW_HEIGHT - 2, COLOR_HOVER_BG);
            }
            // Hover colour wins, then the locked colour, then normal text.
            int color = over ? COLOR_HOVER : locked(row) ? COLOR_LOCKED : COLOR_TEXT;
            g.m_280430_(this.f_96547_, title(row), this.panelLeft + 8, y + 7, color);
        }
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    private Component title(int row) {
        return switch (row) {
            case 0 -> Component.m_237115_("gui.palladiumcosmos.menu.rules");
            case 1 -> Component.m_237115_("gui.palladiumcosmos.menu.structures");
            // The default branch serves row 2.
            default -> Component.m_237115_("gui.palladiumcosmos.menu.race");
        };
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0 && this.hovered >= 0) {
            switch (this.hovered) {
                // Row 0 opens a ToggleScreen with a null dimension, with this menu as its parent.
                case 0 -> this.f_96541_.m_91152_(new ToggleScreen(this, null));
                case 1 -> this.f_96541_.m_91152_(new DimensionScreen(this));
                // Reached only for row 2, which hovered can hold only when that row is not locked.
                default -> ChoiceScreen.openOrigins();
            }
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
