/*
 * Shows a list of choices with a title above, a hint below and wrapped detail text under each row,
 * and passes the clicked row's index to a callback supplied by one of the four static openers.
 * Each opener builds a Row list, the constructor wraps every Row in a Placed, and the screen is
 * shown through Minecraft.m_91087_().m_91152_. m_7856_ fixes the panel geometry and each Placed's
 * top and height. m_88315_ reads that geometry on every frame to draw the rows and set hovered.
 * m_6375_ then acts on hovered, so a click counts only for the row found under the mouse during
 * the latest draw.
 */
package net.zenravia.palladiumcosmos.client;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

import net.zenravia.palladiumcosmos.KarmaThor;
import net.zenravia.palladiumcosmos.OriginStone;
import net.zenravia.palladiumcosmos.PalladiumCosmos;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * Client-only chooser with a common layout for origins, landings and powers.
 */
public class ChoiceScreen extends Screen {

    /**
     * Spacing in pixels. PADDING insets text from the panel edge and also pads the background. GAP
     * separates rows, and all but 2 pixels of it are left out of the hover strip.
     */
    private static final int PADDING = 8;
    private static final int GAP = 6;
    private static final int NAME_HEIGHT = 12;
    private static final int LINE_HEIGHT = 10;
    /**
     * Colours are ARGB ints. The panel and hover backgrounds use an alpha byte below 0xFF, so
     * whatever was drawn before them stays partly visible.
     */
    private static final int COLOR_PANEL = 0xCC0A0E1A;
    private static final int COLOR_TITLE = 0xFF8FD3FF;
    private static final int COLOR_NAME = 0xFFDCE6F5;
    private static final int COLOR_DETAIL = 0xFF8A97AD;
    private static final int COLOR_LOCKED = 0xFF5A6478;
    private static final int COLOR_HOVER = 0xFFFFE08A;
    private static final int COLOR_HOVER_BG = 0x66FFE08A;

    /**
     * Locked rows are drawn in COLOR_LOCKED and are never hovered, which is the only thing that
     * keeps them from being picked. The two-argument form always leaves a row unlocked.
     */
    private record Row(Component name, Component detail, boolean locked) {
        private Row(Component name, Component detail) {
            this(name, detail, false);
        }
    }

    /** Layout data computed once in {@code init()} instead of on every frame. */
    private static final class Placed {
        private final Row row;
        /**
         * Starts as an empty list so a Placed has usable lines before layout runs. m_7856_
         * replaces it with the detail text wrapped to the panel's text width.
         */
        private List<FormattedCharSequence> lines = List.of();
        private int top;
        private int height;

        private Placed(Row row) {
            this.row = row;
        }
    }

    private final Component hint;
    private final List<Placed> rows = new ArrayList<>();
    private final IntConsumer pick;
    private int panelLeft;
    private int panelWidth;
    private int panelTop;
    private int panelBottom;
    /**
     * Index in rows of the row under the mouse at the last draw, or -1 when there is none. It is
     * rewritten on every draw and read on click.
     */
    private int hovered = -1;

    private ChoiceScreen(Component title, Component hint, List<Row> rows, IntConsumer pick) {
        super(title);
        this.hint = hint;
        this.pick = pick;
        // Rows keep the order they are given in, and that order defines the index passed to pick.
        for (Row row : rows) this.rows.add(new Placed(row));
    }

