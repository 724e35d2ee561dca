// Stand-in for Minecraft's MinecraftServer: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;

/**
 * The server, made in-process: its levels (the overworld first), players, game rules, scoreboard,
 * command dispatcher and data registries. {@link #tickServer()} runs one tick. Its
 * command source ({@link #m_129893_()}) is the console, which prints what it is told. The difficulty
 * starts at easy, as on a new dedicated server.
 */
public class MinecraftServer {
    private final Path worldFolder;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final GameRules gameRules = new GameRules();
    private final Scoreboard scoreboard = new Scoreboard();
    private final Commands commands = new Commands();
    private final RegistryAccess registryAccess = new RegistryAccess();
    private Difficulty difficulty = Difficulty.EASY;

    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
    }

    /**
     * Host helper: makes the level of that dimension with that generator, adds it and posts
     * LevelEvent.Load for it. The overworld must be made first, and each dimension once.
     */
    public ServerLevel createLevel(ResourceKey<Level> dimension, ChunkGenerator generator) {
        if (levels.isEmpty() != dimension.equals(Level.f_46428_)) {
            throw new IllegalStateException("The overworld is made first, and once: " + dimension);
        }
        if (levels.containsKey(dimension)) {
            throw new IllegalStateException("Level already made: " + dimension);
        }
        ServerLevel level = new ServerLevel(this, dimension, generator);
        levels.put(dimension, level);
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(level));
        return level;
    }

    /**
     * Host helper: one server tick: ServerTickEvent START is posted, each level ticks between its
     * LevelTickEvent START and END, then ServerTickEvent END is posted.
     */
    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : new ArrayList<>(levels.values())) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, level));
            level.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** Host helper: stops the server: every player logs out and the levels are let go. */
    public void stopServer() {
        for (ServerPlayer player : List.copyOf(playerList.m_11314_())) {
            playerList.remove(player);
        }
        // Unlike the game's server, nothing is saved on stopping: players and levels are dropped
        // without anything being written to the world folder.
        levels.clear();
    }

    /** getLevel: the level of that dimension, or null. */
    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    /** overworld */
    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    /** getAllLevels, the overworld first. */
    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }

    /** getWorldPath: a file or folder inside the world folder. */
    public Path m_129843_(LevelResource resource) {
        return worldFolder.resolve(resource.getId()).normalize();
    }

    /** getPlayerList */
    public PlayerList m_6846_() {
        return playerList;
    }

    /** getGameRules */
    public GameRules m_129900_() {
        return gameRules;
    }

    /** getScoreboard */
    public Scoreboard m_129896_() {
        return scoreboard;
    }

    /** getCommands */
    public Commands m_129892_() {
        return commands;
    }

    /** registryAccess: the data registries (structures, structure sets, ...). */
    public RegistryAccess m_206579_() {
        return registryAccess;
    }

    /** Host helper: the difficulty every level has. */
    public Difficulty getDifficulty() {
        return difficulty;
    }

    /** Host helper: sets the difficulty. */
    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    /** createCommandSourceStack: the console, at the overworld spawn with permission level 4; it prints what it is told. */
    public CommandSourceStack m_129893_() {
        ServerLevel overworld = m_129783_();
        return new CommandSourceStack(CommandSource.CONSOLE, Vec3.m_82512_(overworld.m_220360_()), Vec2.f_82462_, overworld, 4,
                "Server", Component.m_237113_("Server"), this, null);
    }
}
