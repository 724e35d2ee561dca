// Stand-in for Minecraft's BlockHitResult: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.phys;

import java.util.*;
import java.util.function.*;

public class BlockHitResult extends net.minecraft.world.phys.HitResult {
    public net.minecraft.core.BlockPos m_82425_() { return null; }
    public net.minecraft.core.Direction m_82434_() { return null; }
}
