// Stand-in for Forge's FMLJavaModLoadingContext: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Gives a mod its mod event bus (registration and setup events). Every mod the host constructs
 * shares this one bus.
 */
public class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();
    private static IEventBus modBus = new EventBus();

    public static FMLJavaModLoadingContext get() {
        return INSTANCE;
    }

    public IEventBus getModEventBus() {
        return modBus;
    }

    /** Host helper for a new boot: a fresh, empty mod bus and game bus ({@code MinecraftForge.EVENT_BUS}). */
    public static void reset() {
        modBus = new EventBus();
        MinecraftForge.EVENT_BUS = new EventBus();
    }
}
