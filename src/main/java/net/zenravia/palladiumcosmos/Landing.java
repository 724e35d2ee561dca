package net.zenravia.palladiumcosmos;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.PacketDistributor;

/**
 * Holds a player back from landing until they have confirmed it in the landing menu.
 */
public final class Landing {
    /** Ticks after the last ask before a pending prompt is forgotten. */
    private static final int FORGET_TICKS = 10;

    /** How long a consent stays valid after it is given. */
    private static final int CONSENT_TICKS = 200;

    /**
     * The key identifies the landing, and seen is the game time when it was last asked or
     * consented.
     */
    private record Pending(String key, long seen) {
    }

    /** Prompts shown and not yet answered, per player. */
    private static final Map<UUID, Pending> ASKED = new HashMap<>();

    /** Prompts answered yes, per player. */
    private static final Map<UUID, Pending> ALLOWED = new HashMap<>();

    private Landing() {
    }

    /**
     * Whether this player may land at {@code key}; if not, sends the landing menu once per key.
     */
    public static boolean gate(@Nullable ServerPlayer player, String key, String name) {
        if (player == null) {
            // Nobody to ask, so let it through.
            return true;
        }
        UUID id = player.m_20148_();
        long now = player.m_9236_().m_46467_();
        Pending allowed = ALLOWED.get(id);
        // Consent applies only to the same key and only within CONSENT_TICKS of being given;
        // consent for another key is ignored and left in place.
        if (allowed != null && allowed.key().equals(key) && now - allowed.seen() <= CONSENT_TICKS) {
            // The consent is used up by this landing.
            ALLOWED.remove(id);
            ASKED.remove(id);
            return true;
        }
        Pending asked = ASKED.get(id);
        // The menu is sent only when nothing is pending or the key changed, so repeated calls for
        // one landing send it once.
        if (asked == null || !asked.key().equals(key)) {
            PalladiumCosmos.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new PalladiumCosmos.LandingMenuPacket(name, key));
        }
        // Remember the prompt so the menu isn't sent again while it is pending.
        ASKED.put(id, new Pending(key, now));
        return false;
    }

    /** Forgets a prompt that hasn't been asked again recently. */
    public static void tick(ServerPlayer player) {
        Pending asked = ASKED.get(player.m_20148_());
        // Gate refreshes seen on every call, so a prompt lasts only while landing keeps being
        // attempted; about 10 ticks without a call drops it and resends the menu next time.
        if (asked != null && player.m_9236_().m_46467_() - asked.seen() > FORGET_TICKS) {
            ASKED.remove(player.m_20148_());
        }
    }

    /** Only remembers the consent for the pending prompt; nothing is moved here. */
    public static void enter(ServerPlayer player, String key) {
        Pending asked = ASKED.get(player.m_20148_());
        // Consent for a key that isn't the pending prompt is ignored, so a stale or mismatched
        // answer grants nothing.
        if (asked == null || !asked.key().equals(key)) {
            return;
        }
        ALLOWED.put(player.m_20148_(), new Pending(key, player.m_9236_().m_46467_()));
    }

    /**
     * The first server player found in {@code root} or, depth-first, among its passengers.
     */
    @Nullable
    public static ServerPlayer pilot(@Nullable Entity root) {
        if (root == null) {
            return null;
        }
        if (root instanceof ServerPlayer player) {
            return player;
        }
        // Passengers are searched depth-first in their listed order, and the first player found is
        // returned.
        for (Entity seat : root.m_20197_()) {
            ServerPlayer found = pilot(seat);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
