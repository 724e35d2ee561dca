// Stand-in for Minecraft's RandomizableContainerBlockEntity: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.block.entity;

import java.util.*;
import java.util.function.*;

public abstract class RandomizableContainerBlockEntity extends net.minecraft.world.level.block.entity.BlockEntity {
    public static void m_222766_(net.minecraft.world.level.WorldGenLevel a0, net.minecraft.util.RandomSource a1, net.minecraft.core.BlockPos a2, net.minecraft.resources.ResourceLocation a3) { }
}
