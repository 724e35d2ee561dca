// Stand-in for Forge's LevelEvent: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.event.level;

import java.util.*;
import java.util.function.*;

public class LevelEvent extends net.minecraftforge.eventbus.api.Event {

    public static class Load extends net.minecraftforge.event.level.LevelEvent {
        public net.minecraft.world.level.LevelAccessor getLevel() { return null; }
    }
}
