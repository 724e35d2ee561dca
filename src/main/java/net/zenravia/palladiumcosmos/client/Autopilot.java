/*
 * Keeps the client's picture of a flight in step with the server. receive takes each flight packet
 * and updates a trail for whichever craft it names; only when the packet's pilot is the local
 * player does it also update the HUD state and switch the camera. Each client tick samples craft
 * positions into the trails and carries the local craft along the server's velocity, the level
 * render stage draws those trails as ribbons, and the GUI overlay draws the status strip and the
 * streaks. All handlers share the static fields, which are reset once the level or player goes
 * away.
 */
package net.zenravia.palladiumcosmos.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.zenravia.palladiumcosmos.CosmicMap;
import net.zenravia.palladiumcosmos.PalladiumCosmos;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * The client side of flight: the HUD strip, the hyperspace streaks behind it and a
 * camera-facing ribbon trail per ship. While flying, the camera switches to third person
 * and the heading follows the velocity.
 */
@Mod.EventBusSubscriber(modid = "palladiumcosmos", value = Dist.CLIENT)
public final class Autopilot {

    /**
     * Maximum number of stored samples per trail, one taken per client tick while the trail is
     * active.
     */
    private static final int TRAIL_POINTS = 32;
    /**
     * Segments between samples farther apart than this are not drawn; the check compares squared
     * distances, so against 4096.
     */
    private static final double TRAIL_BREAK = 64.0;

    /**
     * Trails keyed by the craft's entity id, for every craft the server reports, not only the
     * local player's.
     */
    private static final Map<Integer, Trail> TRAILS = new HashMap<>();

    private static int phase = CosmicMap.PHASE_OFF;
    private static String name = "";
    private static int color = CosmicMap.DEFAULT_COLOR;
    /**
     * Distance left as last reported; total holds the remaining distance at departure, and the two
     * give the progress bar.
     */
    private static float remaining;
    private static float total;
    /**
     * Time left in ticks; the HUD divides it by 20 for seconds.
     */
    private static int eta;
    /**
     * Entity id of the craft the local player flies, compared against the player's own id in the
     * client tick.
     */
    private static int craft = -1;
    private static Vec3 velocity = Vec3.f_82478_;
    /**
     * Ticks since the current phase began; it times the charge ramp and the hyperspace fade.
     */
    private static int phaseAge;
    /**
     * The camera mode in use before the flight began, so landing can give it back; null when
     * nothing is saved.
     */
    private static CameraType camera;

    private Autopilot() {
    }

    public static boolean flying() {
        return phase != CosmicMap.PHASE_OFF;
    }

    /** Server tells the client what is happening: the HUD, the camera and the trail. */
    public static void receive(PalladiumCosmos.FlightPacket message) {
        Minecraft mc = Minecraft.m_91087_();
        // A trail is created on the first packet for a craft and updated for every pilot, so other
        // players' ships get ribbons as well.
        Trail trail = TRAILS.computeIfAbsent(message.craft, id -> new Trail());
        trail.active = message.phase != CosmicMap.PHASE_OFF;
        trail.color = message.color;
        if (message.phase == CosmicMap.PHASE_HYPER && trail.phase != CosmicMap.PHASE_HYPER) {
            // Entering phase 4: the trail starts empty and grows out from the ship.
            trail.points.clear();
        }
        trail.phase = message.phase;

        // Packets about other pilots stop here: the HUD, camera and velocity belong to the local
        // player alone.
        if (mc.f_91074_ == null || message.pilot != mc.f_91074_.m_19879_()) {
            return;
        }
        boolean was = flying();
        // Resetting the age only on a real phase change lets repeated packets of the same phase
        // keep the effect timers running.
        if (message.phase != phase) {
            phaseAge = 0;
        }
        phase = message.phase;
        name = message.name;
        color = message.color;
        remaining = message.remaining;
        eta = message.eta;
        craft = message.craft;
        velocity = new Vec3(message.vx, message.vy, message.vz);
        // On take-off the departure distance is fixed, at least 1 so the progress division never
        // divides by zero, and the current camera is saved before third person is forced.
        if (!was && flying()) {
            total = Math.max(1f, message.remaining);
            camera = mc.f_91066_.m_92176_();
            mc.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
        } else if (was && !flying()) {
            // The saved camera is restored only if the view is still third person back, so a mode
            // the player picked mid-flight is kept.
            if (camera != null && mc.f_91066_.m_92176_() == CameraType.THIRD_PERSON_BACK) {
                mc.f_91066_.m_92157_(camera);
            }
            camera = null;
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // Without a level or player, nothing can be sampled: trails are dropped and the flight
        // state is cleared so the next world starts on the ground.
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            TRAILS.clear();
            // As on landing, the camera the flight took is given back.
            if (flying() && camera != null && mc.f_91066_.m_92176_() == CameraType.THIRD_PERSON_BACK) {
                mc.f_91066_.m_92157_(camera);
            }
            camera = null;
            phase = CosmicMap.PHASE_OFF;
            return;
        }
        phaseAge++;

        // The ribbons: sample the craft's position, let the tail age out.
        Iterator<Map.Entry<Integer, Trail>> it = TRAILS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Trail> entry = it.next();
            Trail trail = entry.getValue();
            Entity entity = mc.f_91073_.m_6815_(entry.getKey());
            if (trail.active && entity != null) {
                // Newest sample goes to the front, so index 0 is the ship and higher indices are
                // older, which is what the ribbon's taper and fade rely on.
                trail.points.addFirst(center(entity, 1f));
                while (trail.points.size() > TRAIL_POINTS) {
                    trail.points.removeLast();
                }
            } else {
                // Inactive trails give back two points a tick, so the tail fades
                // instead of popping.
                trail.points.pollLast();
                // pollLast returns null on an empty deque instead of throwing, so a trail with one
                // point left is safe; a full 32-point trail empties in 16 ticks and is then
                // removed.
                trail.points.pollLast();
                if (trail.points.isEmpty()) {
                    it.remove();
                }
            }
        }

