// Stand-in for Forge's Event: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.eventbus.api;

/**
 * Something posted on an event bus. An event that may be cancelled says so by overriding
 * {@link #isCancelable()}; cancelling any other event throws, as in the game.
 */
public class Event {
    private boolean canceled;

    /** Whether listeners may cancel this event; false unless the event class says otherwise. */
    public boolean isCancelable() {
        return false;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) {
            throw new UnsupportedOperationException(getClass().getName() + " cannot be canceled");
        }
        canceled = cancel;
    }
}
