package net.zenravia.palladiumcosmos.client;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.zenravia.palladiumcosmos.CosmicMap;
import net.zenravia.palladiumcosmos.PalladiumCosmos;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * The Cosmic Map drawn as a chart. The player sits at their world position and every place sits at
 * its map coordinates. "Recenter" fits the chart to everything, and selecting a place shows its
 * details and the distance to it.
 */
public class CosmicMapScreen extends Screen {

    private static final int MARGIN = 16;
    private static final int TOP = 44;
    private static final int BOTTOM = 40;
    private static final int SIDE = 140;
    // Texture dimensions are read from the PNG header to tell a panorama (twice as wide as tall)
    // from any other face. Dimensions are cached per texture.
    private static final int[] UNKNOWN_SIZE = {1024, 512};
    private static final Map<ResourceLocation, int[]> SIZES = new HashMap<>();
    private static final int DOT_MIN = 3;
    private static final int DOT_MAX = 14;
    private static final double ZOOM_STEP = 1.25;
    private static final double ZOOM_MIN = 0.05;
    private static final double ZOOM_MAX = 40.0;

    private static final int COLOR_PANEL = 0xCC0A0E1A;
    private static final int COLOR_EDGE = 0xFF1E2A3E;
    private static final int COLOR_GRID = 0x2299BBFF;
    private static final int COLOR_SELECTED = 0xFFFFE08A;
    private static final int COLOR_PLAYER = 0xFF7CFF8A;
    private static final int COLOR_TEXT = 0xFFDCE6F5;
    private static final int COLOR_DIM = 0xFF8A97AD;
    private static final int COLOR_MUTED = 0xFF5A6478;

    private static final int FILTER_ALL = 0;
    private static final int FILTER_PLANETS = 1;
    private static final int FILTER_GALAXIES = 2;

    private final String dimension;
    /** Every place on the map. Indices are what the warp packet refers to. */
    private final List<CosmicMap.Destination> all;

    // The chart's screen rectangle, computed in init.
    private int panelLeft;
    private int panelTop;
    private int panelRight;
    private int panelBottom;

    /** World coordinate drawn at the centre of the chart. */
    private double centerX;
    private double centerZ;
    /** Blocks per pixel shown when zoom is 1.0 -- fitted to every place plus the player. */
    private double fitted = 1.0;
    /** Magnification over the fitted scale; steps by ZOOM_STEP, clamped to [ZOOM_MIN, ZOOM_MAX]. */
    private double zoom = 1.0;

    private EditBox search;
    private Flat engage;
    private int filter = FILTER_ALL;
    private int selected = -1;
    private int hovered = -1;
    private boolean dragging;
    private double dragX;
    private double dragY;
    /** Ticks open, for spinning the shown planet's face. */
    private int ticks;
    private float partial;

    private CosmicMapScreen(String dimension, List<CosmicMap.Destination> destinations) {
        super(Component.m_237115_("gui.palladiumcosmos.cosmic_map"));
        this.dimension = dimension;
        this.all = destinations;
    }

    public static void open(PalladiumCosmos.MapDataPacket message) {
        Minecraft.m_91087_().m_91152_(new CosmicMapScreen(message.dimension, message.destinations));
    }

