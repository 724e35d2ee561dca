// Stand-in for Forge's RegisterCommandsEvent: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.event;

import java.util.*;
import java.util.function.*;

public class RegisterCommandsEvent extends net.minecraftforge.eventbus.api.Event {
    public com.mojang.brigadier.CommandDispatcher<net.minecraft.commands.CommandSourceStack> getDispatcher() { return null; }
}
