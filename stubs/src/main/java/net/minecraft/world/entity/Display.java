// Stand-in for Minecraft's Display: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity;

import java.util.*;
import java.util.function.*;

public abstract class Display extends net.minecraft.world.entity.Entity {
    protected Display(net.minecraft.world.entity.EntityType<?> type, net.minecraft.world.level.Level level) { super(type, level); }

    public static class BlockDisplay extends net.minecraft.world.entity.Display {
        public BlockDisplay(net.minecraft.world.entity.EntityType<?> type, net.minecraft.world.level.Level level) { super(type, level); }
        public void m_20258_(net.minecraft.nbt.CompoundTag a0) { }
    }
}
