// Stand-in for Forge's Event: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.eventbus.api;

import java.util.*;
import java.util.function.*;

public class Event {
}
