// Stand-in for Forge's FMLCommonSetupEvent: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

/** Posted on the mod bus once registration is done, for setup shared by both sides. */
public class FMLCommonSetupEvent extends Event {
    /** Runs the work at once: the host has only the one thread. */
    public void enqueueWork(Runnable work) {
        // Forge's enqueueWork returns a CompletableFuture for the queued work; this one returns
        // nothing.
        work.run();
    }
}
