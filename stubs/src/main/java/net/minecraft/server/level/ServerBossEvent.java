// Stand-in for Minecraft's ServerBossEvent: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.server.level;

import java.util.*;
import java.util.function.*;

public class ServerBossEvent extends net.minecraft.world.BossEvent {
    public ServerBossEvent(net.minecraft.network.chat.Component a0, net.minecraft.world.BossEvent.BossBarColor a1, net.minecraft.world.BossEvent.BossBarOverlay a2) { }
    public void m_142711_(float a0) { }
    public void m_6451_(net.minecraft.world.BossEvent.BossBarColor a0) { }
    public void m_6539_(net.minecraft.server.level.ServerPlayer a0) { }
    public void m_6543_(net.minecraft.server.level.ServerPlayer a0) { }
    public net.minecraft.world.BossEvent m_7003_(boolean a0) { return null; }
}
