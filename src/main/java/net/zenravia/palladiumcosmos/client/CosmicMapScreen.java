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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * The Cosmic Map: a chart of every destination, with search, a filter, zoom and pan.
 *
 * <p>Clicking a body selects it and clicking open chart sets a free point; {@link #route} then leads
 * there. Engaging warps to the selection or the point, or disengages the autopilot mid-flight.
 */
public class CosmicMapScreen extends Screen {

    private static final int MARGIN = 16;
    /** Top of the chart, below the title and the dimension line. */
    private static final int TOP = 44;
    /** Reserved under the chart for the footer buttons. */
    private static final int BOTTOM = 40;
    /** Width of the detail sidebar. */
    private static final int SIDE = 140;
    /** Fallback resolution for a texture whose header cannot be read. */
    private static final int[] UNKNOWN_SIZE = {1024, 512};
    /** Texture resolutions by id, read from each PNG's IHDR chunk (bytes 16-23). */
    private static final Map<ResourceLocation, int[]> SIZES = new HashMap<>();

    private static final int DOT_MIN = 3;
    private static final int DOT_MAX = 14;
    private static final double ZOOM_STEP = 1.25;
    private static final double ZOOM_MIN = 0.05;
    private static final double ZOOM_MAX = 40;

    private static final int COLOR_PANEL = 0xCC0A0E1A;
    private static final int COLOR_EDGE = 0xFF1E2A3E;
    private static final int COLOR_GRID = 0x2299BBFF;
    private static final int COLOR_SELECTED = 0xFFFFE08A;
    private static final int COLOR_PLAYER = 0xFF7CFF8A;
    private static final int COLOR_TEXT = 0xFFDCE6F5;
    private static final int COLOR_DIM = 0xFF8A97AD;
    private static final int COLOR_MUTED = 0xFF5A6478;

    /** Every destination, fixed for the screen's life. */
    private final List<CosmicMap.Destination> all;
    /** The dimension the player stands in, or {@code ""}. */
    private final String dimension;

    private Flat engage;
    /** Last frame's mouse position, so the rim markers agree with hover to the pixel. */
    private int lastMouseX;
    private int lastMouseY;
    /** Chart bounds, refreshed by {@link #m_7856_}. */
    private int panelLeft;
    private int panelTop;
    private int panelRight;
    private int panelBottom;

    /** World coordinate at the chart's centre. */
    private double centerX;
    private double centerZ;

    /** Recentring frames everything at once; zoom keeps that as its base. */
    private double fitted = 1;
    private double zoom = 1;

    /** Search text; blank shows everything. */
    private EditBox search;

    private static final int FILTER_ALL = 0;
    private static final int FILTER_PLANETS = 1;
    private static final int FILTER_GALAXIES = 2;
    private int filter = FILTER_ALL;

    /** The selected destination's index, or -1. */
    private int selected = -1;
    /** What the pointer rests on, refreshed while drawing. */
    private int hovered = -1;

    /** A drag is in progress. */
    private boolean dragging;
    private double dragX;
    private double dragY;
    /** Where that drag began, screen pixels — a short one is a click, and sets a free point. */
    private double pressX;
    private double pressY;
    /** A free point clicked on open chart, where nothing is charted. */
    private boolean point;
    private double pointX;
    private double pointZ;

    /** Inside this many pixels a press-and-release is a click; past it, a pan. */
    private static final double CLICK_SLOP = 3;

    /** Ticks while open, for animation. */
    private int ticks;
    /** Sub-tick share of that time, so the animation moves smoothly. */
    private float partial;
    /** How the detail panel's globe is turned, and whether a drag is spinning it. */
    private float previewYaw;
    private float previewPitch = 0.35F;
    private boolean spinning;
    private int previewX;
    private int previewY;
    private int previewRadius;

    /** The routed waypoints to the current target. */
    private List<Vec3> route = List.of();
    /** What {@link #route} was computed for, so it is recomputed only when that changes. */
    private String routeKey = "";

    private static final String ASGARD = "palladiumcosmos:asgard";

    private CosmicMapScreen(String dimension, List<CosmicMap.Destination> destinations) {
        super(Component.m_237115_("gui.palladiumcosmos.cosmic_map"));
        this.dimension = dimension;
        this.all = destinations;
    }

    public static void open(PalladiumCosmos.MapDataPacket message) {
        Minecraft.m_91087_().m_91152_(
                new CosmicMapScreen(message.dimension, message.destinations));
    }

    @Override
    protected void m_7856_() {
        panelLeft = MARGIN;
        panelTop = TOP;
        panelRight = f_96543_ - MARGIN - SIDE - 6;
        panelBottom = f_96544_ - BOTTOM;

        /* Keep what was typed across a resize. */
        String typed = search == null ? "" : search.m_94155_();
        search = new EditBox(f_96547_, panelLeft + 2, TOP - 16, Math.min(140, panelRight - panelLeft - 4), 14,
                Component.m_237115_("gui.palladiumcosmos.cosmic_map.search"));
        search.m_257771_(Component.m_237115_("gui.palladiumcosmos.cosmic_map.search"));
        search.m_94144_(typed);
        search.m_94182_(true);
        search.m_94199_(32);
        m_142416_(search);

        int footer = f_96544_ - 26;
        m_142416_(new Flat(panelLeft, footer, 56, 16,
                Component.m_237115_("gui.palladiumcosmos.cosmic_map.recenter"), b -> recenter()));

        /* The filter button cycles everything, planets and galaxies, rebuilding to relabel itself. */
        String filterKey = switch (filter) {
            case FILTER_PLANETS -> "gui.palladiumcosmos.cosmic_map.planets";
            case FILTER_GALAXIES -> "gui.palladiumcosmos.cosmic_map.galaxies";
            default -> "gui.palladiumcosmos.cosmic_map.everything";
        };
        m_142416_(new Flat(panelLeft + 60, footer, 66, 16,
                Component.m_237115_(filterKey), b -> {
            // The filter cycles 0, 1, 2 and back; rebuilding the widgets is what changes the
            // button's label.
            filter = (filter + 1) % 3;
            m_232761_();
        }));

        /* Engage sits under the detail panel, as wide as it. */
        engage = new Flat(f_96543_ - MARGIN - SIDE, footer, SIDE, 16,
                Component.m_237115_("gui.palladiumcosmos.cosmic_map.engage"), b -> engage());
        m_142416_(engage);

        // Focus is cleared so typing does not land in the search box until it is clicked.
        m_7522_(null);

        /* Frame the realm on first opening only; a resize must keep where you had looked. */
        if (fitted == 1 && zoom == 1) recenter();
    }

    /** A button painted flat in the chart's own colours, in the place of the stock Minecraft bevel. */
    private static final class Flat extends Button {
        private Flat(int x, int y, int width, int height, Component label, OnPress press) {
            super(x, y, width, height, label, press, f_252438_);
        }

        @Override
        protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            boolean lit = f_93623_ && m_274382_();
            graphics.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_,
                    lit ? 0x99FFE08A : 0x66203048);
            graphics.m_280653_(Minecraft.m_91087_().f_91062_, m_6035_(),
                    m_252754_() + f_93618_ / 2, m_252907_() + (f_93619_ - 8) / 2,
                    lit ? 0xFF201808 : f_93623_ ? COLOR_TEXT : COLOR_MUTED);
        }
    }

    /**
     * Frames every destination except black holes, plus your own position, and sets {@link #fitted}
     * to that framing with the zoom reset.
     */
    private void recenter() {
        Vec3 player = playerPosition();
        double minX = player.f_82479_;
        double maxX = player.f_82479_;
        double minZ = player.f_82481_;
        double maxZ = player.f_82481_;
        for (CosmicMap.Destination destination : all) {
            // Black holes are left out of the framing so a distant one does not shrink everything
            // else to a dot.
            if (destination.kind() == CosmicMap.KIND_BLACK_HOLE) continue;
            minX = Math.min(minX, destination.x());
            maxX = Math.max(maxX, destination.x());
            minZ = Math.min(minZ, destination.z());
            maxZ = Math.max(maxZ, destination.z());
        }
        centerX = (minX + maxX) / 2;
        centerZ = (minZ + maxZ) / 2;
        // The chart keeps a 20 px border on each side, and the max keeps a very small window from
        // dividing by zero.
        int usableWidth = Math.max(1, panelRight - panelLeft - 40);
        int usableHeight = Math.max(1, panelBottom - panelTop - 40);
        // A single point, or bodies all in a line, still gets a span of at least one block.
        double spanX = Math.max(1, maxX - minX);
        double spanZ = Math.max(1, maxZ - minZ);
        /* Fit the wider axis, so nothing is cropped however wide the realm is proportioned. */
        fitted = Math.max(spanX / usableWidth, spanZ / usableHeight);
        zoom = 1;
    }

    /** The scale currently in effect — fitted scale divided by the zoom. */
    private double blocksPerPixel() {
        return fitted / zoom;
    }

    private Vec3 playerPosition() {
        return f_96541_ != null && f_96541_.f_91074_ != null ? f_96541_.f_91074_.m_20182_()
                : Vec3.f_82478_;
    }

    /** The entries passing the filter and the search, in chart order. */
    private List<Integer> visible() {
        String needle = search == null ? "" : search.m_94155_().toLowerCase(Locale.ROOT);
        List<Integer> found = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            CosmicMap.Destination destination = all.get(i);
            if (filter == FILTER_GALAXIES && destination.kind() != CosmicMap.KIND_GALAXY) continue;
            if (filter == FILTER_PLANETS && destination.kind() == CosmicMap.KIND_GALAXY) continue;
            if (!needle.isEmpty()
                    && !name(destination).toLowerCase(Locale.ROOT).contains(needle)) continue;
            found.add(i);
        }
        return found;
    }

    /** Screen x for a world x — the chart centre maps to the panel centre, no clamping. */
    private int screenX(double worldX) {
        double center = (panelLeft + panelRight) / 2.0;
        return (int) Math.round(center + (worldX - centerX) / blocksPerPixel());
    }

    private int screenY(double worldZ) {
        double center = (panelTop + panelBottom) / 2.0;
        return (int) Math.round(center + (worldZ - centerZ) / blocksPerPixel());
    }

    /** Dot size for a body: its radius in pixels, clamped into [DOT_MIN, DOT_MAX]. */
    private int dotRadius(CosmicMap.Destination destination) {
        double pixels = destination.radius() / blocksPerPixel();
        return (int) Mth.m_14008_(pixels, DOT_MIN, DOT_MAX);
    }

    @Override
    public void m_86600_() {
        ticks++;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        partial = partialTick;
        m_280273_(graphics);
        panel(graphics, panelLeft, panelTop, panelRight, panelBottom);
        panel(graphics, f_96543_ - MARGIN - SIDE, TOP, f_96543_ - MARGIN, f_96544_ - BOTTOM);

        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 12, COLOR_TEXT);
        graphics.m_280653_(f_96547_, Component.m_237113_(dimension), f_96543_ / 2, 24, COLOR_DIM);

        // Chart drawing is clipped to the panel, so dots and labels past its edges are cut off.
        graphics.m_280588_(panelLeft, panelTop, panelRight, panelBottom);
        chart(graphics, mouseX, mouseY);
        graphics.m_280618_();

        detail(graphics);

        if (engage != null) {
            // The button's state and label are refreshed every frame, since autopilot can start or
            // end while the map is open.
            engage.f_93623_ = Autopilot.flying() || selected >= 0 || point;
            engage.m_93666_(Component.m_237115_(Autopilot.flying()
                    ? "gui.palladiumcosmos.cosmic_map.disengage"
                    : "gui.palladiumcosmos.cosmic_map.engage"));
        }

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void chart(GuiGraphics graphics, int mouseX, int mouseY) {
        lastMouseX = mouseX;
        lastMouseY = mouseY;

        /* The axes first, so everything is drawn on top of them. */
        Vec3 player = playerPosition();
        int playerX = screenX(player.f_82479_);
        int playerY = screenY(player.f_82481_);
        graphics.m_280509_(panelLeft, playerY, panelRight, playerY + 1, COLOR_GRID);
        graphics.m_280509_(playerX, panelTop, playerX + 1, panelBottom, COLOR_GRID);

        List<Integer> shown = visible();
        // Hover is rebuilt every frame, so it is always that frame's pointer, and the click
        // handler reads it.
        hovered = -1;
        for (int index : shown) {
            CosmicMap.Destination destination = all.get(index);
            int x = screenX(destination.x());
            int y = screenY(destination.z());
            int radius = dotRadius(destination);

            // The hit box extends 2 px past the dot, and hover is refused above or below the chart
            // so the clipped region never catches a press.
            boolean under = mouseX >= x - radius - 2 && mouseX <= x + radius + 2
                    && mouseY >= y - radius - 2 && mouseY <= y + radius + 2
                    && mouseY >= panelTop && mouseY <= panelBottom;
            // When dots overlap, the last one in chart order wins the hover.
            if (under) hovered = index;

            body(graphics, destination, x, y, radius, index == selected);
        }

        // Labels are drawn after every dot so no dot covers a name.
        labels(graphics, shown);

        routeLine(graphics);
        // Rim markers go after the route so they sit on top of it.
        edges(graphics, shown);
        crosshair(graphics, playerX, playerY);

        /* A free point set by clicking open chart, drawn as a marked spot. */
        if (point) {
            int x = screenX(pointX);
            int y = screenY(pointZ);
            ring(graphics, x, y, 5, COLOR_SELECTED);
            graphics.m_280509_(x - 1, y - 1, x + 2, y + 2, COLOR_SELECTED);
        }
    }

    /**
     * The dot a body wears on the chart: galaxies ringed, stars haloed, black holes a dark disc
     * inside a ring and a faint outer ring in the body's colour.
     */
    private void body(GuiGraphics graphics, CosmicMap.Destination destination, int x, int y, int radius, boolean chosen) {
        int color = 0xFF000000 | destination.color();
        if (destination.kind() == CosmicMap.KIND_GALAXY) {
            ring(graphics, x, y, radius + 3, color);
            disc(graphics, x, y, Math.max(1, radius - 2), color);
        } else if (destination.kind() == CosmicMap.KIND_BLACK_HOLE) {
            ring(graphics, x, y, radius + 3, (color & 0x00FFFFFF) | 0x66000000);
            ring(graphics, x, y, radius + 1, color);
            disc(graphics, x, y, Math.max(2, radius - 1), 0xFF000000);
        } else {
            disc(graphics, x, y, radius, color);
            if (destination.kind() == CosmicMap.KIND_STAR) {
                ring(graphics, x, y, radius + 2, (color & 0x00FFFFFF) | 0x66000000);
            }
        }
        if (chosen) ring(graphics, x, y, radius + 5, COLOR_SELECTED);
    }

    /**
     * Draws the names once every body is placed: the others first, each skipped where it would
     * overlap an already-placed label, then the selected and hovered ones unconditionally.
     */
    private void labels(GuiGraphics graphics, List<Integer> shown) {
        /* Labels are boxed as they are placed, so close dots do not stack their names into
         * unreadable text. */
        List<int[]> taken = new ArrayList<>();
        for (int index : shown) {
            if (index == selected || index == hovered) continue;
            CosmicMap.Destination destination = all.get(index);
            label(graphics, destination, dotRadius(destination), COLOR_DIM, taken, false);
        }
        /* Selection and hover go after, so they are drawn above the cluster they sit in. */
        for (int index : shown) {
            if (index != selected && index != hovered) continue;
            CosmicMap.Destination destination = all.get(index);
            label(graphics, destination, dotRadius(destination), COLOR_SELECTED, taken, true);
        }
    }

    private void label(GuiGraphics graphics, CosmicMap.Destination destination, int radius, int color,
                       List<int[]> taken, boolean always) {
        int x = screenX(destination.x());
        int y = screenY(destination.z()) + radius + 3;
        int half = f_96547_.m_92895_(name(destination)) / 2;
        int[] box = {x - half, y, x + half, y + 9};
        if (!always) {
            for (int[] other : taken) {
                if (box[0] < other[2] && box[2] > other[0] && box[1] < other[3] && box[3] > other[1]) {
                    return;
                }
            }
        }
        taken.add(box);
        graphics.m_280137_(f_96547_, name(destination), x, y, color);
    }

    private void detail(GuiGraphics graphics) {
        int left = f_96543_ - MARGIN - SIDE;
        int y = TOP + 6;
        // Hover takes priority over the selection, so the panel previews what the pointer rests
        // on.
        int index = hovered >= 0 ? hovered : selected;
        // A free point shows only when no body is hovered or selected, with its flat X/Z distance
        // ignoring height.
        if (index < 0 && point) {
            graphics.m_280430_(this.f_96547_,
                    Component.m_237115_("gui.palladiumcosmos.cosmic_map.point"), left + 6, y, COLOR_TEXT);
            y += 12;
            graphics.m_280488_(this.f_96547_,
                    "X " + Math.round(pointX) + "  Z " + Math.round(pointZ), left + 6, y, COLOR_DIM);
            y += 12;
            Vec3 player = playerPosition();
            long distance = Math.round(Math.hypot(pointX - player.f_82479_, pointZ - player.f_82481_));
            graphics.m_280430_(this.f_96547_,
                    Component.m_237110_("gui.palladiumcosmos.cosmic_map.distance", distance),
                    left + 6, y, COLOR_DIM);
            return;
        }
        if (index < 0) {
            for (FormattedCharSequence line : this.f_96547_.m_92923_(
                    Component.m_237115_("gui.palladiumcosmos.cosmic_map.hint"), SIDE - 12)) {
                graphics.m_280648_(this.f_96547_, line, left + 6, y, COLOR_MUTED);
                y += 9;
            }
            return;
        }

        CosmicMap.Destination destination = all.get(index);
        int middle = left + SIDE / 2;
        int radius = 58;
        int color = 0xFF000000 | destination.color();
        /* Remembered so a press on the globe spins it; a click elsewhere still falls through. */
        previewX = middle;
        previewY = y + radius + 4;
        previewRadius = radius;
        if (destination.kind() == CosmicMap.KIND_GALAXY) {
            ring(graphics, middle, y + radius + 4, radius, color);
            ring(graphics, middle, y + radius + 4, radius * 2 / 3, (color & 0x00FFFFFF) | 0x88000000);
            disc(graphics, middle, y + radius + 4, radius / 4, color);
        } else {
            sphere(graphics, destination, middle, y + radius + 4, radius);
        }
        y += radius * 2 + 12;

        graphics.m_280488_(this.f_96547_, name(destination), left + 6, y, COLOR_TEXT);
        y += 12;
        String kind = switch (destination.kind()) {
            case CosmicMap.KIND_STAR -> "gui.palladiumcosmos.cosmic_map.kind.star";
            case CosmicMap.KIND_GALAXY -> "gui.palladiumcosmos.cosmic_map.kind.galaxy";
            case CosmicMap.KIND_BLACK_HOLE -> "gui.palladiumcosmos.cosmic_map.kind.black_hole";
            default -> "gui.palladiumcosmos.cosmic_map.kind.planet";
        };
        graphics.m_280430_(f_96547_, Component.m_237115_(kind), left + 6, y, COLOR_DIM);
        y += 12;

        // Distance to a body is measured in three dimensions, unlike the free point's.
        long distance = Math.round(playerPosition().m_82554_(destination.position()));
        graphics.m_280430_(this.f_96547_,
                Component.m_237110_("gui.palladiumcosmos.cosmic_map.distance", distance), left + 6, y, COLOR_DIM);
        y += 12;

        for (FormattedCharSequence line : this.f_96547_.m_92923_(
                Component.m_237113_(destination.dimension()), SIDE - 12)) {
            graphics.m_280648_(this.f_96547_, line, left + 6, y, COLOR_MUTED);
            y += 9;
        }
    }

    /** The detail panel's globe, spun by dragging. */
    private void sphere(GuiGraphics graphics, CosmicMap.Destination destination,
                        int centerX, int centerY, int radius) {
        ResourceLocation texture = destination.texture().isBlank()
                ? null
                : ResourceLocation.m_135820_(destination.texture());

        /* A planet with no texture is a plain disc with a shaded limb. */
        if (texture == null
                && destination.kind() != CosmicMap.KIND_BLACK_HOLE
                && destination.kind() != CosmicMap.KIND_STAR) {
            disc(graphics, centerX, centerY, radius, 0xFF000000 | destination.color());
            limb(graphics, centerX, centerY, radius, false,
                    tintOf(destination));
            return;
        }

        /* A flat texture that is two-to-one is taken as an equirectangular map and wrapped and slid;
         * any other shape is cropped to its centred square. */
        if (destination.kind() != CosmicMap.KIND_BLACK_HOLE && destination.kind() != CosmicMap.KIND_STAR
                && GlobePreview.layout(texture) == GlobePreview.ART) {
            int[] size = size(texture);
            // A texture counts as two-to-one when its width is within an eighth of its height from
            // twice the height: 1024x512 and 1000x512 pass, 1024x1024 does not.
            if (Math.abs(size[0] - size[1] * 2) <= size[1] / 8) {
                wrap(graphics, texture, size, centerX, centerY, radius);
                limb(graphics, centerX, centerY, radius, false, tintOf(destination));
            } else {
                crop(graphics, texture, size, centerX, centerY, radius);
            }
            return;
        }

        // Time includes the partial tick so the spin advances smoothly between ticks.
        float time = ticks + partial;
        GlobePreview.draw(graphics, destination, texture, centerX, centerY, radius,
                time * 0.012F + previewYaw, previewPitch, time);
    }

    /** The colour an atmosphere limb takes, or {@code -1} for the default shade. */
    private static int tintOf(CosmicMap.Destination destination) {
        // This dimension always gets a white limb, and stars use their own colour.
        if (destination.dimension().equals(ASGARD)) return 0xFFFFFF;
        if (destination.kind() == CosmicMap.KIND_STAR) return destination.color();
        // An atmosphere colour of 0 means none was given and falls back to white.
        return destination.atmosphereColor() == 0 ? 0xFFFFFF : destination.atmosphereColor();
    }

    /**
     * Draws a texture as a disc from its centred square, one scanline at a time, sampling only the
     * part of the texture each row covers.
     */
    private void crop(GuiGraphics graphics, ResourceLocation texture,
                      int[] size, int centerX, int centerY, int radius) {
        int texW = size[0];
        int texH = size[1];
        int side = Math.min(texW, texH);
        int left = (texW - side) / 2;
        int top = (texH - side) / 2;
        // Each screen row samples roughly side/(2*radius) texel rows, and at least one, so a
        // texture smaller than the disc is stretched rather than skipped.
        int band = Math.max(1, side / Math.max(1, radius * 2));
        double span = radius * 2.0;
        for (int dy = -radius; dy <= radius; dy++) {
            int half = (int) Math.round(Math.sqrt((double) radius * radius - (double) dy * dy));
            if (half <= 0) continue;
            int u = left + (int) ((radius - half) / span * side);
            int uw = Math.max(1, (int) ((half * 2 / span) * side));
            // The vertical start is clamped so the sampled band never runs past the bottom of the
            // centred square.
            int v = Math.min(top + side - band, top + (int) ((dy + radius) / span * side));
            graphics.m_280411_(texture, centerX - half, centerY + dy, half * 2, 1,
                    u, v, uw, band, texW, texH);
        }
    }

    /** The texture's pixel size, read straight from its IHDR chunk and cached. */
    private static int[] size(ResourceLocation texture) {
        // Sizes are cached by id for the life of the game, including the fallback, so a failed
        // read is not retried.
        return SIZES.computeIfAbsent(texture, id -> {
            try (InputStream stream = Minecraft.m_91087_()
                    .m_91098_().m_215595_(id)) {
                byte[] head = stream.readNBytes(24);
                // A file shorter than 24 bytes cannot hold the IHDR width and height, so it takes
                // the fallback size.
                if (head.length < 24) return UNKNOWN_SIZE;
                /* Width and height are big-endian at bytes 16 and 20, after the signature, the
                 * length and the "IHDR" chunk name. */
                int width = read32(head, 16);
                int height = read32(head, 20);
                // A zero or negative value, as read32 gives when the top bit is set, also takes
                // the fallback.
                return width > 0 && height > 0 ? new int[] {width, height} : UNKNOWN_SIZE;
            } catch (Exception failure) {
                /* An unreadable texture falls back to the default size. */
                return UNKNOWN_SIZE;
            }
        });
    }

    /**
     * Reads four bytes as a big-endian int; the masks stop sign extension of each byte before the
     * shifts.
     */
    private static int read32(byte[] bytes, int at) {
        return (bytes[at] & 0xFF) << 24 | (bytes[at + 1] & 0xFF) << 16
                | (bytes[at + 2] & 0xFF) << 8 | bytes[at + 3] & 0xFF;
    }

    /**
     * The unwrapped globe, by scrolling a two-to-one texture under a fixed disc one scanline at a
     * time. The scrolled edge is drawn as two spans because a GUI blit cannot sample past the end
     * of the texture.
     */
    private void wrap(GuiGraphics graphics, ResourceLocation texture,
                      int[] size, int centerX, int centerY, int radius) {
        int texW = size[0];
        int texH = size[1];
        // The scroll offset advances texW/800 texels a tick, so a full turn takes 800 ticks
        // whatever the texture width; floorMod keeps it in [0, texW).
        int shift = Math.floorMod((int) ((ticks + partial) * (texW / 800.0F)), texW);
        int band = Math.max(1, texH / Math.max(1, radius * 2));

        for (int dy = -radius; dy <= radius; dy++) {
            int half = (int) Math.round(Math.sqrt((double) radius * radius - (double) dy * dy));
            if (half <= 0) continue;
            // asin turns the row's height on the disc into a latitude in [0, 1], so rows near the
            // poles sample more texture per pixel, as on a globe; the clamp keeps rounding from
            // pushing asin outside its domain.
            double latitude = Math.asin(Mth.m_14008_(dy / (double) radius, -1, 1)) / Math.PI + 0.5;
            // The row is clamped so a band of band texels below it always stays inside the
            // texture.
            int v = Mth.m_14045_((int) (latitude * texH), 0, texH - band);
            int width = half * 2;
            // The row is drawn from shift to the texture's end, then from 0 up to shift, so the
            // seam is never sampled past the edge; the two widths are sized by each span's share
            // of the texture and always sum to the row width.
            int tail = texW - shift;
            int tailWidth = Math.round(width * (tail / (float) texW));
            if (tailWidth > 0) {
                graphics.m_280411_(texture, centerX - half, centerY + dy, tailWidth, 1,
                        shift, v, tail, band, texW, texH);
            }
            if (width - tailWidth > 0) {
                graphics.m_280411_(texture, centerX - half + tailWidth, centerY + dy, width - tailWidth, 1,
                        0, v, shift, band, texW, texH);
            }
        }
    }

    /** Shades the edge of a disc with fading rings, in the tint or a default shade. */
    private static void limb(GuiGraphics graphics, int centerX, int centerY, int radius, boolean star,
                             int tint) {
        // A tint of -1 or any negative value picks the default, white for a star and black
        // otherwise; the limb here is always called with a non-negative tint.
        int rgb = tint >= 0 ? tint : (star ? 0xFFFFFF : 0x000000);
        int steps = Math.max(3, radius / 5);
        for (int i = 0; i < steps; i++) {
            int r = radius - i;
            // Alpha falls linearly from the rim inward, to a peak of 130, or 60 for a star.
            int alpha = (int) (((float) (steps - i) / steps) * (star ? 60 : 130));
            ring(graphics, centerX, centerY, r, (alpha << 24) | rgb);
        }
    }

    private static void panel(GuiGraphics graphics, int left, int top, int right, int bottom) {
        graphics.m_280509_(left, top, right, bottom, COLOR_PANEL);
        graphics.m_280509_(left, top, right, top + 1, COLOR_EDGE);
        graphics.m_280509_(left, bottom - 1, right, bottom, COLOR_EDGE);
        graphics.m_280509_(left, top, left + 1, bottom, COLOR_EDGE);
        graphics.m_280509_(right - 1, top, right, bottom, COLOR_EDGE);
    }

    /** A filled circle, drawn row by row. */
    private static void disc(GuiGraphics graphics, int centerX, int centerY, int radius, int color) {
        for (int dy = -radius; dy <= radius; dy++) {
            int half = (int) Math.round(Math.sqrt((double) radius * radius - (double) dy * dy));
            graphics.m_280509_(centerX - half, centerY + dy, centerX + half + 1, centerY + dy + 1, color);
        }
    }

    /** A ring one pixel thick. */
    private static void ring(GuiGraphics graphics, int centerX, int centerY, int radius, int color) {
        for (int dy = -radius; dy <= radius; dy++) {
            int outer = (int) Math.round(Math.sqrt((double) radius * radius - (double) dy * dy));
            // Rows at the top and bottom are filled solid, since the inner circle does not reach
            // them.
            int inner = Math.abs(dy) >= radius - 1
                    ? 0
                    : (int) Math.round(Math.sqrt((double) (radius - 1) * (radius - 1) - (double) dy * dy));
            graphics.m_280509_(centerX - outer, centerY + dy, centerX - inner, centerY + dy + 1, color);
            // The right half starts one pixel past the inner edge to match disc, which draws
            // through centerX + half inclusive.
            graphics.m_280509_(centerX + inner + 1, centerY + dy, centerX + outer + 1, centerY + dy + 1, color);
        }
    }

    /** Where you are, with an arrow for the way you, or what you ride, are facing. */
    private void crosshair(GuiGraphics graphics, int x, int y) {
        graphics.m_280509_(x - 4, y, x + 5, y + 1, COLOR_PLAYER);
        graphics.m_280509_(x, y - 4, x + 1, y + 5, COLOR_PLAYER);
        heading(graphics, x, y);
    }

    private void heading(GuiGraphics graphics, int x, int y) {
        if (f_96541_ == null || f_96541_.f_91074_ == null) return;
        // The arrow follows the ridden entity's facing when the player is riding.
        Entity viewer = f_96541_.f_91074_.m_20202_() != null
                ? f_96541_.f_91074_.m_20202_() : f_96541_.f_91074_;
        // The constant converts degrees to radians.
        float yaw = viewer.m_5675_(partial) * 0.017453292F;
        /* Minecraft yaw 0 faces +Z, and screen y grows southwards, so +Z is straight down the
         * chart. */
        double dx = -Mth.m_14031_(yaw);
        double dy = Mth.m_14089_(yaw);
        int length = 22;
        for (int i = 6; i <= length; i++) {
            int px = (int) Math.round(x + dx * i);
            int py = (int) Math.round(y + dy * i);
            graphics.m_280509_(px, py, px + 1, py + 1, COLOR_PLAYER);
        }
        /* Two barbs angled back from the tip make the arrowhead. */
        int tipX = (int) Math.round(x + dx * length);
        int tipY = (int) Math.round(y + dy * length);
        // 2.6 radians turns each barb back about 149 degrees from the shaft, one on each side.
        for (double side : new double[]{2.6, -2.6}) {
            double bx = dx * Math.cos(side) - dy * Math.sin(side);
            double by = dx * Math.sin(side) + dy * Math.cos(side);
            for (int i = 1; i <= 6; i++) {
                int px = (int) Math.round(tipX + bx * i);
                int py = (int) Math.round(tipY + by * i);
                graphics.m_280509_(px, py, px + 1, py + 1, COLOR_PLAYER);
            }
        }
    }

    private static String name(CosmicMap.Destination destination) {
        return CosmicMap.displayName(destination.name()).getString();
    }

    /**
     * The route to the selection or the free point, drawn dashed. It is recomputed only when the
     * target or the player's 64-block cell changes, never per frame.
     */
    private void routeLine(GuiGraphics graphics) {
        Vec3 player = playerPosition();
        CosmicMap.Destination target = selected >= 0 ? all.get(selected) : null;
        /* With neither a selection nor a point there is nothing to route to. */
        if (target == null && !point) {
            route = List.of();
            return;
        }
        // The key holds the selection, the free point and the player's position rounded to
        // 64-block cells, so moving within a cell reuses the route and crossing one recomputes it.
        String key = selected + ":" + pointX + ":" + pointZ
                + ":" + Math.round(player.f_82479_ / 64) + ":" + Math.round(player.f_82481_ / 64);
        if (!key.equals(routeKey)) {
            routeKey = key;
            // A body is approached with its arrival gap; a free point is reached exactly, at the
            // player's own height.
            route = target != null
                    ? CosmicMap.route(all, target, player, target.position(), CosmicMap.arrivalGap(target))
                    : CosmicMap.route(all, null, player,
                            new Vec3(pointX, player.f_82480_, pointZ),
                            0.0);
        }

        Vec3 from = player;
        // The phase carries across segments so the dashes run unbroken around each waypoint.
        int dash = 0;
        for (Vec3 to : route) {
            dash = dashed(graphics, screenX(from.f_82479_), screenY(from.f_82481_),
                    screenX(to.f_82479_), screenY(to.f_82481_), dash);
            from = to;
        }
    }

    /**
     * A dashed line, phased by {@code ticks} so it drifts as if flowing, with its step count capped
     * at 4000. Returns the phase the next segment continues from.
     */
    private int dashed(GuiGraphics graphics, int ax, int ay, int bx, int by, int phase) {
        // Steps are the longer screen axis in pixels, one dot per pixel; the 4000 cap bounds the
        // work when a leg runs far off the chart at high zoom.
        int steps = Math.min(4000, Math.max(Math.abs(bx - ax), Math.abs(by - ay)));
        int pulse = (ticks / 2) % 8;
        for (int i = 0; i <= steps; i++) {
            // Four dots on, four off, and the pulse shifts the pattern by one every two ticks;
            // adding 8 keeps the sum non-negative before the modulo.
            if ((phase + i + 8 - pulse) % 8 < 4) {
                int x = ax + (bx - ax) * i / Math.max(1, steps);
                int y = ay + (by - ay) * i / Math.max(1, steps);
                // Dots are tested against the chart here because the route is drawn outside any
                // clip that skips off-chart points cheaply.
                if (x >= panelLeft && x < panelRight && y >= panelTop && y < panelBottom) {
                    graphics.m_280509_(x, y, x + 1, y + 1, 0xCCFFE08A);
                }
            }
        }
        return phase + steps;
    }

    /**
     * Black holes off the chart are pinned to its rim, along the line from the chart's centre,
     * with their name and distance beside them.
     */
    private void edges(GuiGraphics graphics, List<Integer> shown) {
        double cx = (panelLeft + panelRight) / 2.0;
        double cy = (panelTop + panelBottom) / 2.0;
        Vec3 player = playerPosition();
        for (int index : shown) {
            CosmicMap.Destination destination = all.get(index);
            /* Only black holes are pinned to the rim; everything else draws where it sits. */
            if (destination.kind() != CosmicMap.KIND_BLACK_HOLE) continue;
            int x = screenX(destination.x());
            int y = screenY(destination.z());
            if (onChart(x, y)) continue;

            double dx = x - cx;
            double dy = y - cy;
            double halfW = (panelRight - panelLeft) / 2.0 - 10;
            double halfH = (panelBottom - panelTop) / 2.0 - 10;
            // t scales the centre-to-body vector until it first meets an inset rim 10 px inside
            // the chart; the 1e-6 floor avoids dividing by zero on an axis the body lies on.
            double t = Math.min(halfW / Math.max(1e-6, Math.abs(dx)), halfH / Math.max(1e-6, Math.abs(dy)));
            int ex = (int) Math.round(cx + dx * t);
            int ey = (int) Math.round(cy + dy * t);
            body(graphics, destination, ex, ey, 4, index == selected);
            // Hover is set here too so a rim marker can be clicked; it uses the last mouse
            // position, which matches the frame's hover test.
            if (mouseOver(ex, ey)) hovered = index;
            String text = name(destination) + " "
                    + String.format("%,d", Math.round(player.m_82554_(destination.position())));
            int width = f_96547_.m_92895_(text);
            // The label is kept 2 px inside both chart sides when the marker sits near a corner.
            int tx = Mth.m_14045_(ex - width / 2, panelLeft + 2, panelRight - width - 2);
            // Labels go above markers on the lower half and below those on the upper half, keeping
            // them inside the chart.
            int ty = ey + (ey > cy ? -16 : 9);
            graphics.m_280488_(f_96547_, text, tx, ty, 0xFF000000 | destination.color());
        }
    }

    private boolean mouseOver(int x, int y) {
        return Math.abs(lastMouseX - x) <= 7 && Math.abs(lastMouseY - y) <= 7;
    }

    private boolean onChart(double mouseX, double mouseY) {
        return mouseX >= panelLeft && mouseX < panelRight && mouseY >= panelTop && mouseY < panelBottom;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (!onChart(mouseX, mouseY)) return super.m_6050_(mouseX, mouseY, delta);
        /* Zoom toward the mouse: the world point under it stays put while the scale changes. */
        double before = blocksPerPixel();
        // The anchor is the world point under the pointer at the old scale; solving for the centre
        // at the new scale keeps it there. At 2 blocks per pixel with the pointer 50 px right of
        // centre, the anchor sits 100 blocks right; after zooming to 1.6 the centre moves so 50 px
        // still reads 100 blocks off the old centre.
        double anchorX = centerX + (mouseX - (panelLeft + panelRight) / 2.0) * before;
        double anchorZ = centerZ + (mouseY - (panelTop + panelBottom) / 2.0) * before;
        // One wheel notch multiplies or divides the zoom by 1.25, and the clamp holds it inside
        // 0.05 to 40 whatever the wheel delta's size.
        zoom = Mth.m_14008_(zoom * (delta > 0 ? ZOOM_STEP : 1 / ZOOM_STEP), ZOOM_MIN, ZOOM_MAX);
        double after = blocksPerPixel();
        centerX = anchorX - (mouseX - (panelLeft + panelRight) / 2.0) * after;
        centerZ = anchorZ - (mouseY - (panelTop + panelBottom) / 2.0) * after;
        return true;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The globe's hit area is 20% larger than the drawn sphere so a press near its edge still
        // spins it; this is tested before the chart so the two never compete.
        if (button == 0 && previewRadius > 0
                && Math.hypot(mouseX - previewX, mouseY - previewY) <= previewRadius * 1.2) {
            spinning = true;
            return true;
        }
        if (button == 0 && onChart(mouseX, mouseY)) {
            /* Over a body, a press is a selection and never a drag; elsewhere it pans. */
            if (hovered >= 0) {
                selected = hovered;
                point = false;
                return true;
            }
            // Both the drag anchor and the press origin are kept: one moves as the chart pans, the
            // other decides on release whether this was a click.
            dragging = true;
            dragX = mouseX;
            dragY = mouseY;
            pressX = mouseX;
            pressY = mouseY;
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dx, double dy) {
        if (spinning) {
            previewYaw += (float) dx * 0.03F;
            // Pitch is held within about 75 degrees either way so the globe cannot flip over.
            previewPitch = Mth.m_14036_(previewPitch + (float) dy * 0.03F, -1.3F, 1.3F);
            return true;
        }
        if (dragging) {
            double scale = blocksPerPixel();
            // Panning moves the centre opposite to the pointer so the chart follows the drag.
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
        /* A press that barely moved was a click, and sets a free point under the pointer. */
        if (dragging && button == 0
                && Math.abs(mouseX - pressX) <= CLICK_SLOP
                && Math.abs(mouseY - pressY) <= CLICK_SLOP) {
            double scale = blocksPerPixel();
            pointX = centerX + (mouseX - (panelLeft + panelRight) / 2.0) * scale;
            pointZ = centerZ + (mouseY - (panelTop + panelBottom) / 2.0) * scale;
            point = true;
            selected = -1;
        }
        // Both modes end on any release, so a drag never outlives the mouse button.
        dragging = false;
        spinning = false;
        return super.m_6348_(mouseX, mouseY, button);
    }

    /** Sends the warp: -2 disengages the autopilot, an index warps to it, -1 goes to the free point. */
    private void engage() {
        // While flying, engage always disengages, whatever is selected.
        if (Autopilot.flying()) {
            PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.WarpPacket(CosmicMap.CANCEL));
        } else if (selected >= 0) {
            PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.WarpPacket(selected));
        } else if (point) {
            PalladiumCosmos.CHANNEL.sendToServer(new PalladiumCosmos.WarpPacket(-1, pointX, pointZ));
        } else {
            return;
        }
        // The screen closes only when a packet was sent.
        m_7379_();
    }

    @Override
    public boolean m_7933_(int key, int scan, int modifiers) {
        /* Enter or keypad Enter engages, unless typing in the search box. */
        if ((key == 257 || key == 335) && (selected >= 0 || point) && !Autopilot.flying()
                && !search.m_93696_()) {
            engage();
            return true;
        }
        return super.m_7933_(key, scan, modifiers);
    }

    @Override
    public boolean m_7043_() {
        // Returning false keeps the game running while the map is open.
        return false;
    }
}
