// Stand-in for Forge's FMLCommonSetupEvent: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.fml.event.lifecycle;

import java.util.*;
import java.util.function.*;

public class FMLCommonSetupEvent extends net.minecraftforge.eventbus.api.Event {
    public void enqueueWork(Runnable a0) { }
}
