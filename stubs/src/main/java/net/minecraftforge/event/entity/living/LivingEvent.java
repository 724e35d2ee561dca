// Stand-in for Forge's LivingEvent: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.event.entity.living;

import java.util.*;
import java.util.function.*;

public class LivingEvent extends net.minecraftforge.event.entity.EntityEvent {
}
