// Stand-in for Forge's RegisterKeyMappingsEvent: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.client.event;

import java.util.*;
import java.util.function.*;

public class RegisterKeyMappingsEvent extends net.minecraftforge.eventbus.api.Event {
    public void register(net.minecraft.client.KeyMapping a0) { }
}