    @Override
    protected void m_7856_() {
        panelLeft = MARGIN;
        panelTop = TOP;
        panelRight = f_96543_ - MARGIN - SIDE - 6;
        panelBottom = f_96544_ - BOTTOM;

        // Rebuilding the widgets on resize must not throw away what you typed.
        String query = search == null ? "" : search.m_94155_();
        // Kept narrow: it only needs to be wide enough to type a name.
        search = new EditBox(f_96547_, panelLeft + 2, 28,
                Math.min(140, panelRight - panelLeft - 4), 14,
                Component.m_237115_("gui.palladiumcosmos.cosmic_map.search"));
        search.m_257771_(Component.m_237115_("gui.palladiumcosmos.cosmic_map.search"));
        search.m_94144_(query);
        search.m_94182_(true);
        search.m_94199_(32);
        m_142416_(search);

        // Footer row: recenter, filter toggle, and the warp button under the side panel.
        int bottom = f_96544_ - 26;
        m_142416_(new Flat(
                panelLeft, bottom, 56, 16,
                Component.m_237115_("gui.palladiumcosmos.cosmic_map.recenter"), b -> recenter()));
        String filterKey = switch (filter) {
            case FILTER_PLANETS -> "gui.palladiumcosmos.cosmic_map.planets";
            case FILTER_GALAXIES -> "gui.palladiumcosmos.cosmic_map.galaxies";
            default -> "gui.palladiumcosmos.cosmic_map.everything";
        };
        m_142416_(new Flat(
                panelLeft + 60, bottom, 66, 16,
                Component.m_237115_(filterKey), b -> {
            // Cycles everything, planets, galaxies. m_232761_ rebuilds the widgets so the button
            // shows the new label.
            filter = (filter + 1) % 3;
            m_232761_();
        }));

        engage = new Flat(
                f_96543_ - MARGIN - SIDE, bottom, SIDE, 16,
                Component.m_237115_("gui.palladiumcosmos.cosmic_map.engage"), b -> engage());
        m_142416_(engage);

        // Don't drop wheel events into a text field that happens to still hold focus.
        m_7522_(null);

        // Fit the chart on first open; later rebuilds keep the current view.
        if (fitted == 1.0 && zoom == 1.0) {
            recenter();
        }
    }

    /** A flat, borderless button, drawn entirely here instead of with the stock button sprite. */
    private static final class Flat extends Button {
        private Flat(int x, int y, int width, int height, Component label, OnPress press) {
            super(x, y, width, height, label, press, f_252438_);
        }

