// Stand-in for Forge's EntityEvent: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.event.entity;

import java.util.*;
import java.util.function.*;

public class EntityEvent extends net.minecraftforge.eventbus.api.Event {
}
