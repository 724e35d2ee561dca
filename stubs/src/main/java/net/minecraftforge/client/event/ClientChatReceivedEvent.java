// Stand-in for Forge's ClientChatReceivedEvent: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.client.event;

import java.util.*;
import java.util.function.*;

public class ClientChatReceivedEvent extends net.minecraftforge.eventbus.api.Event {

    public static class System extends net.minecraftforge.client.event.ClientChatReceivedEvent {
        public net.minecraft.network.chat.Component getMessage() { return null; }
        public void setMessage(net.minecraft.network.chat.MutableComponent a0) { }
    }
}
