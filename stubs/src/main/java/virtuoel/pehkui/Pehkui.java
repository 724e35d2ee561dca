// Stand-in for Pehkui's Pehkui: only what palladiumcosmos uses, with plain behaviour.
package virtuoel.pehkui;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Pehkui ("pehkui"): per-entity scales by scale type (pehkui:base, pehkui:hitbox_width ...), set with
 * {@code scale set <type> <value> <target>}, and the ticks a change takes, set with
 * {@code scale delay set <type> <ticks> <target>} (targets: only {@code @s}). The stand-in records both;
 * a scale reads as its new value at once, and the player's size follows it ({@code Player.setScale}).
 */
@Mod("pehkui")
public class Pehkui {
    /** The delay of a scale type never set. */
    public static final int DEFAULT_DELAY = 20;

    private static final Map<UUID, Map<ResourceLocation, Double>> SCALES = new HashMap<>();
    private static final Map<UUID, Map<ResourceLocation, Integer>> DELAYS = new HashMap<>();

    public Pehkui() {
        MinecraftForge.EVENT_BUS.register(Pehkui.class);
    }

    /** The entity's scale of that type, 1 when never set. */
    public static double getScale(Entity entity, ResourceLocation type) {
        return SCALES.getOrDefault(entity.m_20148_(), Map.of()).getOrDefault(type, 1.0);
    }

    /** The ticks a change of that scale type takes for the entity. */
    public static int getDelay(Entity entity, ResourceLocation type) {
        return DELAYS.getOrDefault(entity.m_20148_(), Map.of()).getOrDefault(type, DEFAULT_DELAY);
    }

    @SubscribeEvent
    public static void onCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.m_82127_("scale")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("set").then(arguments("value", false)))
                .then(Commands.m_82127_("delay").then(Commands.m_82127_("set").then(arguments("ticks", true)))));
    }

    private static RequiredArgumentBuilder<CommandSourceStack, String> arguments(String value, boolean delay) {
        return Commands.m_82129_("type", StringArgumentType.word())
                .then(Commands.m_82129_(value, StringArgumentType.word())
                        .then(Commands.m_82129_("target", StringArgumentType.word())
                                .executes(c -> set(c, value, delay))));
    }

    private static int set(CommandContext<CommandSourceStack> context, String value, boolean delay) throws CommandSyntaxException {
        ResourceLocation type = ResourceLocation.m_135820_(StringArgumentType.getString(context, "type"));
        String selector = StringArgumentType.getString(context, "target");
        // Only the literal @s selects a target in this stub, unlike Pehkui, whose scale commands
        // take any entity selector, other players and mobs included.
        ServerPlayer player = selector.equals("@s") ? context.getSource().m_81375_() : null;
        if (type == null || player == null) {
            throw new CommandSyntaxException("Unknown scale type or target");
        }
        String text = StringArgumentType.getString(context, value);
        try {
            if (delay) {
                DELAYS.computeIfAbsent(player.m_20148_(), uuid -> new HashMap<>()).put(type, Integer.parseInt(text));
            } else {
                double scale = Double.parseDouble(text);
                // The new value counts at once here, unlike Pehkui, where the scale eases toward
                // it over the type's delay ticks.
                SCALES.computeIfAbsent(player.m_20148_(), uuid -> new HashMap<>()).put(type, scale);
                player.setScale(type.m_135815_(), scale);
            }
        } catch (NumberFormatException notANumber) {
            throw new CommandSyntaxException("Not a number: " + text);
        }
        return 1;
    }
}
