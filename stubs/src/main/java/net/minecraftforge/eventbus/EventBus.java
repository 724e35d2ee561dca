// Stand-in for Forge's EventBus: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * The event bus: listeners kept in a list and called directly on the posting thread. A listener
 * that throws stops the post and the exception reaches the poster, as a crash would in the game.
 */
public class EventBus implements IEventBus {
    /** One listener: the event type it hears, when it runs, and what it does. */
    private record Listener(Class<?> eventType, EventPriority priority, boolean receiveCanceled,
            Consumer<Event> action) {
    }

    /** Highest priority first, in registration order within a priority. */
    private final List<Listener> listeners = new ArrayList<>();
    /**
     * Plain collections: unlike Forge's bus, registering while another thread posts is not
     * supported.
     */
    private final Set<Object> registered = new HashSet<>();

    @Override
    public void register(Object target) {
        if (!registered.add(target)) {
            return;
        }
        boolean isClass = target instanceof Class<?>;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        for (Method method : type.getMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            // A class target brings its static methods, an object its instance methods.
            if (subscribe == null || Modifier.isStatic(method.getModifiers()) != isClass) {
                continue;
            }
            Class<?>[] parameters = method.getParameterTypes();
            if (parameters.length != 1 || !Event.class.isAssignableFrom(parameters[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method " + method
                        + " must take exactly one Event parameter");
            }
            Object receiver = isClass ? null : target;
            add(new Listener(parameters[0], subscribe.priority(), subscribe.receiveCanceled(),
                    event -> invoke(method, receiver, event)));
        }
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType,
            Consumer<T> listener) {
        add(new Listener(eventType, priority, receiveCanceled, event -> listener.accept(eventType.cast(event))));
    }

    /**
     * Forge's mod buses refuse listeners for events outside their marker type; this bus takes
     * every Event.
     */
    private void add(Listener listener) {
        listeners.add(listener);
        listeners.sort(Comparator.comparing(Listener::priority)); // stable: registration order kept
    }

    @Override
    public boolean post(Event event) {
        // A copy, so a listener may register more listeners while the event is handed out.
        List<Listener> hearing = new ArrayList<>();
        for (Listener listener : listeners) {
            if (listener.eventType().isInstance(event)) {
                hearing.add(listener);
            }
        }
        for (Listener listener : hearing) {
            if (!event.isCanceled() || listener.receiveCanceled()) {
                listener.action().accept(event);
            }
        }
        return event.isCanceled();
    }

    /** Calls a listener method, letting whatever it throws through unchanged. */
    private static void invoke(Method method, Object receiver, Event event) {
        try {
            method.invoke(receiver, event);
        } catch (InvocationTargetException thrown) {
            Throwable cause = thrown.getCause();
            if (cause instanceof RuntimeException runtime) {
                throw runtime;
            }
            if (cause instanceof Error error) {
                throw error;
            }
            throw new IllegalStateException(cause);
        } catch (IllegalAccessException denied) {
            throw new IllegalStateException(denied);
        }
    }
}
