// Stand-in for Forge's RenderHandEvent: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.client.event;

import java.util.*;
import java.util.function.*;

public class RenderHandEvent extends net.minecraftforge.eventbus.api.Event {
    public void setCanceled(boolean a0) { }
}
