package net.zenravia.palladiumcosmos.testing;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;
import net.zenravia.palladiumcosmos.PalladiumCosmos;

import org.junit.jupiter.api.AfterAll;

/**
 * Boots the stand-in host for a test class, as the console does, and reads what the player is shown. A test class
 * extends it and boots (in its @BeforeAll, or in a test) with the other mods it needs; the game is stopped after it.
 */
public abstract class TestHost {
    /** A box holding every entity of a level. */
    public static final AABB EVERYWHERE = new AABB(-3.0E7, -3.0E7, -3.0E7, 3.0E7, 3.0E7, 3.0E7);
    /** The running game: a server with one logged-in player, and a client for it when booted so. */
    public static Main.Running game;
    /** The game's logged-in player. */
    public static ServerPlayer player;

    /** Boots with world and config in fresh temporary folders; the other mods named count as loaded. */
    public static void boot(boolean client, String... mods) throws IOException {
        // Each call makes new temporary folders, so no world or config carries over between boots.
        boot(Files.createTempDirectory("config"), Files.createTempDirectory("world"), client, mods);
    }

    /** Boots with these config and world folders, stopping the game that ran before. */
    public static void boot(Path config, Path world, boolean client, String... mods) throws IOException {
        // The previous game is stopped first, and the properties below are set for the boot that
        // follows.
        stop();
        // The mod names go in as one comma-joined property.
        System.setProperty("palladiumcosmos.mods", String.join(",", mods));
        System.setProperty("palladiumcosmos.world", world.toString());
        System.setProperty("palladiumcosmos.config", config.toString());
        game = Main.boot(client);
        player = game.player;
    }

    @AfterAll
    public static void stop() {
        // This does nothing when no game runs, which lets boot call it before the first game.
        if (game != null) {
            game.stop();
            game = null;
            // Both are cleared, so nothing keeps the stopped game's player.
            player = null;
        }
    }

    public static ServerLevel overworld() {
        return game.server.m_129880_(Level.f_46428_);
    }

    /** The level of that dimension id; one of another mod is made (flat) when missing, as that mod would have it. */
    public static ServerLevel level(String id) {
        ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(id));
        ServerLevel level = game.server.m_129880_(key);
        // Only dimensions of other mods are made on demand. A missing palladiumcosmos dimension
        // comes back null.
        return level != null || id.startsWith("palladiumcosmos:") ? level
                : game.server.createLevel(key, ChunkGenerator.flat());
    }

    /** The resolved text of the last message the player was sent ("" when none). */
    public static String lastMessage() {
        List<Component> received = player.received();
        return received.isEmpty() ? "" : received.get(received.size() - 1).getString();
    }

    /** The resolved texts the player is sent while the action runs. */
    public static List<String> heard(Runnable action) {
        // Messages are counted before the action, so only those sent during it are returned. This
        // relies on the list only growing.
        int before = player.received().size();
        action.run();
        return player.received().stream().skip(before).map(Component::getString).toList();
    }

    /** The messages of that class sent on the mod's channel (either way) since its record was cleared, oldest first. */
    public static <T> List<T> sent(Class<T> type) {
        return PalladiumCosmos.CHANNEL.sent().stream().map(sent -> sent.message())
                .filter(type::isInstance).map(type::cast).toList();
    }

    /** Sets a value kept with the player across deaths (what the Origin Stone records: origin, power). */
    public static void persist(String key, String value) {
        // Other keys under PlayerPersisted are kept, and only the given key is set.
        CompoundTag persisted = player.getPersistentData().m_128469_("PlayerPersisted");
        persisted.m_128359_(key, value);
        player.getPersistentData().m_128365_("PlayerPersisted", persisted);
    }

    /** Logs the player out and in again, as a player coming back does. */
    public static void relogin() {
        game.server.m_6846_().remove(player);
        game.server.m_6846_().placeNewPlayer(player);
    }

    /** Sets one of the server's boolean game rules, as /gamerule does. */
    public static void gamerule(GameRules.Key<GameRules.BooleanValue> rule, boolean on) {
        game.server.m_129900_().m_46170_(rule).m_46246_(on, game.server);
    }

    /** The player's attribute of that id (e.g. "palladium:flight_speed"). */
    public static AttributeInstance attribute(String id) {
        return player.m_21051_(ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation(id)));
    }

    /** Sets the player's score on the "karma" objective (what Odin weighs before offering Thor). */
    public static void karma(int value) {
        game.server.m_129896_().m_83471_(player.m_6302_(), game.server.m_129896_().addObjective("karma"))
                .setScore(value);
    }

    /** Adds the palladiumcosmos.* tags as a power does and lets the server tick once. */
    public static void trigger(String... tags) {
        for (String tag : tags) {
            // Each tag gets the prefix, so trigger("x") adds palladiumcosmos.x.
            player.m_20049_("palladiumcosmos." + tag);
        }
        // One tick runs after all the tags are added, so they are seen together.
        game.tick(1);
    }
}
