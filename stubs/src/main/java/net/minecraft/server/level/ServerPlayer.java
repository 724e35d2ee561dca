// Stand-in for Minecraft's ServerPlayer: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * A player on the server. Every message sent to it (system chat and action bar) is kept in
 * {@link #received()}; its permission level is a plain number ({@link #setPermissionLevel}, 0 by
 * default); teleporting to another level moves it from the old level's entities to the new one's
 * and posts {@link PlayerEvent.PlayerChangedDimensionEvent}. {@link #useItem} does what the game
 * does when the player right-clicks the air with an item.
 */
public class ServerPlayer extends Player implements dev.baranhan.viltrumitecore.util.ViltrumiteCorePlayer {
    public final MinecraftServer f_8924_;
    private final List<Component> received = new ArrayList<>();
    private final Set<ServerBossEvent> bossBars = new LinkedHashSet<>();
    private int permissionLevel;
    private ResourceKey<Level> respawnDimension = Level.f_46428_;
    private BlockPos respawnPosition;
    private int teleports;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.f_8924_ = server;
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    // ---- messages ----

    /** Every message the player was sent, oldest first. */
    public List<Component> received() { return Collections.unmodifiableList(received); }

    @Override
    public void m_213846_(Component message) { received.add(message); }

    /** displayClientMessage: chat, or the action bar above the hotbar; kept like chat. */
    public void m_5661_(Component message, boolean actionBar) { received.add(message); }

    /** The boss bars shown on the player's screen. */
    public Set<ServerBossEvent> bossBars() { return bossBars; }

    // ---- permissions ----

    @Override
    public int m_8088_() { return permissionLevel; }

    /** Sets the player's op level (0 to 4). */
    public void setPermissionLevel(int level) { this.permissionLevel = level; }

    // ---- abilities and respawn ----

    /** onUpdateAbilities: would tell the client; the abilities are already set. */
    public void m_6885_() { }

    /** setRespawnPosition */
    public void m_9158_(ResourceKey<Level> dimension, BlockPos position, float angle, boolean forced,
                        boolean sendMessage) {
        // The angle, forced and sendMessage arguments are ignored here; the game keeps the angle
        // and forced flag and may tell the player.
        this.respawnDimension = dimension;
        this.respawnPosition = position;
    }

    public ResourceKey<Level> m_8963_() { return respawnDimension; }

    /** The respawn position, or null when none was set. */
    public BlockPos m_8961_() { return respawnPosition; }

    // ---- teleporting ----

    /** How many times the server has teleported the player; its client's movement counts once it has taken the last. */
    public int teleports() { return teleports; }

    /** teleportTo within the same level. */
    @Override
    public void m_6021_(double x, double y, double z) {
        super.m_6021_(x, y, z);
        teleports++;
    }

    /** teleportTo a level and spot, facing the given way. */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        teleports++;
        ServerLevel from = m_284548_();
        if (level != from) {
            m_8127_();
            from.removeEntity(this);
            setLevel(level);
        }
        m_7678_(x, y, z, yRot, xRot);
        if (level != from) {
            level.m_7967_(this);
            MinecraftForge.EVENT_BUS.post(
                    new PlayerEvent.PlayerChangedDimensionEvent(this, from.m_46472_(), level.m_46472_()));
        }
    }

    /** teleportTo with relative-movement flags (none are used: the spot is absolute). */
    public boolean m_264318_(ServerLevel level, double x, double y, double z, Set<?> relative, float yRot,
                             float xRot) {
        m_8999_(level, x, y, z, yRot, xRot);
        return true;
    }

    // ---- using items ----

    /** The player right-clicks the air with the item in the hand; the hand gets what the use leaves. */
    public InteractionResult useItem(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        InteractionResultHolder<ItemStack> result = stack.m_41682_(m_9236_(), this, hand);
        if (result.m_19095_() != stack) m_21008_(hand, result.m_19095_());
        return result.m_19089_();
    }
}
