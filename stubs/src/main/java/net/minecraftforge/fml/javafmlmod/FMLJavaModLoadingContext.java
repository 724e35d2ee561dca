// Stand-in for Forge's FMLJavaModLoadingContext: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.fml.javafmlmod;

import java.util.*;
import java.util.function.*;

public class FMLJavaModLoadingContext {
    public static net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext get() { return null; }
    public net.minecraftforge.eventbus.api.IEventBus getModEventBus() { return null; }
}
