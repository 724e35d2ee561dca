/*
 * Renders a 128-pixel preview of a destination on the CPU and draws it centred on a point at a
 * given radius. Each pixel is mapped to a point on a unit disc with a margin for a halo. A black
 * hole gets its own shader. Anything else goes through the globe shader, which rotates the view
 * point onto the sphere, colours it from a cached texture or procedural star noise, then lights
 * it. The results are written into one shared dynamic texture that every call overwrites. That
 * texture is then drawn with blending so the halo and edge alpha show through.
 */
package net.zenravia.palladiumcosmos.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.zenravia.palladiumcosmos.CosmicMap;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

/** CPU-rendered orb previews: a lit, textured globe or a black hole with its accretion disk. */
final class GlobePreview {
    static final int CUBE = 0;
    static final int EQUIRECT = 1;
    static final int ART = 2;
    static final int MISSING = 3;
    /**
     * Side length of the square canvas in pixels; every draw recomputes all SIZE*SIZE pixels.
     */
    private static final int SIZE = 128;
    /**
     * How far past the sphere's radius the canvas reaches, leaving room for the halo; the sphere
     * occupies 1/EXTENT of the half-width.
     */
    static final float EXTENT = 1.18f;
    /**
     * Decoded textures keyed by location, kept for the whole session; a texture that fails to load
     * is stored as a 1x1 MISSING entry, so it is not read again.
     */
    private static final Map<ResourceLocation, Source> SOURCES = new HashMap<>();
    private static DynamicTexture canvas;
    private static ResourceLocation canvasId;

    private record Source(int width, int height, int[] argb, int layout) {}

    private GlobePreview() {}

    /**
     * A null texture reports MISSING without touching the cache; otherwise the first call loads
     * and classifies the image.
     */
    static int layout(ResourceLocation texture) {
        return texture == null ? MISSING : source(texture).layout;
    }

    static void draw(GuiGraphics graphics, CosmicMap.Destination destination, ResourceLocation texture, int cx, int cy, int radius, float yaw, float pitch, float time) {
        NativeImage image = canvas().m_117991_();
        if (image == null) return;
        // kind 3 is a black hole, kind 2 a star
        boolean blackHole = destination.kind() == CosmicMap.KIND_BLACK_HOLE;
        boolean star = destination.kind() == CosmicMap.KIND_STAR;
        Source source = texture == null ? null : source(texture);
        // Stars use their boosted colour for the halo; other bodies use the atmosphere colour
        // unless it is zero, in which case they fall back to the body colour.
        int atmosphere = star ? starColor(destination.color()) : destination.atmosphereColor() != 0 ? destination.atmosphereColor() : destination.color();
        // The light vector (-0.5, 0.55, 0.67) has a length of about 1.0007, so it is close to unit
        // length; it comes from the upper left and toward the viewer.
        float cosYaw = (float) Math.cos(yaw), sinYaw = (float) Math.sin(yaw), cosPitch = (float) Math.cos(pitch), sinPitch = (float) Math.sin(pitch), lx = -0.5f, ly = 0.55f, lz = 0.67f;
        for (int py = 0; py < SIZE; py++) {
            for (int px = 0; px < SIZE; px++) {
                // Samples pixel centres and flips v so up is positive; for px = 0, u =
                // ((0.5/128)*2-1)*1.18 ≈ -1.171.
                float u = (((px + 0.5f) / SIZE) * 2f - 1f) * EXTENT, v = -(((py + 0.5f) / SIZE) * 2f - 1f) * EXTENT;
                int argb = blackHole ? blackHole(u, v, time, destination.color())
                        : globe(u, v, source, destination.color(), atmosphere, star, cosYaw, sinYaw, cosPitch, sinPitch, lx, ly, lz, time);
                image.m_84988_(px, py, toAbgr(argb));
            }
        }
        canvas.m_117985_();
        // Scales the blit so the sphere itself spans 2*radius; for radius 50, half = 59 and the
        // image is 118 pixels wide.
        int half = Math.round(radius * EXTENT);
        // Blending is needed because halo and edge pixels carry partial alpha.
        RenderSystem.enableBlend(); RenderSystem.defaultBlendFunc();
        graphics.m_280411_(canvasId, cx - half, cy - half, half * 2, half * 2, 0, 0, SIZE, SIZE, SIZE, SIZE);
        RenderSystem.disableBlend();
    }