        LocalPlayer player = mc.f_91074_;
        // Only while the local player is the flying craft and m_20159_ reports false is the
        // position pushed along by one tick of the server's velocity.
        if (flying() && craft == player.m_19879_() && !player.m_20159_()) {
            // The server sets this velocity: the client only prevents rubber
            // banding and steers the view toward the same way.
            player.m_20256_(velocity);
            player.m_6034_(player.f_19854_ + velocity.f_82479_, player.f_19855_ + velocity.f_82480_,
                    player.f_19856_ + velocity.f_82481_);
            player.f_19789_ = 0;
            // Below the 0.04 threshold the heading is left alone, so a near-still craft does not
            // spin the view.
            if (velocity.m_82556_() > 0.04) {
                float yaw = (float) (Mth.m_14136_(velocity.f_82481_, velocity.f_82479_) * 57.2957763671875) - 90f;
                float pitch = (float) -(Mth.m_14136_(velocity.f_82480_, velocity.m_165924_()) * 57.2957763671875);
                // Yaw and pitch are eased with a factor of 0.2 each tick toward the direction of
                // travel rather than snapped.
                player.m_146922_(Mth.m_14189_(0.2f, player.m_146908_(), yaw));
                player.m_146926_(Mth.m_14179_(0.2f, player.m_146909_(), pitch));
            }
        }
    }

    private static Vec3 center(Entity entity, float partialTick) {
        // The sample point sits halfway up the entity, at the interpolated position for the given
        // partial tick.
        return entity.m_20318_(partialTick).m_82520_(0, entity.m_20206_() * 0.5, 0);
    }

    // ── Trails: a quad ribbon facing the camera, per sampled segment ──

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Drawing runs once per frame, at the stage after particles, and not at all when no trail
        // exists.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || TRAILS.isEmpty()) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) {
            return;
        }
        Vec3 camera = event.getCamera().m_90583_();
        float partialTick = event.getPartialTick();
        PoseStack pose = event.getPoseStack();
        pose.m_85836_();
        // Shifting the pose by minus the camera position lets the ribbon vertices be given in
        // world coordinates.
        pose.m_85837_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);
        Matrix4f matrix = pose.m_85850_().m_252922_();
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        VertexConsumer buffer = buffers.m_6299_(RenderType.m_110502_());

        for (Map.Entry<Integer, Trail> entry : TRAILS.entrySet()) {
            Trail trail = entry.getValue();
            List<Vec3> points = new ArrayList<>(trail.points.size() + 1);
            Entity entity = mc.f_91073_.m_6815_(entry.getKey());
            if (trail.active && entity != null) {
                // The live position at this frame's partial tick is put in front of the tick
                // samples, so the ribbon stays attached to the ship between ticks.
                points.add(center(entity, partialTick));
            }
            points.addAll(trail.points);
            // A ribbon needs two points; this also guarantees ribbon can look at a neighbour for
            // every point.
            if (points.size() < 2) {
                continue;
            }
            // The broad flame of the burn, and the hot white core inside it.
            ribbon(buffer, matrix, camera, points, 1.0f, trail.color, 0.32f);
            ribbon(buffer, matrix, camera, points, 0.30f, 0xFFFFFF, 0.85f);
        }
        // The buffer is flushed once after all trails, then the pose pushed above is popped.
        buffers.m_109912_(RenderType.m_110502_());
        pose.m_85849_();
    }

    /**
     * Draws one tapered, fading strip through the points, newest first; rgb is a packed 0xRRGGBB
     * colour and alpha the opacity at the ship.
     */
    private static void ribbon(VertexConsumer buffer, Matrix4f matrix, Vec3 camera, List<Vec3> points,
            float width, int rgb, float alpha) {
        float r = ((rgb >> 16) & 0xFF) / 255f;
        float g = ((rgb >> 8) & 0xFF) / 255f;
        float b = (rgb & 0xFF) / 255f;
        int n = points.size();
        // Per-point offsets perpendicular to flight and to the camera, thinning to zero at the
        // oldest end so the ribbon fades out behind the ship.
        Vec3[] side = new Vec3[n];
        for (int i = 0; i < n; i++) {
            Vec3 here = points.get(i);
            // The direction comes from the next (older) point, and for the last point from the one
            // before it.
            Vec3 along = i + 1 < n ? here.m_82546_(points.get(i + 1)) : points.get(i - 1).m_82546_(here);
            Vec3 cross = along.m_82537_(camera.m_82546_(here));
            double length = cross.m_82553_();
            // Width falls linearly with age: with 33 points and width 1.0, point 0 is 1.0 wide,
            // point 16 about 0.52 and point 32 about 0.03.
            double w = width * (1.0 - (double) i / n);
            // When the flight direction lines up with the view, or two samples coincide, the cross
            // product is near zero and the point gets no width instead of a division by zero.
            side[i] = length < 1.0E-6 ? Vec3.f_82478_ : cross.m_82490_(w / length);
        }
        for (int i = 0; i + 1 < n; i++) {
            Vec3 a = points.get(i);
            Vec3 c = points.get(i + 1);
            if (a.m_82557_(c) > TRAIL_BREAK * TRAIL_BREAK) {
                continue; // no segment across a jump between far-apart samples
            }
            // Opacity fades like the width, so the two ends of each quad carry their own alpha and
            // the strip shades smoothly.
            float alphaA = alpha * (1f - (float) i / n);
            float alphaC = alpha * (1f - (float) (i + 1) / n);
            Vec3 a1 = a.m_82546_(side[i]);
            Vec3 a2 = a.m_82549_(side[i]);
            Vec3 c1 = c.m_82546_(side[i + 1]);
            Vec3 c2 = c.m_82549_(side[i + 1]);
            // Front and back: the ribbon shows from whichever side the camera looks at it.
            quad(buffer, matrix, a1, a2, c2, c1, r, g, b, alphaA, alphaC);
            quad(buffer, matrix, c1, c2, a2, a1, r, g, b, alphaC, alphaA);
        }
    }

    /**
     * Emits four vertices, the first two with alpha12 and the last two with alpha34.
     */
    private static void quad(VertexConsumer buffer, Matrix4f matrix,
            Vec3 p1, Vec3 p2, Vec3 p3, Vec3 p4, float r, float g, float b, float alpha12, float alpha34) {
        buffer.m_252986_(matrix, (float) p1.f_82479_, (float) p1.f_82480_, (float) p1.f_82481_)
                .m_85950_(r, g, b, alpha12).m_5752_();
        buffer.m_252986_(matrix, (float) p2.f_82479_, (float) p2.f_82480_, (float) p2.f_82481_)
                .m_85950_(r, g, b, alpha12).m_5752_();
        buffer.m_252986_(matrix, (float) p3.f_82479_, (float) p3.f_82480_, (float) p3.f_82481_)
                .m_85950_(r, g, b, alpha34).m_5752_();
        buffer.m_252986_(matrix, (float) p4.f_82479_, (float) p4.f_82480_, (float) p4.f_82481_)
                .m_85950_(r, g, b, alpha34).m_5752_();
    }

    // ── HUD: the strip and the hyperspace streaks ──

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        // Nothing is drawn on the ground, without a player, or while f_92062_ is set.
        if (!flying() || mc.f_91074_ == null || mc.f_91066_.f_92062_) {
            return;
        }
        GuiGraphics graphics = event.getGuiGraphics();
        int width = mc.m_91268_().m_85445_();
        int height = mc.m_91268_().m_85446_();
        float partialTick = event.getPartialTick();

        hyperspace(graphics, width, height, partialTick);

        int box = 230;
        // The strip is 230 pixels wide and centred; on a screen 854 wide it starts at x 312.
        int left = (width - box) / 2;
        int top = 8;
        // Forcing the alpha byte to full makes the packed craft colour opaque.
        int accent = 0xFF000000 | color;
        graphics.m_280509_(left, top, left + box, top + 40, 0xAA060A14);
        graphics.m_280509_(left, top, left + box, top + 1, accent);

        Component title = Component.m_237110_("hud.palladiumcosmos.autopilot",
                CosmicMap.displayName(name));
        graphics.m_280653_(mc.f_91062_, title, width / 2, top + 5, accent);

        // ETA ticks become m:ss, so 2450 ticks give 122 seconds and show as 2:02; negative values
        // show as 0:00.
        int seconds = Math.max(0, eta / 20);
        Component status = Component.m_237110_("hud.palladiumcosmos.autopilot.status",
                Component.m_237115_("hud.palladiumcosmos.autopilot.phase." + phase),
                String.format("%,d", Math.round(remaining)),
                (seconds / 60) + ":" + String.format("%02d", seconds % 60));
        graphics.m_280653_(mc.f_91062_, status, width / 2, top + 16, 0xFFDCE6F5);

        // Progress: 0 at departure, 1 at arrival.
        float progress = Mth.m_14036_(1f - remaining / total, 0f, 1f);
        graphics.m_280509_(left + 8, top + 28, left + box - 8, top + 30, 0x55FFFFFF);
        graphics.m_280509_(left + 8, top + 28,
                left + 8 + Math.round((box - 16) * progress), top + 30, accent);

        graphics.m_280653_(mc.f_91062_, Component.m_237115_("hud.palladiumcosmos.autopilot.hint"),
                width / 2, top + 44, 0x998A97AD);
    }

    /**
     * Streaks run only in the charge and hyperspace phases, driven by phaseAge plus the partial
     * tick for smooth motion.
     */
    private static void hyperspace(GuiGraphics graphics, int width, int height, float partialTick) {
        float age = phaseAge + partialTick;
        float cx = width / 2f;
        float cy = height / 2f;
        float diagonal = (float) Math.sqrt(cx * cx + cy * cy);
        float power; // 0..1 strength of the effect for the current moment of the flight
        if (phase == CosmicMap.PHASE_CHARGE) {
            // While charging, power climbs from 0 to 1 over 18 ticks, so it is 0.5 at tick 9.
            power = Mth.m_14036_(age / 18f, 0f, 1f);
        } else if (phase == CosmicMap.PHASE_HYPER) {
            // In hyperspace, power falls from 1 to 0 over 10 ticks; the flash alpha is power
            // squared times 220, so at tick 5 it is 55.
            power = Mth.m_14036_(1f - age / 10f, 0f, 1f);
            // Emerging from the streaks: a short white flash that fades out.
            graphics.m_280509_(0, 0, width, height, (Math.round(power * power * 220) << 24) | 0xFFFFFF);
        } else {
            return; // other phases draw no streaks
        }
        if (power <= 0f) {
            return;
        }
        // Deterministic streaks: the same pattern every frame, stretched by the power.
        int streaks = 70;
        for (int i = 0; i < streaks; i++) {
            float seed = hash(i);
            float angle = seed * (float) (Math.PI * 2);
            // Each streak draws independent hashed values by offsetting the index by 101, 202, 303
            // and 404; as power grows, the inner end moves inward and the length grows with power
            // squared.
            float start = diagonal * (0.12f + hash(i + 101) * 0.35f) * (1f - power * 0.4f);
            float length = diagonal * power * power * (0.20f + hash(i + 202) * 0.45f);
            int alpha = Math.round(power * 200 * (0.4f + hash(i + 303) * 0.6f));
            // About 30% of streaks take the craft's colour and the others are white.
            int rgb = hash(i + 404) < 0.3f ? color : 0xFFFFFF;
            float dx = Mth.m_14089_(angle), dy = Mth.m_14031_(angle);
            // Each streak is a dotted line of one-pixel squares spaced 2 pixels along its angle
            // from the screen centre.
            for (float d = start; d < start + length; d += 2f) {
                int x = Math.round(cx + dx * d);
                int y = Math.round(cy + dy * d);
                graphics.m_280509_(x, y, x + 1, y + 1, (alpha << 24) | rgb);
            }
        }
    }

    /**
     * Mixes the index into an integer and keeps its low 24 bits, divided by 2^24, so the result
     * always lies in [0, 1) and is the same for the same index.
     */
    private static float hash(int i) {
        int h = i * 374761393 + 668265263;
        h = (h ^ (h >>> 13)) * 1274126177;
        return ((h ^ (h >>> 16)) & 0xFFFFFF) / (float) 0x1000000;
    }

    private static final class Trail {
        private final ArrayDeque<Vec3> points = new ArrayDeque<>();
        private boolean active;
        private int color = CosmicMap.DEFAULT_COLOR;
        /**
         * The last phase seen for this craft, compared against the incoming one to spot entry into
         * hyperspace.
         */
        private int phase = CosmicMap.PHASE_OFF;
    }
}
