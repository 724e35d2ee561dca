// Stand-in for Forge's PlayerEvent: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.event.entity.player;

import java.util.*;
import java.util.function.*;

public class PlayerEvent extends net.minecraftforge.event.entity.living.LivingEvent {

    public static class PlayerChangedDimensionEvent extends net.minecraftforge.event.entity.player.PlayerEvent {
        public net.minecraft.world.entity.player.Player getEntity() { return null; }
        public net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> getTo() { return null; }
    }

    public static class PlayerLoggedInEvent extends net.minecraftforge.event.entity.player.PlayerEvent {
        public net.minecraft.world.entity.player.Player getEntity() { return null; }
    }
}
