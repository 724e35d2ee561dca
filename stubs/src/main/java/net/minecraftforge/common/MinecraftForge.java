// Stand-in for Forge's MinecraftForge: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.common;

import java.util.*;
import java.util.function.*;

public class MinecraftForge {
    public static net.minecraftforge.eventbus.api.IEventBus EVENT_BUS;
}