    private static int globe(float u, float v, Source source, int color, int atmosphere, boolean star,
            float cosYaw, float sinYaw, float cosPitch, float sinPitch, float lx, float ly, float lz, float time) {
        float rr = u * u + v * v;
        if (rr > 1f) { // soft atmospheric halo outside the disc
            // fade falls linearly from 1 at the rim to 0 at EXTENT; at r = 1.09, fade = 1 -
            // 0.09/0.18 = 0.5, so a planet halo gets alpha 0.25*0.55 ≈ 0.14.
            float r = (float) Math.sqrt(rr), fade = 1f - (r - 1f) / (EXTENT - 1f);
            if (fade <= 0f) return 0;
            float alpha = fade * fade * (star ? 0.95f : 0.55f);
            return argb(alpha, atmosphere);
        }
        // nz is the depth of the front surface point, 1 at the centre and 0 at the rim.
        float nz = (float) Math.sqrt(1f - rr);
        // Tilts the view point about the x axis by pitch, then turns it about the y axis by yaw,
        // giving the sphere direction used for texture lookup.
        float y1 = v * cosPitch - nz * sinPitch, z1 = v * sinPitch + nz * cosPitch;
        float x2 = u * cosYaw + z1 * sinYaw, z2 = -u * sinYaw + z1 * cosYaw;
        // Stars are drawn procedurally unless a cube or equirectangular texture is available.
        boolean procedural = star && (source == null || source.layout == ART || source.layout == MISSING);
        int base = procedural ? starSurface(x2, y1, z2, color, time) : sample(source, x2, y1, z2, color);
        if (procedural) {
            // Self-lit: limb darkening toward the edge and a hotter, whiter centre.
            float limb = 0.72f + 0.28f * nz;
            float hot = nz * nz * 0.5f;
            float sr = ((base >> 16) & 0xff) / 255f, sg = ((base >> 8) & 0xff) / 255f, sb = (base & 0xff) / 255f;
            // Anti-aliases the rim: alpha is 0.35 exactly at the edge and reaches 1 once 1 - r ≥
            // 0.01625.
            float edge = Math.min(1f, (1f - (float) Math.sqrt(rr)) * 40f + 0.35f);
            return argb(edge, rgb((sr + (1f - sr) * hot) * limb, (sg + (1f - sg) * hot) * limb, (sb + (1f - sb) * hot) * limb));
        }
        float r = ((base >> 16) & 0xff) / 255f, g = ((base >> 8) & 0xff) / 255f, b = (base & 0xff) / 255f;
        // Lighting uses the unrotated view normal, so the light stays fixed on screen while the
        // surface turns beneath it.
        float lambert = Math.max(0f, u * lx + v * ly + nz * lz);
        // Planets keep 0.16 ambient on their dark side; textured stars are not shaded.
        float shade = star ? 1f : 0.16f + 0.84f * lambert;
        // The rim term grows toward the limb and blends the atmosphere colour over the surface; on
        // planets it is weaker on the dark side but never below 0.35 of full strength.
        float rim = (float) Math.pow(1f - nz, 2.2f) * (star ? 0.8f : 0.65f * Math.max(0.35f, lambert));
        float ar = ((atmosphere >> 16) & 0xff) / 255f, ag = ((atmosphere >> 8) & 0xff) / 255f, ab = (atmosphere & 0xff) / 255f;
        r = r * shade * (1f - rim) + ar * rim; g = g * shade * (1f - rim) + ag * rim; b = b * shade * (1f - rim) + ab * rim;
        float edge = Math.min(1f, (1f - (float) Math.sqrt(rr)) * 40f + 0.35f);
        return argb(edge, rgb(r, g, b));
    }

