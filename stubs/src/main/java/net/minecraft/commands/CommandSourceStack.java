// Stand-in for Minecraft's CommandSourceStack: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

/**
 * Who runs a command, where, and with what permission level. Output goes to the source entity when
 * it is a player (its kept message list), otherwise to the {@link CommandSource}; a suppressed
 * (silent) stack sends nothing. Rotation, name, display name and server are not kept: nothing reads them.
 */
public class CommandSourceStack implements SharedSuggestionProvider {
    private final CommandSource source;
    private final Vec3 position;
    private final ServerLevel level;
    private final int permission;
    private final Entity entity;
    private final boolean silent;

    public CommandSourceStack(CommandSource source, Vec3 position, Vec2 rotation, ServerLevel level, int permission,
                              String name, Component displayName, MinecraftServer server, Entity entity) {
        this(source, position, level, permission, entity, false);
    }

    private CommandSourceStack(CommandSource source, Vec3 position, ServerLevel level, int permission, Entity entity,
                               boolean silent) {
        this.source = source;
        this.position = position;
        this.level = level;
        this.permission = permission;
        this.entity = entity;
        this.silent = silent;
    }

    /** sendSuccess: the message, unless silent. */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        // broadcastToAdmins is ignored here; the game also tells operators when it is true.
        if (!silent) {
            send(message.get());
        }
    }

    /** sendFailure: the message in red, unless silent. */
    public void m_81352_(Component message) {
        if (!silent) {
            send(message.m_6881_().m_130940_(ChatFormatting.RED));
        }
    }

    private void send(Component message) {
        (entity instanceof ServerPlayer player ? player : source).m_213846_(message);
    }

    /** hasPermission */
    public boolean m_6761_(int level) {
        return permission >= level;
    }

    /** withSuppressedOutput */
    public CommandSourceStack m_81324_() {
        return new CommandSourceStack(source, position, level, permission, entity, true);
    }

    /** withPermission */
    public CommandSourceStack m_81325_(int level) {
        return new CommandSourceStack(source, position, this.level, level, entity, silent);
    }

    /** getPosition */
    public Vec3 m_81371_() {
        return position;
    }

    /** getLevel */
    public ServerLevel m_81372_() {
        return level;
    }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) {
            return player;
        }
        throw new CommandSyntaxException("A player is required to run this command here");
    }
}
