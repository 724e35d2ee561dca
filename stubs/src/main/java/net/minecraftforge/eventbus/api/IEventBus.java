// Stand-in for Forge's IEventBus: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

/** A bus that hands each posted event to the listeners of its type (and of its supertypes). */
public interface IEventBus {
    /**
     * Registers the static {@link SubscribeEvent} methods of a {@code Class}, or the instance ones of
     * any other object. Registering the same target again does nothing.
     */
    void register(Object target);

    /** Adds one listener for the given event type and its subtypes. */
    <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType,
            Consumer<T> listener);

    /**
     * Hands the event to its listeners, highest priority first (in registration order within a
     * priority); once cancelled, only listeners that receive cancelled events still hear it.
     * Returns whether the event ended up cancelled.
     */
    boolean post(Event event);
}
