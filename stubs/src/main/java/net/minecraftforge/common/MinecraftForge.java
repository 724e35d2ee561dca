// Stand-in for Forge's MinecraftForge: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Holds the game's event bus. Not final: {@code FMLJavaModLoadingContext.reset()} puts a fresh bus
 * here between test boots, so read the field each time rather than keeping it.
 */
public class MinecraftForge {
    /**
     * Final in Forge; only this stub lets the bus be replaced.
     */
    public static IEventBus EVENT_BUS = new EventBus();
}
