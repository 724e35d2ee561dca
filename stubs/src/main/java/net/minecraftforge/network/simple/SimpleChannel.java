// Stand-in for Forge's SimpleChannel: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * A message channel between the server and the in-process client, as a loopback: a message sent to
 * a player is written by its encoder into a {@link FriendlyByteBuf}; when the running client
 * ({@code Minecraft.m_91087_()}) plays that player, a fresh message is read back by the decoder and
 * handed to the handler with a client-side context (no sender), otherwise it goes no further.
 * {@link #sendToServer} does the same the other way, with the client's player as the sender.
 * Every message sent either way is recorded in {@link #sent()}.
 */
public class SimpleChannel {
    /** A message that went out: to that player, or from that player when {@code toServer}. */
    public record Sent(Object message, ServerPlayer player, boolean toServer, boolean handled) {
    }

    /** How one message class is written, read and handled. */
    private record Registration<MSG>(BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final Map<Class<?>, Registration<?>> registrations = new HashMap<>();
    private final List<Sent> sent = new ArrayList<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    /** Registers a message class; registering the class again (a second boot) replaces it. */
    public <MSG> void registerMessage(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
        // The index is ignored; Forge writes it as the message's id on the wire.
        registrations.put(type, new Registration<>(encoder, decoder, handler));
    }

    /** Server to client: the message goes to each target player (see the class comment). */
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        for (ServerPlayer player : target.players()) {
            // Encoded once per target player here; Forge encodes the message once for all targets.
            FriendlyByteBuf buffer = encode(message);
            boolean handled = false;
            if (player.equals(clientPlayer())) {
                // Handled before send returns; Forge decodes and handles it later, on the
                // receiving side's network thread.
                handled = handle(message, buffer, new NetworkEvent.Context(null));
            }
            sent.add(new Sent(message, player, false, handled));
        }
    }

    /** Client to server: handled at once on the server with the client's player as the sender. */
    public <MSG> void sendToServer(MSG message) {
        ServerPlayer sender = clientPlayer();
        if (sender == null) {
            throw new IllegalStateException("No client is running to send " + message + " on " + name);
        }
        // Handled before this returns; Forge sends it over the connection and the server handles
        // it later.
        boolean handled = handle(message, encode(message), new NetworkEvent.Context(sender));
        sent.add(new Sent(message, sender, true, handled));
    }

    /** Host helper for tests: every message sent on this channel so far, oldest first (may be cleared). */
    public List<Sent> sent() {
        return sent;
    }

    /** The server player the running client plays, or null when no client runs. */
    private static ServerPlayer clientPlayer() {
        Minecraft client = Minecraft.m_91087_();
        return client == null || client.f_91074_ == null ? null : client.f_91074_.serverPlayer();
    }

    @SuppressWarnings("unchecked")
    private <MSG> Registration<MSG> registration(MSG message) {
        Registration<MSG> registration = (Registration<MSG>) registrations.get(message.getClass());
        if (registration == null) {
            throw new IllegalArgumentException("Message " + message.getClass().getName() + " is not registered on " + name);
        }
        return registration;
    }

    private <MSG> FriendlyByteBuf encode(MSG message) {
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        registration(message).encoder().accept(message, buffer);
        return buffer;
    }

    /** Reads a fresh message from the buffer and runs the handler; returns whether it said it handled it. */
    private <MSG> boolean handle(MSG message, FriendlyByteBuf buffer, NetworkEvent.Context context) {
        Registration<MSG> registration = registration(message);
        registration.handler().accept(registration.decoder().apply(buffer), () -> context);
        return context.getPacketHandled();
    }
}
