package net.zenravia.palladiumcosmos;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** Shared steps of the space tests: levels by id, the player's last message, the packets that went out. */
final class SpaceKit {
    private SpaceKit() {
    }

    /** The level of that dimension id, made (flat) when the host has none, as another mod's dimension would be. */
    static ServerLevel level(Main.Running game, String id) {
        ResourceKey<net.minecraft.world.level.Level> key =
                ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(id));
        ServerLevel level = game.server.m_129880_(key);
        return level != null ? level : game.server.createLevel(key, ChunkGenerator.flat());
    }

    /** Puts the player at a spot of a level (the test's setup, not the job). */
    static void place(ServerPlayer player, ServerLevel level, double x, double y, double z) {
        player.m_8999_(level, x, y, z, 0.0F, 0.0F);
    }

    static String dimension(ServerPlayer player) {
        return player.m_9236_().m_46472_().m_135782_().toString();
    }

    /** The resolved text of the last message the player was sent, or null. */
    static String lastMessage(ServerPlayer player) {
        List<Component> received = player.received();
        return received.isEmpty() ? null : received.get(received.size() - 1).getString();
    }

    /** The messages of that class sent on the mod's channel since the last clear, oldest first. */
    static <T> List<T> sent(Class<T> type) {
        return PalladiumCosmos.CHANNEL.sent().stream().map(sent -> sent.message())
                .filter(type::isInstance).map(type::cast).toList();
    }
}
