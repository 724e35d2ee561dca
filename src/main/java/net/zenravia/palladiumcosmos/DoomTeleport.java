/*
 * Doom's teleport. use either blinks the player up to RANGE blocks along their gaze or, while
 * crouching, opens a destination menu filled from AsgardNpc.stops. Opening the menu stores an
 * expiry value in the player's persistent data and sends the stops to that player's client. travel
 * reads that value and removes it on every attempt, so a request is only honored within the window
 * that opening the menu started. Both ways of moving draw effect bursts at the start and end
 * positions.
 */
package net.zenravia.palladiumcosmos;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Doctor Doom's teleport.
 *
 * <p>A tap is a short blink to wherever he's looking; crouching + tap opens the destination
 * menu when there are stops, and shows a notice when there are none.
 */
public final class DoomTeleport {

    private static final double RANGE = 48.0;
    private static final String MENU_TAG = "palladiumcosmos_doom_menu_until";
    /**
     * Added to the level's current time when the menu opens, giving 20 * 60 = 1200 units before
     * the stored value expires.
     */
    private static final long MENU_WINDOW = 20 * 60;

    private DoomTeleport() {
    }

    public static final class Events {

        private Events() {
        }

        @SubscribeEvent
        public static void onCommands(RegisterCommandsEvent event) {
            // The source must pass a level-2 check, and the command acts on the player taken from
            // that source.
            event.getDispatcher().register(Commands.m_82127_("doomteleport")
                .requires(source -> source.m_6761_(2))
                .executes(context -> use(context.getSource().m_81375_())));
        }

    }

    static int use(ServerPlayer player) {
        return use(player, ParticleTypes.f_123748_);
    }

    /**
     * Doom's button. Crouching opens the destination menu; otherwise a short blink.
     */
    static int use(ServerPlayer player, ParticleOptions accent) {
        if (player.m_6144_()) {
            openMenu(player);
        } else {
            blink(player, accent);
        }

        // Always 1, whichever branch ran.
        return 1;
    }

    private static void blink(ServerPlayer player, ParticleOptions accent) {
        Vec3 eyes = player.m_146892_();
        Vec3 end = eyes.m_82549_(player.m_20154_().m_82490_(RANGE));
        BlockHitResult hit = player.m_9236_().m_45547_(
            new ClipContext(eyes, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));

        Vec3 target;
        if (hit.m_6662_() == HitResult.Type.MISS) {
            // On a miss the target is the ray's end lowered by the player's eye height, so the
            // player's eyes end up at that point rather than their feet.
            target = end.m_82492_(0.0, player.m_20192_(), 0.0);
        } else {
            // Land in the block next to the face that was hit, not inside the block itself.
            BlockPos next = hit.m_82425_().m_121945_(hit.m_82434_());
            target = Vec3.m_82539_(next);
        }

        ServerLevel level = player.m_284548_();
        effect(level, player.m_20182_(), accent);

        player.m_6021_(target.f_82479_, target.f_82480_, target.f_82481_);
        // Zeroed after the move, so distance built up before the blink does not carry over to the
        // landing spot.
        player.f_19789_ = 0.0F;

        effect(level, target, accent);
    }

    private static void openMenu(ServerPlayer player) {
        List<AsgardNpc.Stop> stops = AsgardNpc.stops(player.f_8924_);

        if (stops.isEmpty()) {
            // No destinations: just a notice.
            player.m_5661_(Component.m_237115_("message.palladiumcosmos.doom_teleport.nowhere")
                .m_130940_(ChatFormatting.GRAY), true);
            return;
        }

        // Time-limited tag: the travel request is only accepted after the server opened the menu.
        player.getPersistentData().m_128356_(MENU_TAG, player.m_284548_().m_46467_() + MENU_WINDOW);
        // The packet carries the stops just computed; travel later resolves the chosen index
        // against a fresh call to stops.
        PalladiumCosmos.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
            new PalladiumCosmos.BifrostMenuPacket(stops, true));
    }

    /** Travels to the chosen stop, if the menu tag is still valid. */
    static void travel(ServerPlayer player, int index) {
        long until = player.getPersistentData().m_128454_(MENU_TAG);
        // The tag is removed before any check, so every request consumes it, whether or not it
        // succeeds.
        player.getPersistentData().m_128473_(MENU_TAG);

        // A request made exactly at the stored time is still accepted; only times strictly later
        // are rejected.
        if (player.m_284548_().m_46467_() > until) {
            return;
        }

        // Stops are fetched again, so the index refers to the list as it is now; an index that no
        // longer fits is rejected below.
        List<AsgardNpc.Stop> stops = AsgardNpc.stops(player.f_8924_);

        if (index < 0 || index >= stops.size()) {
            return;
        }

        // The stop's dimension string becomes a level key; when the server has no level for it,
        // the result is null and the travel is dropped without a message.
        ServerLevel destination = player.f_8924_.m_129880_(
            ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(stops.get(index).dimension())));

        if (destination == null) {
            return;
        }

        effect(player.m_284548_(), player.m_20182_());
        OriginStone.land(player, destination);
        // Level and position are read again after land, so this second burst appears at the
        // destination rather than the origin.
        effect(player.m_284548_(), player.m_20182_());
    }

    private static void effect(ServerLevel level, Vec3 at) {
        effect(level, at, ParticleTypes.f_123748_);
    }

    private static void effect(ServerLevel level, Vec3 at, ParticleOptions accent) {
        // A fixed particle burst comes first, then the caller's accent particle, both one block
        // above the position; the sound plays at the position itself.
        level.m_8767_(ParticleTypes.f_123789_, at.f_82479_, at.f_82480_ + 1.0, at.f_82481_, 60, 0.4, 0.9, 0.4, 0.15);
        level.m_8767_(accent, at.f_82479_, at.f_82480_ + 1.0, at.f_82481_, 12, 0.5, 0.9, 0.5, 0.0);
        level.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_, SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0F, 0.6F);
    }

}
