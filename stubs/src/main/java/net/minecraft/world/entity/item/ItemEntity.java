// Stand-in for Minecraft's ItemEntity: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity.item;

import java.util.*;
import java.util.function.*;

public class ItemEntity extends net.minecraft.world.entity.Entity {
    public ItemEntity(net.minecraft.world.level.Level level) { super(null, level); }
    public void m_146915_(boolean a0) { }
    public void m_32064_() { }
}