    /**
     * Builds one row per OriginStone.Origin constant in declaration order, so the clicked index is
     * that constant's position in Origin.values(). The index is sent as an OriginPacket.
     */
    public static void openOrigins() {
        List<Row> rows = new ArrayList<>();
        for (OriginStone.Origin origin : OriginStone.Origin.values()) {
            rows.add(new Row(origin.title(), origin.where()));
        }
        Minecraft.m_91087_().m_91152_(new ChoiceScreen(
                Component.m_237115_("gui.palladiumcosmos.origin"),
                Component.m_237115_("gui.palladiumcosmos.origin.hint"),
                rows,
                index -> PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.OriginPacket(index))));
    }

    /**
     * Builds two rows. Index 0 sends a LandingPacket carrying dimension. Index 1 sends nothing, so
     * that click only closes the screen in m_6375_.
     */
    public static void openLanding(String planet, String dimension) {
        Component name = Component.m_237113_(planet);
        List<Row> rows = List.of(
                new Row(Component.m_237110_("gui.palladiumcosmos.landing.enter", name),
                        Component.m_237115_("gui.palladiumcosmos.landing.enter.detail")),
                new Row(Component.m_237115_("gui.palladiumcosmos.landing.stay"),
                        Component.m_237115_("gui.palladiumcosmos.landing.stay.detail")));
        Minecraft.m_91087_().m_91152_(new ChoiceScreen(
                Component.m_237110_("gui.palladiumcosmos.landing", name),
                Component.m_237115_("gui.palladiumcosmos.landing.hint"),
                rows,
                index -> {
                    if (index == 0) PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.LandingPacket(dimension));
                }));
    }

    /**
     * Rows follow the order of names. A power whose gift is found but not installed gets a suffix
     * on its title and is locked. A name with no gift (null) stays unlocked. The PowerPacket
     * carries the position in names.
     */
    public static void openPowers(List<String> names) {
        List<Row> rows = new ArrayList<>();
        for (String power : names) {
            OriginStone.Gift gift = OriginStone.giftByName(power);
            boolean locked = gift != null && !gift.installed();
            Component title = Component.m_237115_("power.palladiumcosmos." + power);
            rows.add(new Row(
                    locked
                            ? title.m_6881_().m_130946_(" ").m_7220_(Component.m_237115_("gui.palladiumcosmos.not_installed"))
                            : title,
                    Component.m_237115_("power.palladiumcosmos." + power + ".from"),
                    locked));
        }
        Minecraft.m_91087_().m_91152_(new ChoiceScreen(
                Component.m_237115_("gui.palladiumcosmos.power"),
                Component.m_237115_("gui.palladiumcosmos.power.hint"),
                rows,
                index -> PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.PowerPacket(index))));
    }

    /**
     * Same rows as openPowers, but gifts are looked up through KarmaThor.byName and the choice is
     * sent as a ThorPacket.
     */
    public static void openThor(List<String> names) {
        List<Row> rows = new ArrayList<>();
        for (String power : names) {
            OriginStone.Gift gift = KarmaThor.byName(power);
            boolean locked = gift != null && !gift.installed();
            Component title = Component.m_237115_("power.palladiumcosmos." + power);
            rows.add(new Row(
                    locked
                            ? title.m_6881_().m_130946_(" ").m_7220_(Component.m_237115_("gui.palladiumcosmos.not_installed"))
                            : title,
                    Component.m_237115_("power.palladiumcosmos." + power + ".from"),
                    locked));
        }
        Minecraft.m_91087_().m_91152_(new ChoiceScreen(
                Component.m_237115_("gui.palladiumcosmos.power"),
                Component.m_237115_("gui.palladiumcosmos.power.hint"),
                rows,
                index -> PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.ThorPacket(index))));
    }

    @Override
    protected void m_7856_() {
        // Width is f_96543_ minus an 80 margin, clamped to 220..420, and the panel is centred. For
        // example, f_96543_ = 400 gives min(420, max(220, 320)) = 320, and panelLeft = (400 - 320)
        // / 2 = 40.
        panelWidth = Math.min(420, Math.max(220, this.f_96543_ - 80));
        panelLeft = (this.f_96543_ - panelWidth) / 2;
        int textWidth = panelWidth - PADDING * 2;
        int total = 0;
        for (Placed placed : rows) {
            placed.lines = this.f_96547_.m_92923_(placed.row.detail(), textWidth);
            // A row's height is the name line, plus LINE_HEIGHT for each wrapped detail line, plus
            // GAP. Two detail lines give 12 + 20 + 6 = 38.
            placed.height = NAME_HEIGHT + placed.lines.size() * LINE_HEIGHT + GAP;
            total += placed.height;
        }
        // Centres the block vertically but never above 34, leaving room for the title drawn 24
        // above panelTop. When the rows are taller than the screen, they run past the bottom
        // instead.
        panelTop = Math.max(34, (this.f_96544_ - total) / 2);
        // This is a second pass because each row's top depends on panelTop, and panelTop needs the
        // total height first.
        int y = panelTop;
        for (Placed placed : rows) {
            placed.top = y;
            y += placed.height;
        }
        // The background and the hint position are both measured from where the last row ends.
        panelBottom = y;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        m_280273_(graphics);
        graphics.m_280509_(panelLeft - PADDING, panelTop - PADDING,
                panelLeft + panelWidth + PADDING, panelBottom + PADDING, COLOR_PANEL);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, panelTop - 24, COLOR_TITLE);
        graphics.m_280653_(this.f_96547_, this.hint, this.f_96543_ / 2, panelBottom + 14, COLOR_DETAIL);

        // Resetting hovered on every frame means a row that is no longer under the mouse cannot
        // receive a click.
        hovered = -1;
        for (int index = 0; index < rows.size(); index++) {
            Placed placed = rows.get(index);
            // The hit test uses half-open ranges over the panel's width and the row's full height,
            // GAP included, so two adjacent rows never both match. Skipping locked rows here is
            // what blocks them in m_6375_.
            boolean selected = !placed.row.locked()
                    && mouseX >= panelLeft
                    && mouseX < panelLeft + panelWidth
                    && mouseY >= placed.top
                    && mouseY < placed.top + placed.height;
            if (selected) {
                hovered = index;
                graphics.m_280509_(panelLeft, placed.top, panelLeft + panelWidth,
                        placed.top + placed.height - GAP + 2, COLOR_HOVER_BG);
            }
            int nameColor = selected ? COLOR_HOVER : placed.row.locked() ? COLOR_LOCKED : COLOR_NAME;
            graphics.m_280430_(this.f_96547_, placed.row.name(), panelLeft + PADDING, placed.top + 2, nameColor);
            int detailColor = placed.row.locked() ? COLOR_LOCKED : COLOR_DETAIL;
            for (int line = 0; line < placed.lines.size(); line++) {
                graphics.m_280648_(this.f_96547_, placed.lines.get(line),
                        panelLeft + PADDING, placed.top + NAME_HEIGHT + 2 + line * LINE_HEIGHT, detailColor);
            }
        }
        // The superclass draw runs last, so anything it draws lands on top of the rows.
        super.m_88315_(graphics, mouseX, mouseY, delta);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // A pick needs button 0 and a row hovered at the last draw. Any other click goes to the
        // superclass.
        if (button == 0 && hovered >= 0) {
            pick.accept(hovered);
            // The callback may already have switched to another screen. m_7379_ runs only while
            // this screen is still current, so the new screen is not closed.
            if (Minecraft.m_91087_().f_91080_ == this) this.m_7379_();
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6913_() {
        return true;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
