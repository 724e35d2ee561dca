// Stand-in for Forge's BlockEvent: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.event.level;

import java.util.*;
import java.util.function.*;

public class BlockEvent extends net.minecraftforge.eventbus.api.Event {

    public static class BreakEvent extends net.minecraftforge.event.level.BlockEvent {
        public net.minecraft.world.level.LevelAccessor getLevel() { return null; }
        public net.minecraft.world.entity.player.Player getPlayer() { return null; }
        public net.minecraft.core.BlockPos getPos() { return null; }
        public net.minecraft.world.level.block.state.BlockState getState() { return null; }
    }
}
