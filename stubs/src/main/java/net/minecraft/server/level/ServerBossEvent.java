// Stand-in for Minecraft's ServerBossEvent: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

/**
 * A boss bar on the server: its name, colour and progress; each player who sees it keeps it in
 * {@link ServerPlayer#bossBars()} (overlay and screen darkening are drawing only).
 */
public class ServerBossEvent extends BossEvent {
    private final Component name;
    private BossBarColor color;
    private float progress = 1.0F;

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        // The overlay is not kept, unlike the game's boss event, which stores it.
        this.name = name;
        this.color = color;
    }

    /** setProgress: how full the bar is, 0 to 1. */
    public void m_142711_(float progress) {
        this.progress = progress;
    }

    /** setColor */
    public void m_6451_(BossBarColor color) {
        this.color = color;
    }

    /** addPlayer: the player sees the bar (it shows in the player's {@link ServerPlayer#bossBars()}). */
    public void m_6539_(ServerPlayer player) {
        player.bossBars().add(this);
    }

    /** removePlayer */
    public void m_6543_(ServerPlayer player) {
        player.bossBars().remove(this);
    }

    /** setDarkenScreen: a drawing effect, so nothing changes here. */
    public BossEvent m_7003_(boolean darkenScreen) {
        return this;
    }

    public Component name() {
        return name;
    }

    public float progress() {
        return progress;
    }

    public BossBarColor color() {
        return color;
    }
}
