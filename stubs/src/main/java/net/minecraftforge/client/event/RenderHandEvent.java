// Stand-in for Forge's RenderHandEvent: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

/** Posted before the first-person hands are drawn; cancelling hides them. */
public class RenderHandEvent extends Event {
    @Override
    public boolean isCancelable() {
        return true;
    }
}
