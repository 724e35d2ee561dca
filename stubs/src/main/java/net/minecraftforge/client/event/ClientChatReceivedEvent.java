// Stand-in for Forge's ClientChatReceivedEvent: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.client.event;

import net.minecraft.network.chat.Component;
import net.minecraftforge.eventbus.api.Event;

/**
 * Posted when a chat message reaches the client, before it is shown. Listeners may replace the
 * message; cancelling hides it.
 */
public class ClientChatReceivedEvent extends Event {
    private Component message;

    public ClientChatReceivedEvent(Component message) {
        this.message = message;
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    /** A system message (from the server, not from a player). */
    public static class System extends ClientChatReceivedEvent {
        public System(Component message) {
            super(message);
        }
    }
}
