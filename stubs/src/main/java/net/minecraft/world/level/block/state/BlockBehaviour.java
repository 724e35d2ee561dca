// Stand-in for Minecraft's BlockBehaviour: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.block.state;

import java.util.*;
import java.util.function.*;

public abstract class BlockBehaviour {

    public static class Properties {
        public static net.minecraft.world.level.block.state.BlockBehaviour.Properties m_60926_(net.minecraft.world.level.block.Block a0) { return null; }
    }
}
