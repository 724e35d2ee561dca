// Stand-in for Forge's ServerStoppedEvent: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.event.server;

import java.util.*;
import java.util.function.*;

public class ServerStoppedEvent extends net.minecraftforge.eventbus.api.Event {
}
