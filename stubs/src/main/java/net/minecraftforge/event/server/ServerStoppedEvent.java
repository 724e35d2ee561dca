// Stand-in for Forge's ServerStoppedEvent: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

/** Posted on the game bus once the server has stopped. */
public class ServerStoppedEvent extends Event {
}
