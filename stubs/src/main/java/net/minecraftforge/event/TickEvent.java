// Stand-in for Forge's TickEvent: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.event;

import java.util.*;
import java.util.function.*;

public class TickEvent extends net.minecraftforge.eventbus.api.Event {

    public static class ClientTickEvent extends net.minecraftforge.event.TickEvent {
        public net.minecraftforge.event.TickEvent.Phase phase;
    }

    public static class LevelTickEvent extends net.minecraftforge.event.TickEvent {
        public net.minecraft.world.level.Level level;
    }

    public enum Phase {
        END;
    }

    public static class PlayerTickEvent extends net.minecraftforge.event.TickEvent {
        public net.minecraftforge.event.TickEvent.Phase phase;
        public net.minecraft.world.entity.player.Player player;
    }

    public static class ServerTickEvent extends net.minecraftforge.event.TickEvent {
        public net.minecraftforge.event.TickEvent.Phase phase;
        public net.minecraft.server.MinecraftServer getServer() { return null; }
    }
}