        @Override
        protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
            boolean hot = f_93623_ && m_274382_();
            graphics.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_,
                    hot ? 0x99FFE08A : 0x66203048);
            graphics.m_280653_(
                    Minecraft.m_91087_().f_91062_, m_6035_(), m_252754_() + f_93618_ / 2,
                    m_252907_() + (f_93619_ - 8) / 2,
                    hot ? 0xFF201808 : (f_93623_ ? COLOR_TEXT : COLOR_MUTED));
        }
    }

    private void recenter() {
        Vec3 player = playerPosition();
        double minX = player.f_82479_;
        double maxX = player.f_82479_;
        double minZ = player.f_82481_;
        double maxZ = player.f_82481_;
        for (CosmicMap.Destination destination : all) {
            minX = Math.min(minX, destination.x());
            maxX = Math.max(maxX, destination.x());
            minZ = Math.min(minZ, destination.z());
            maxZ = Math.max(maxZ, destination.z());
        }
        this.centerX = (minX + maxX) / 2;
        this.centerZ = (minZ + maxZ) / 2;

        // Fit the bounds into the panel, less a margin; the larger of the two axis scales is used so
        // neither axis is stretched.
        int usableWidth = Math.max(1, panelRight - panelLeft - 40);
        int usableHeight = Math.max(1, panelBottom - panelTop - 40);
        double spanX = Math.max(1.0, maxX - minX);
        double spanZ = Math.max(1.0, maxZ - minZ);
        // The larger blocks-per-pixel wins, so both spans fit. Spans are floored at 1 so a lone
        // player, or places on one line, cannot give a zero scale.
        this.fitted = Math.max(spanX / usableWidth, spanZ / usableHeight);
        this.zoom = 1.0;
    }

    private double blocksPerPixel() {
        return fitted / zoom;
    }

    private Vec3 playerPosition() {
        return f_96541_ != null && f_96541_.f_91074_ != null
                ? f_96541_.f_91074_.m_20182_()
                : Vec3.f_82478_;
    }

    /** Indices of the places the filter and search leave in view, in their stored order. */
    private List<Integer> visible() {
        String query = search == null ? "" : search.m_94155_().toLowerCase(Locale.ROOT);
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            CosmicMap.Destination place = all.get(i);
            // Kind 1 is a galaxy. Under the planet filter every other kind, stars included, is
            // shown.
            if (filter == FILTER_GALAXIES && place.kind() != 1) continue;
            if (filter == FILTER_PLANETS && place.kind() == 1) continue;
            if (!query.isEmpty() && !place.name().toLowerCase(Locale.ROOT).contains(query)) continue;
            shown.add(i);
        }
        return shown;
    }

    // --- projection -------------------------------------------------------------------------------

    private int screenX(double worldX) {
        return (int) Math.round((panelLeft + panelRight) / 2.0 + (worldX - centerX) / blocksPerPixel());
    }

    private int screenY(double worldZ) {
        return (int) Math.round((panelTop + panelBottom) / 2.0 + (worldZ - centerZ) / blocksPerPixel());
    }

    /** Places are drawn at a size scaled to their radius, but clamped so all of them stay visible. */
    private int dotRadius(CosmicMap.Destination destination) {
        double scaled = destination.radius() / blocksPerPixel();
        // These bounds duplicate DOT_MIN and DOT_MAX, so change both together.
        return (int) Mth.m_14008_(scaled, 3.0, 14.0);
    }

    // --- rendering --------------------------------------------------------------------------------

    @Override
    public void m_86600_() {
        ticks++;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        partial = partialTick;
        m_280273_(graphics);

        panel(graphics, panelLeft, panelTop, panelRight, panelBottom);
        panel(graphics, f_96543_ - MARGIN - SIDE, panelTop, f_96543_ - MARGIN, panelBottom);

        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 12, COLOR_TEXT);
        graphics.m_280653_(f_96547_, Component.m_237113_(dimension), f_96543_ / 2, 24, COLOR_DIM);

        // Scissor clips dots, rings and labels to the chart panel.
        graphics.m_280588_(panelLeft, panelTop, panelRight, panelBottom);
        chart(graphics, mouseX, mouseY);
        graphics.m_280618_();

        detail(graphics);
        if (engage != null) {
            // The warp button works only while something is selected.
            engage.f_93623_ = selected >= 0;
        }

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void chart(GuiGraphics graphics, int mouseX, int mouseY) {
        // Axes through the player, so "where is this from here?" needs no calculation.
        Vec3 player = playerPosition();
        int playerX = screenX(player.f_82479_);
        int playerY = screenY(player.f_82481_);
        graphics.m_280509_(panelLeft, playerY, panelRight, playerY + 1, COLOR_GRID);
        graphics.m_280509_(playerX, panelTop, playerX + 1, panelBottom, COLOR_GRID);

        List<Integer> shown = visible();
        // Hover is recomputed every frame from what is drawn, and clicks rely on this value.
        hovered = -1;

        for (int index : shown) {
            CosmicMap.Destination place = all.get(index);
            int sx = screenX(place.x());
            int sy = screenY(place.z());
            int radius = dotRadius(place);

            boolean under = mouseX >= sx - radius - 2 && mouseX <= sx + radius + 2
                    && mouseY >= sy - radius - 2 && mouseY <= sy + radius + 2
                    && mouseY >= panelTop && mouseY <= panelBottom;
            // On overlapping hits the last drawn place wins. The panel check stops dots clipped
            // outside the chart from being hovered.
            if (under) hovered = index;

            body(graphics, place, sx, sy, radius, index == selected);
        }

        labels(graphics, shown);
        crosshair(graphics, playerX, playerY);
    }

    private void body(GuiGraphics graphics, CosmicMap.Destination place, int x, int y, int radius, boolean isSelected) {
        int color = 0xFF000000 | place.color();
        if (place.kind() == 1) {
            // A galaxy's marker is a ring around a small core.
            ring(graphics, x, y, radius + 3, color);
            disc(graphics, x, y, Math.max(1, radius - 2), color);
        } else {
            disc(graphics, x, y, radius, color);
            if (place.kind() == 2) {
                ring(graphics, x, y, radius + 2, (color & 0xFFFFFF) | 0x66000000);
            }
        }
        if (isSelected) {
            ring(graphics, x, y, radius + 5, COLOR_SELECTED);
        }
    }

    /**
     * Labels that never collide: the rest are placed in stored order, skipping any that would overlap
     * one already placed, then the selected and hovered places always get theirs on top.
     */
    private void labels(GuiGraphics graphics, List<Integer> shown) {
        List<int[]> occupied = new ArrayList<>();
        for (int index : shown) {
            // Selected and hovered labels are left out here so they are neither blocked by others
            // nor counted twice.
            if (index == selected || index == hovered) continue;
            CosmicMap.Destination place = all.get(index);
            label(graphics, place, dotRadius(place), COLOR_DIM, occupied, false);
        }
        for (int index : shown) {
            if (index != selected && index != hovered) continue;
            CosmicMap.Destination place = all.get(index);
            label(graphics, place, dotRadius(place), COLOR_SELECTED, occupied, true);
        }
    }

    private void label(GuiGraphics graphics, CosmicMap.Destination place, int radius, int color,
                       List<int[]> occupied, boolean always) {
        int cx = screenX(place.x());
        int y = screenY(place.z()) + radius + 3;
        int half = f_96547_.m_92895_(place.name()) / 2;
        int[] box = new int[]{cx - half, y, cx + half, y + 9};

        if (!always) {
            for (int[] taken : occupied) {
                // Boxes that only touch at an edge count as apart.
                boolean apart = box[0] >= taken[2] || box[2] <= taken[0] || box[1] >= taken[3] || box[3] <= taken[1];
                if (!apart) return;
            }
        }
        occupied.add(box);
        graphics.m_280137_(f_96547_, place.name(), cx, y, color);
    }

    /** Read-out for the destination under the cursor, or the selection, on the right. */
    private void detail(GuiGraphics graphics) {
        int left = f_96543_ - MARGIN - SIDE;
        int y = panelTop + 6;
        // Hover takes precedence over selection, so the panel previews whatever is under the
        // cursor.
        int index = hovered >= 0 ? hovered : selected;
        if (index < 0) {
            graphics.m_280430_(f_96547_, Component.m_237115_("gui.palladiumcosmos.cosmic_map.hint"),
                    left + 6, y, COLOR_MUTED);
            return;
        }
        CosmicMap.Destination place = all.get(index);

        // The place's own face, drawn large at the top of the panel.
        int centreX = left + SIDE / 2;
        int radius = 58;
        int colored = 0xFF000000 | place.color();
        if (place.kind() == 1) {
            // A galaxy is drawn as rings around a core rather than as a sphere.
            ring(graphics, centreX, y + radius + 4, radius, colored);
            ring(graphics, centreX, y + radius + 4, radius * 2 / 3, (colored & 0xFFFFFF) | 0x88000000);
            disc(graphics, centreX, y + radius + 4, radius / 4, colored);
        } else {
            sphere(graphics, place, centreX, y + radius + 4, radius);
        }
        y += radius * 2 + 12;

        graphics.m_280488_(f_96547_, place.name(), left + 6, y, COLOR_TEXT);
        y += 12;
        String kind = switch (place.kind()) {
            case 1 -> "gui.palladiumcosmos.cosmic_map.kind.galaxy";
            case 2 -> "gui.palladiumcosmos.cosmic_map.kind.star";
            default -> "gui.palladiumcosmos.cosmic_map.kind.planet";
        };
        graphics.m_280430_(f_96547_, Component.m_237115_(kind), left + 6, y, COLOR_DIM);
        y += 12;
        long distance = Math.round(playerPosition().m_82554_(place.position()));
        graphics.m_280430_(f_96547_, Component.m_237110_("gui.palladiumcosmos.cosmic_map.distance", distance),
                left + 6, y, COLOR_DIM);
        y += 12;

        // The destination's dimension, wrapped to the panel's width rather than clipped.
        for (FormattedCharSequence line : f_96547_.m_92923_(Component.m_237113_(place.dimension()), SIDE - 12)) {
            graphics.m_280648_(f_96547_, line, left + 6, y, COLOR_MUTED);
            y += 9;
        }
    }

    // --- the planet's face ------------------------------------------------------------------------

    /**
     * Draws a place's face as a disc. With no texture, a plain disc in the place's colour stands in.
     * A texture about twice as wide as tall is treated as a panorama and wrapped around the sphere,
     * rotating over time; any other texture is cropped to a square and scaled into the disc.
     */
    private void sphere(GuiGraphics graphics, CosmicMap.Destination place, int cx, int cy, int radius) {
        // A blank texture name draws the plain coloured disc.
        ResourceLocation texture = place.texture().isBlank() ? null : ResourceLocation.m_135820_(place.texture());
        if (texture == null) {
            disc(graphics, cx, cy, radius, 0xFF000000 | place.color());
            limb(graphics, cx, cy, radius, place.kind() == 2);
            return;
        }
        int[] size = size(texture);
        // An equirectangular panorama is twice as wide as it is tall, allowing an eighth of slack.
        boolean panorama = Math.abs(size[0] - size[1] * 2) <= size[1] / 8;
        if (panorama) {
            wrap(graphics, texture, size, cx, cy, radius);
            limb(graphics, cx, cy, radius, place.kind() == 2);
        } else {
            crop(graphics, texture, size, cx, cy, radius);
        }
    }

    /** Wraps a panorama across the disc row by row, shifting it horizontally over time to spin it. */
    private void wrap(GuiGraphics graphics, ResourceLocation texture, int[] size, int cx, int cy, int radius) {
        int texW = size[0];
        int texH = size[1];
        // Rotation advances texW/800 texture pixels per tick, so a full turn takes 800 ticks
        // whatever the width; floorMod keeps the offset in [0, texW) once the product grows past
        // the width.
        int rotation = Math.floorMod((int) ((ticks + partial) * (texW / 800.0f)), texW);
        // Texture rows sampled per screen row, at least 1. A 512-tall panorama on a 58-radius disc
        // gives 512 / 116 = 4 rows per strip.
        int strip = Math.max(1, texH / Math.max(1, radius * 2));

        for (int row = -radius; row <= radius; row++) {
            int span = (int) Math.round(Math.sqrt((double) radius * radius - (double) row * row));
            if (span <= 0) continue;
            // This row's latitude, mapped to a texture row.
            double lat = Math.asin(Mth.m_14008_((double) row / radius, -1.0, 1.0)) / Math.PI + 0.5;
            // Capped at texH - strip so the sampled strip never reads past the texture's bottom
            // edge.
            int v = Mth.m_14045_((int) (lat * texH), 0, texH - strip);

            // The row is split at the wrap seam. Part A draws texture columns from the rotation
            // offset to the right edge, and part B draws from column 0 up to the offset, so
            // together they show the whole width once.
            int first = span * 2;
            int q = texW - rotation;
            // Screen pixels given to part A, in proportion to its share of the texture. With texW
            // 1024, rotation 256 and a 40-pixel row, part A gets round(40 * 768 / 1024) = 30
            // pixels and part B the other 10.
            int onA = Math.round(first * ((float) q / texW));
            if (onA > 0) {
                graphics.m_280411_(texture, cx - span, cy + row, onA, 1, rotation, v, q, strip, texW, texH);
            }
            int onB = first - onA;
            if (onB > 0) {
                graphics.m_280411_(texture, cx - span + onA, cy + row, onB, 1, 0, v, rotation, strip, texW, texH);
            }
        }
    }

    /** Crops a texture to a centred square and scales it into the disc, row by row. */
    private void crop(GuiGraphics graphics, ResourceLocation texture, int[] size, int cx, int cy, int radius) {
        int texW = size[0];
        int texH = size[1];
        // Take the largest centred square that can't run over the texture's edge.
        int side = Math.min(texW, texH);
        int u = (texW - side) / 2;
        int v = (texH - side) / 2;
        int strip = Math.max(1, side / Math.max(1, radius * 2));
        double diameter = radius * 2.0;

        for (int row = -radius; row <= radius; row++) {
            int span = (int) Math.round(Math.sqrt((double) radius * radius - (double) row * row));
            if (span <= 0) continue;
            // Each row samples only the slice of the square under its chord, so the image is
            // masked by the disc rather than squeezed into it.
            int sourceU = u + (int) ((radius - span) / diameter * side);
            int sourceW = Math.max(1, (int) (span * 2 / diameter * side));
            // Capped so the strip stays inside the cropped square on the bottom row.
            int sourceV = Math.min(v + side - strip, v + (int) ((row + radius) / diameter * side));
            graphics.m_280411_(texture, cx - span, cy + row, span * 2, 1, sourceU, sourceV, sourceW, strip, texW, texH);
        }
    }

    /** The texture's pixel dimensions, read from its PNG header; UNKNOWN_SIZE if that fails. */
    private static int[] size(ResourceLocation texture) {
        // Computed at most once per texture per run, failures included. A texture that fails to
        // read keeps UNKNOWN_SIZE until restart.
        return SIZES.computeIfAbsent(texture, id -> {
            try (InputStream stream = Minecraft.m_91087_().m_91098_().m_215595_(id)) {
                // Signature (8), then the IHDR chunk's length and type, then its width and height.
                byte[] header = stream.readNBytes(24);
                // A file shorter than a full header is treated as unknown rather than read partly.
                if (header.length < 24) return UNKNOWN_SIZE;
                int width = read32(header, 16);
                int height = read32(header, 20);
                return width > 0 && height > 0 ? new int[]{width, height} : UNKNOWN_SIZE;
            } catch (Exception failure) {
                return UNKNOWN_SIZE;
            }
        });
    }

    /**
     * Assembles a big-endian unsigned 32-bit value. A value at or above 2^31 comes out negative,
     * and size rejects it.
     */
    private static int read32(byte[] b, int at) {
        return ((b[at] & 0xFF) << 24) | ((b[at + 1] & 0xFF) << 16)
                | ((b[at + 2] & 0xFF) << 8) | (b[at + 3] & 0xFF);
    }

    /**
     * A rim of fading concentric rings along the edge of the disc: dark for a planet, a fainter white
     * for a star.
     */
    private static void limb(GuiGraphics graphics, int cx, int cy, int radius, boolean star) {
        // At least 3 rings; a radius of 58 gives 11.
        int steps = Math.max(3, radius / 5);
        for (int i = 0; i < steps; i++) {
            int r = radius - i;
            // Alpha fades linearly from the rim inward. For a planet with 3 steps that is 130, 86
            // and 43.
            int alpha = (int) (((float) (steps - i) / steps) * (star ? 60 : 130));
            ring(graphics, cx, cy, r, (alpha << 24) | (star ? 0xFFFFFF : 0));
        }
    }

    // --- drawing primitives -----------------------------------------------------------------------

    private static void panel(GuiGraphics graphics, int left, int top, int right, int bottom) {
        graphics.m_280509_(left, top, right, bottom, COLOR_PANEL);
        graphics.m_280509_(left, top, right, top + 1, COLOR_EDGE);
        graphics.m_280509_(left, bottom - 1, right, bottom, COLOR_EDGE);
        graphics.m_280509_(left, top, left + 1, bottom, COLOR_EDGE);
        graphics.m_280509_(right - 1, top, right, bottom, COLOR_EDGE);
    }

    private static void disc(GuiGraphics graphics, int cx, int cy, int radius, int color) {
        for (int row = -radius; row <= radius; row++) {
            int span = (int) Math.round(Math.sqrt((double) radius * radius - (double) row * row));
            graphics.m_280509_(cx - span, cy + row, cx + span + 1, cy + row + 1, color);
        }
    }

    private static void ring(GuiGraphics graphics, int cx, int cy, int radius, int color) {
        for (int row = -radius; row <= radius; row++) {
            int outer = (int) Math.round(Math.sqrt((double) radius * radius - (double) row * row));
            // The two outermost rows get no hole, so the ring's top and bottom are closed.
            // Otherwise every row draws only the one-pixel band between the outer and inner
            // chords, on each side.
            int inner = Math.abs(row) >= radius - 1 ? 0
                    : (int) Math.round(Math.sqrt((double) (radius - 1) * (radius - 1) - (double) row * row));
            graphics.m_280509_(cx - outer, cy + row, cx - inner, cy + row + 1, color);
            // The +1 matches disc, whose spans run from cx - span to cx + span inclusive.
            graphics.m_280509_(cx + inner + 1, cy + row, cx + outer + 1, cy + row + 1, color);
        }
    }

    private static void crosshair(GuiGraphics graphics, int x, int y) {
        graphics.m_280509_(x - 4, y, x + 5, y + 1, COLOR_PLAYER);
        graphics.m_280509_(x, y - 4, x + 1, y + 5, COLOR_PLAYER);
    }

    // --- interaction ------------------------------------------------------------------------------

    private boolean onChart(double mouseX, double mouseY) {
        return mouseX >= panelLeft && mouseX < panelRight && mouseY >= panelTop && mouseY < panelBottom;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double scroll) {
        if (!onChart(mouseX, mouseY)) {
            return super.m_6050_(mouseX, mouseY, scroll);
        }
        // Zoom toward the cursor: the world point under it stays put.
        double beforeX = blocksPerPixel();
        // World point under the cursor before zooming. Z uses the same scale as X because both
        // axes share one blocks-per-pixel value.
        double worldX = centerX + (mouseX - (panelLeft + panelRight) / 2.0) * beforeX;
        double worldZ = centerZ + (mouseY - (panelTop + panelBottom) / 2.0) * beforeX;

        // Scrolling up zooms in by 1.25; scrolling down or sideways zooms out. These bounds
        // duplicate ZOOM_MIN and ZOOM_MAX, so change both together.
        zoom = Mth.m_14008_(zoom * (scroll > 0 ? ZOOM_STEP : 1.0 / ZOOM_STEP), 0.05, 40.0);

        double afterX = blocksPerPixel();
        // Centre solved so the remembered world point lands back under the cursor at the new
        // scale.
        centerX = worldX - (mouseX - (panelLeft + panelRight) / 2.0) * afterX;
        centerZ = worldZ - (mouseY - (panelTop + panelBottom) / 2.0) * afterX;
        return true;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0 && onChart(mouseX, mouseY)) {
            if (hovered >= 0) {
                // A click on a place selects it without starting a drag. A click on empty chart
                // pans and keeps the selection.
                selected = hovered;
            } else {
                dragging = true;
                dragX = mouseX;
                dragY = mouseY;
            }
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dx, double dy) {
        if (dragging) {
            double scale = blocksPerPixel();
            // Subtracted so the map follows the cursor. Dragging right moves the centre toward
            // smaller world X.
            centerX -= (mouseX - dragX) * scale;
            centerZ -= (mouseY - dragY) * scale;
            dragX = mouseX;
            dragY = mouseY;
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dx, dy);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        dragging = false;
        return super.m_6348_(mouseX, mouseY, button);
    }

    private void engage() {
        if (selected < 0) return;
        // Sends an index into the list as received, not into the filtered view. The server's list
        // must be in the same order.
        PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.WarpPacket(selected));
        m_7379_();
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Enter warps when a destination is selected and the search box isn't being typed into.
        if ((keyCode == 257 || keyCode == 335) && selected >= 0 && !search.m_93696_()) {
            engage();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    /** The game keeps running while the map is open. */
    @Override
    public boolean m_7043_() {
        return false;
    }
}
