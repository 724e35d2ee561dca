/*
 * Registers one command tree under two roots, /cosmicevent and /palladiumcosmos event. Each branch
 * passes its arguments to CosmicEvents: start by id with optional seconds, stop by id, stopall,
 * and list.
 */
package net.zenravia.palladiumcosmos;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.logging.LogUtils;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The operator's commands for {@link CosmicEvents}: start an event now, optionally for a given
 * number of seconds, stop one or all of them, and list them. Needs permission level 2.
 */
@Mod.EventBusSubscriber(modid = "palladiumcosmos", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CosmicEventCommand {
    private CosmicEventCommand() {}

    @SubscribeEvent
    public static void onCommands(RegisterCommandsEvent event) {
        // The bare name, no /palladiumcosmos prefix.
        event.getDispatcher().register(tree(Commands.m_82127_("cosmicevent")));

        // /palladiumcosmos event <...>: the same tree under the mod's namespace.
        event.getDispatcher().register(Commands.m_82127_("palladiumcosmos")
                .requires(src -> src.m_6761_(2))
                .then(tree(Commands.m_82127_("event"))));

        LogUtils.getLogger().info("Palladium Cosmos: /cosmicevent registrado.");
    }

    private static LiteralArgumentBuilder<CommandSourceStack> tree(LiteralArgumentBuilder<CommandSourceStack> root) {
        // The permission check is added to whatever root is passed in, so no subcommand is
        // reachable without it.
        return root.requires(src -> src.m_6761_(2))
                .then(Commands.m_82127_("start")
                        .then(Commands.m_82129_("id", StringArgumentType.word()).suggests(CosmicEvents.IDS)
                                .executes(c -> CosmicEvents.commandStart(c.getSource(),
                                        StringArgumentType.getString(c, "id"), -1))
                                .then(Commands.m_82129_("seconds", IntegerArgumentType.integer(0, 3600))
                                        .executes(c -> CosmicEvents.commandStart(c.getSource(),
                                                StringArgumentType.getString(c, "id"),
                                                IntegerArgumentType.getInteger(c, "seconds"))))))
                .then(Commands.m_82127_("stop")
                        .then(Commands.m_82129_("id", StringArgumentType.word()).suggests(CosmicEvents.IDS)
                                .executes(c -> CosmicEvents.commandStop(c.getSource(),
                                        StringArgumentType.getString(c, "id")))))
                .then(Commands.m_82127_("stopall").executes(c -> {
                    // Stops events through the source's m_81372_() value and reports how many
                    // ended; that count is also returned as the command's result.
                    int stopped = CosmicEvents.stopAll(c.getSource().m_81372_());
                    c.getSource().m_288197_(() -> Component.m_237110_("command.palladiumcosmos.event.stopped_all",
                            stopped), true);
                    return stopped;
                }))
                .then(Commands.m_82127_("list").executes(c -> CosmicEvents.commandList(c.getSource())));
    }
}
