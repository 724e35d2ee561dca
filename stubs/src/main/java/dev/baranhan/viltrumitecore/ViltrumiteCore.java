// Stand-in for Viltrumite Core's ViltrumiteCore: only what palladiumcosmos uses, with plain behaviour.
package dev.baranhan.viltrumitecore;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.baranhan.viltrumitecore.client.gui.RaceSelectionScreen;
import dev.baranhan.viltrumitecore.event.CoreEvents;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Viltrumite Core ("viltrumitecore"): each player's race (Viltrumite or not) and the commands
 * {@code viltrumite power <target>} / {@code viltrumite depower <target>} that set it (targets: only
 * {@code @s}); {@link CoreEvents} world events every level tick; and, on the client, the
 * {@link RaceSelectionScreen} opened once a game for the local player, whatever a command recorded. The options
 * {@code shouldAskRace} (default true) and {@code isViltrumiteByDefault} (the race of a player never
 * set, default false) come from {@code config/viltrumitecore.json} when the server is about to start.
 */
@Mod("viltrumitecore")
public class ViltrumiteCore {
    private static final Map<UUID, Boolean> RACES = new HashMap<>();
    private static final Set<UUID> ASKED = new HashSet<>();
    private static boolean shouldAskRace = true;
    private static boolean viltrumiteByDefault;

    public ViltrumiteCore() {
        MinecraftForge.EVENT_BUS.register(ViltrumiteCore.class);
        MinecraftForge.EVENT_BUS.register(CoreEvents.class);
    }

    public static boolean isViltrumite(Player player) {
        return RACES.getOrDefault(player.m_20148_(), viltrumiteByDefault);
    }

    /** Records the player's race. */
    public static void setViltrumite(Player player, boolean viltrumite) {
        RACES.put(player.m_20148_(), viltrumite);
    }

    @SubscribeEvent
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        ASKED.clear();
        shouldAskRace = true;
        viltrumiteByDefault = false;
        Path file = FMLPaths.CONFIGDIR.get().resolve("viltrumitecore.json");
        if (!Files.exists(file)) {
            return;
        }
        try {
            JsonObject config = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            shouldAskRace = !config.has("shouldAskRace") || config.get("shouldAskRace").getAsBoolean();
            viltrumiteByDefault = config.has("isViltrumiteByDefault") && config.get("isViltrumiteByDefault").getAsBoolean();
        } catch (IOException | RuntimeException unreadable) {
            // an unreadable config keeps the defaults
        }
    }

    @SubscribeEvent
    public static void onCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.m_82127_("viltrumite")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("power").then(Commands.m_82129_("target", StringArgumentType.word())
                        .executes(c -> setRace(c, true))))
                .then(Commands.m_82127_("depower").then(Commands.m_82129_("target", StringArgumentType.word())
                        .executes(c -> setRace(c, false)))));
    }

    private static int setRace(CommandContext<CommandSourceStack> context, boolean viltrumite) throws CommandSyntaxException {
        String selector = StringArgumentType.getString(context, "target");
        ServerPlayer player = selector.equals("@s") ? context.getSource().m_81375_() : null;
        if (player == null) {
            throw new CommandSyntaxException("Unknown target: " + selector);
        }
        setViltrumite(player, viltrumite);
        context.getSource().m_288197_(() -> Component.m_237113_(viltrumite ? "Now a Viltrumite" : "No longer a Viltrumite"), true);
        return 1;
    }

    /** Asks the local player's race once a game, when asking is on. */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (event.phase != TickEvent.Phase.END || minecraft == null || minecraft.f_91074_ == null || !shouldAskRace) {
            return;
        }
        UUID id = minecraft.f_91074_.m_20148_();
        if (ASKED.add(id)) {
            minecraft.m_91152_(new RaceSelectionScreen());
        }
    }
}
