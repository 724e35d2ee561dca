/*
 * Shows the dimension ids from the menu data shared through MenuScreen.data() as a scrollable list
 * inside a panel. Each row shows the prettified name, the id's namespace and the number at the
 * same index in data.counts. The layout override sets the panel bounds from f_96543_ and f_96544_
 * and clamps scroll. Drawing recomputes which row is hovered on every frame, and a left click on
 * that row asks the server for the dimension's list through MenuScreen.requestList, passing this
 * screen as the parent.
 */
package net.zenravia.palladiumcosmos.client;

import net.zenravia.palladiumcosmos.CosmicMap;
import net.zenravia.palladiumcosmos.PalladiumCosmos;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public class DimensionScreen extends Screen {

    /**
     * Pixel layout: rows are ROW_HEIGHT tall, and the panel runs from TOP below the top edge to
     * BOTTOM above the bottom edge, inset by MARGIN_X on each side.
     */
    private static final int ROW_HEIGHT = 16;
    private static final int TOP = 56;
    private static final int BOTTOM = 34;
    private static final int MARGIN_X = 50;

    private final Screen parent;
    private int panelLeft;
    private int panelTop;
    private int panelRight;
    private int panelBottom;
    /**
     * Index of the first drawn row, kept between 0 and count() minus visibleLines().
     */
    private int scroll;
    /**
     * Index into data.dimensions of the row under the mouse at the last draw, or -1; the click
     * handler trusts this value instead of hit-testing again.
     */
    private int hovered = -1;

    public DimensionScreen(Screen parent) {
        super(Component.m_237115_("gui.palladiumcosmos.menu.structures"));
        this.parent = parent;
    }

    private int count() {
        PalladiumCosmos.MenuDataPacket data = MenuScreen.data();
        // Zero while no data has arrived, so the layout and scroll maths stay at zero.
        return data == null ? 0 : data.dimensions.size();
    }

    @Override
    protected void m_7856_() {
        this.panelLeft = MARGIN_X;
        this.panelTop = TOP;
        this.panelRight = this.f_96543_ - MARGIN_X;
        this.panelBottom = this.f_96544_ - BOTTOM;
        // Keeps scroll in range if the list shrank or the panel grew; with 20 dimensions and 9
        // visible lines it may reach 11.
        this.scroll = Mth.m_14045_(this.scroll, 0, Math.max(0, count() - visibleLines()));
    }

    private int visibleLines() {
        // With f_96544_ 250 the panel bottom is 216, so (216 - 56 - 8) / 16 gives 9 lines; the
        // minimum of 1 keeps tiny windows working.
        return Math.max(1, (this.panelBottom - this.panelTop - 8) / ROW_HEIGHT);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);
        g.m_280509_(this.panelLeft, this.panelTop, this.panelRight, this.panelBottom, MenuScreen.COLOR_PANEL);
        g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, this.panelTop - 34, MenuScreen.COLOR_TITLE);
        g.m_280653_(this.f_96547_,
                Component.m_237115_("gui.palladiumcosmos.menu.pick_dimension"),
                this.f_96543_ / 2, this.panelBottom + 8, MenuScreen.COLOR_DIM);

        PalladiumCosmos.MenuDataPacket data = MenuScreen.data();
        int total = count();
        // Returning here skips the row loop, so data.dimensions is never read while data is null.
        if (total == 0) {
            g.m_280653_(this.f_96547_,
                    Component.m_237115_("gui.palladiumcosmos.menu.empty"),
                    this.f_96543_ / 2, this.panelTop + 8, MenuScreen.COLOR_DIM);
            super.m_88315_(g, mouseX, mouseY, partialTick);
            return;
        }

        this.hovered = -1;
        int visible = visibleLines();
        // last is exclusive: with scroll 10, 9 visible lines and 15 dimensions, rows 10 to 14 are
        // drawn.
        int last = Math.min(total, this.scroll + visible);
        for (int i = this.scroll; i < last; i++) {
            int y = this.panelTop + 6 + (i - this.scroll) * ROW_HEIGHT;
            String dimension = data.dimensions.get(i);
            // The hit band runs from y - 2 to y + 14, matching the highlight offset, so adjacent
            // rows never both count as hovered.
            boolean over = mouseX >= this.panelLeft && mouseX < this.panelRight
                    && mouseY >= y - 2 && mouseY < y + ROW_HEIGHT - 2;
            if (over) {
                this.hovered = i;
                g.m_280509_(this.panelLeft + 2, y - 2, this.panelRight - 2, y + ROW_HEIGHT - 3,
                        MenuScreen.COLOR_HOVER_BG);
            }
            String name = CosmicMap.prettify(dimension);
            g.m_280488_(this.f_96547_, name, this.panelLeft + 8, y,
                    over ? MenuScreen.COLOR_HOVER : MenuScreen.COLOR_TEXT);
            // Namespace part of the dimension id, shown after the name
            String ns = dimension.contains(":") ? dimension.substring(0, dimension.indexOf(':')) : "";
            // Drawn 4 px after the name's measured width; the namespace is an empty string when
            // the id has no colon.
            g.m_280488_(this.f_96547_, ns, this.panelLeft + 12 + this.f_96547_.m_92895_(name), y,
                    MenuScreen.COLOR_LOCKED);
            String count = String.valueOf(data.counts[i]);
            // Right-aligned by subtracting the text width from the panel edge.
            g.m_280488_(this.f_96547_, count, this.panelRight - 8 - this.f_96547_.m_92895_(count), y,
                    MenuScreen.COLOR_DIM);
        }

        if (total > visible) {
            // The range is shown 1-based, for example "11 - 15 / 15".
            g.m_280653_(this.f_96547_,
                    Component.m_237113_((this.scroll + 1) + " - " + last + " / " + total),
                    this.f_96543_ / 2, this.panelBottom + 20, MenuScreen.COLOR_LOCKED);
        }
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        int max = Math.max(0, count() - visibleLines());
        // Only the sign of delta is used, so each wheel event moves two rows; a positive delta
        // lowers scroll, and the clamp stops it at either end.
        this.scroll = Mth.m_14045_(this.scroll - (int) Math.signum(delta) * 2, 0, max);
        return true;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        PalladiumCosmos.MenuDataPacket data = MenuScreen.data();
        // The null check covers clicks made before any data arrives.
        if (button == 0 && this.hovered >= 0 && data != null) {
            MenuScreen.requestList(this, data.dimensions.get(this.hovered));
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public void m_7379_() {
        // Closing returns to the parent screen instead of leaving the menus entirely.
        this.f_96541_.m_91152_(this.parent);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