    private static int starSurface(float x, float y, float z, int color, float time) {
        // The time-based drift moves the granulation, and the spot layer moves more slowly.
        float drift = time * 0.015f;
        float n = fbm(x * 9f + drift, y * 9f, z * 9f - drift);
        float spots = fbm(x * 2.2f - drift * 0.3f, y * 2.2f, z * 2.2f + 3.1f);
        // Granulation varies brightness by ±0.25; spot values under 0.3 darken it further. With n
        // = 0.5 and spots = 0.1, light = 1 - 0.2*0.8 = 0.84.
        float light = 1f + (n - 0.5f) * 0.5f - Math.max(0f, 0.3f - spots) * 0.8f;
        int c = starColor(color);
        float r = ((c >> 16) & 0xff) / 255f, g = ((c >> 8) & 0xff) / 255f, b = (c & 0xff) / 255f;
        return rgb(Math.min(1f, r * light), Math.min(1f, g * light), Math.min(1f, b * light));
    }

    /** Boosts the saturation of a star color, tints near-gray colors warm, then normalizes to full brightness. */
    private static int starColor(int color) {
        float cr = ((color >> 16) & 0xff) / 255f, cg = ((color >> 8) & 0xff) / 255f, cb = (color & 0xff) / 255f;
        float gray = (cr + cg + cb) / 3f;
        // Pushes each channel 2.6 times further from the mean, clamped to [0, 1].
        float r = clamp01(gray + (cr - gray) * 2.6f), g = clamp01(gray + (cg - gray) * 2.6f), b = clamp01(gray + (cb - gray) * 2.6f);
        if (Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b)) < 0.2f) { r = r * 0.4f + 0.6f; g = g * 0.4f + 0.5f; b = b * 0.4f + 0.27f; } // near-gray: tint warm
        // The small floor prevents division by zero. Example: 0x808080 becomes (0.80, 0.70, 0.47)
        // after the tint, then (1, 0.875, 0.588) after normalising, which is rgb(255, 223, 150).
        float max = Math.max(0.001f, Math.max(r, Math.max(g, b)));
        return rgb(r / max, g / max, b / max);
    }

    private static float clamp01(float value) { return Math.max(0f, Math.min(1f, value)); }

    private static float fbm(float x, float y, float z) {
        float sum = 0, amplitude = 0.5f, norm = 0;
        // Four octaves with amplitudes 0.5, 0.25, 0.125 and 0.0625 sum to 0.9375. The octave index
        // serves as the seed so the layers differ, and the slightly non-2 factor keeps the
        // lattices from lining up.
        for (int octave = 0; octave < 4; octave++) { sum += amplitude * noise(x, y, z, octave); norm += amplitude; amplitude *= 0.5f; x *= 2.03f; y *= 2.03f; z *= 2.03f; }
        return sum / norm;
    }

    private static float noise(float x, float y, float z, int seed) {
        // Value noise: the eight surrounding lattice corners are hashed and blended trilinearly
        // with smoothstep weights, giving a result in [0, 1).
        int xi = (int) Math.floor(x), yi = (int) Math.floor(y), zi = (int) Math.floor(z);
        float xf = smooth(x - xi), yf = smooth(y - yi), zf = smooth(z - zi);
        float a = lerp(lerp(hash(xi, yi, zi, seed), hash(xi + 1, yi, zi, seed), xf), lerp(hash(xi, yi + 1, zi, seed), hash(xi + 1, yi + 1, zi, seed), xf), yf);
        float b = lerp(lerp(hash(xi, yi, zi + 1, seed), hash(xi + 1, yi, zi + 1, seed), xf), lerp(hash(xi, yi + 1, zi + 1, seed), hash(xi + 1, yi + 1, zi + 1, seed), xf), yf);
        return lerp(a, b, zf);
    }

    private static float smooth(float t) { return t * t * (3 - 2 * t); }
    private static float lerp(float a, float b, float t) { return a + (b - a) * t; }

    private static float hash(int x, int y, int z, int seed) {
        // int multiplication wraps on overflow, which Java defines, so large coordinates still
        // hash deterministically.
        int h = x * 374761393 + y * 668265263 + z * 1274126177 + seed * 1442695041;
        h = (h ^ (h >>> 13)) * 1274126177;
        // Keeps the low 24 bits and divides by 2^24, giving a value in [0, 1).
        return (((h ^ (h >>> 16)) & 0xffffff) / 16777216f);
    }

    /** Samples the texture in a sphere direction for cube-cross or equirectangular layouts; otherwise the fallback color. */
    private static int sample(Source source, float x, float y, float z, int fallback) {
        if (source == null || source.layout == MISSING || source.layout == ART) return fallback;
        int w = source.width, h = source.height;
        if (source.layout == EQUIRECT) {
            // Longitude is wrapped from (-π, π] into [0, 1). Latitude comes from acos(y), with y
            // clamped so float error cannot produce NaN; y = 1 maps to the top row.
            float lon = (float) Math.atan2(z, x);
            float uu = lon / (2f * (float) Math.PI);
            if (uu < 0f) uu += 1f;
            float vv = (float) Math.acos(Math.max(-1f, Math.min(1f, y))) / (float) Math.PI;
            return source.argb[Math.min(h - 1, (int) (vv * h)) * w + Math.min(w - 1, (int) (uu * w))];
        }
        // Cube cross layout is 4 cells wide and 3 tall. The middle row holds -x, +z, +x and -z in
        // columns 0 to 3, with +y above and -y below column 1. The dominant axis picks the face;
        // for example, (0, 0, 1) hits the centre of column 1, row 1.
        float ax = Math.abs(x), ay = Math.abs(y), az = Math.abs(z);
        float u, v; int face, col, row;
        if (az >= ax && az >= ay) { float px = x / az, py = y / az; v = (py + 1f) / 2f; if (z > 0) { u = (px + 1f) / 2f; face = 1; } else { u = (1f - px) / 2f; face = 3; } col = face; row = 1; }
        else if (ax >= ay) { float pz = z / ax, py = y / ax; v = (py + 1f) / 2f; if (x > 0) { u = (1f - pz) / 2f; face = 2; } else { u = (pz + 1f) / 2f; face = 0; } col = face; row = 1; }
        else { float px = x / ay, pz = z / ay; u = (px + 1f) / 2f; row = y > 0 ? 0 : 2; col = 1; if (y > 0) v = (1f - pz) / 2f; else v = (pz + 1f) / 2f; }
        // CUBE is only chosen when w*3 == h*4 and w is divisible by 4, so cell equals both w/4 and
        // h/3.
        int cell = w / 4;
        int tx = col * cell + Math.min(cell - 1, (int) (u * cell));
        // v grows upward, so it is flipped into image rows.
        int ty = row * cell + Math.min(cell - 1, (int) ((1f - v) * cell));
        return source.argb[Math.min(h - 1, ty) * w + Math.min(w - 1, tx)];
    }

    /** Black hole: a dark shadow, a photon ring, lensed light over and under the shadow, and a tilted disk
        that turns whiter toward its inner edge and brightens on the approaching side. */
    private static int blackHole(float u, float v, float time, int disk) {
        // At the canvas edge, u = 1.18 gives x ≈ 3.19, just past the outer disk radius of 3.1.
        float x = u * 2.7f, y = v * 2.7f; // r = 1 is the edge of the shadow
        float r = (float) Math.sqrt(x * x + y * y);
        // radial measures distance within a disk squashed to 0.3 of its height, which makes the
        // ring appear tilted.
        float shadow = 1f, flat = 0.3f, radial = (float) Math.sqrt(x * x + (y / flat) * (y / flat)), inner = 1.4f, outer = 3.1f;
        float dr = ((disk >> 16) & 0xff) / 255f, dg = ((disk >> 8) & 0xff) / 255f, db = (disk & 0xff) / 255f;
        float cr = 0, cg = 0, cb = 0, alpha = 0;
        if (r > shadow) { // lensed light bends over the top and under the bottom
            // The lens glow peaks at r = 1.32 and is strongest above the shadow (y > 0), weaker
            // below it.
            float lens = gauss(r, 1.32f, 0.3f) * (0.25f + 1.1f * Math.max(0f, y / r) + 0.3f * Math.max(0f, -y / r));
            float photon = gauss(r, 1.03f, 0.03f) * 0.75f;
            cr += (dr + (1 - dr) * 0.35f) * lens * 1.4f + photon; cg += (dg + (1 - dg) * 0.35f) * lens * 1.4f + photon; cb += (db + (1 - db) * 0.35f) * lens * 1.4f + photon;
        }
        // The part of the disk that falls over the shadow's upper half is treated as behind the
        // hole and skipped.
        boolean behind = y > 0 && r < shadow * 1.02f;
        if (radial >= inner && radial <= outer && !behind) {
            // heat is 1 at the inner edge (1.4) and 0 at the outer edge (3.1); at radial 2.25 it
            // is 0.5^1.4 ≈ 0.38.
            float heat = (float) Math.pow(1f - (radial - inner) / (outer - inner), 1.4f);
            float angle = (float) Math.atan2(y / flat, x);
            float swirl = 0.62f + 0.38f * (float) Math.sin(angle * 3f - time * 0.08f + radial * 4.5f);
            // x/radial lies in [-1, 1], so the +x side is scaled up to 1.6 and the -x side down to
            // 0.4.
            float doppler = 1f + 0.6f * (x / radial); // the approaching side burns brighter
            float e = 1.7f * heat * swirl * doppler;
            float white = Math.min(1f, heat * heat);
            cr += (dr + (1 - dr) * white) * e; cg += (dg + (1 - dg) * white) * e; cb += (db + (1 - db) * white) * e;
        }
        float light = Math.min(1f, Math.max(cr, Math.max(cg, cb)) * 1.3f);
        // The shadow is opaque black except where the near half of the disk crosses in front of
        // it; everywhere else, alpha follows brightness.
        if (r <= shadow && !(radial >= inner && radial <= outer && y <= 0)) alpha = 1f; else alpha = light;
        return argb(alpha, rgb(Math.min(1f, cr), Math.min(1f, cg), Math.min(1f, cb)));
    }

    private static float gauss(float x, float center, float width) { float d = (x - center) / width; return (float) Math.exp(-d * d); }

    private static DynamicTexture canvas() {
        // Creates and registers the single shared canvas the first time it is used; draw reads
        // canvas and canvasId only after calling this.
        if (canvas == null) { canvas = new DynamicTexture(SIZE, SIZE, true); canvasId = Minecraft.m_91087_().m_91097_().m_118490_("palladiumcosmos_globe", canvas); }
        return canvas;
    }

    private static Source source(ResourceLocation texture) {
        return SOURCES.computeIfAbsent(texture, id -> { try (InputStream stream = Minecraft.m_91087_().m_91098_().m_215595_(id); NativeImage image = NativeImage.m_85058_(stream)) {
            int w = image.m_84982_(), h = image.m_85084_(), argb[] = new int[w * h];
            for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) argb[y * w + x] = toAbgr(image.m_84985_(x, y));
            // 512x384 is classed as CUBE. Widths within h/8 of 2h are EQUIRECT, so 1000x512
            // qualifies (|1000-1024| = 24 ≤ 64). Everything else is ART.
            int layout = w * 3 == h * 4 && w % 4 == 0 ? CUBE : Math.abs(w - h * 2) <= h / 8 ? EQUIRECT : ART;
            return new Source(w, h, argb, layout);
        } catch (Exception ignored) { return new Source(1, 1, new int[]{0}, MISSING); } }); }

    /**
     * Swaps bits 0-7 and bits 16-23. Applying it twice returns the input, so it converts in both
     * directions.
     */
    private static int toAbgr(int argb) { return argb & 0xff00ff00 | (argb >> 16 & 0xff) | (argb & 0xff) << 16; }
    private static int rgb(float r, float g, float b) { return clamp255(r) << 16 | clamp255(g) << 8 | clamp255(b); }
    private static int argb(float alpha, int rgb) { return clamp255(alpha) << 24 | rgb & 0xffffff; }
    /**
     * Rounds a [0, 1] channel to a byte, so 0.5 becomes 128; out-of-range values are clamped.
     */
    private static int clamp255(float value) { return Math.max(0, Math.min(255, Math.round(value * 255f))); }
}
