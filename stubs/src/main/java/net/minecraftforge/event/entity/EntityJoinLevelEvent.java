// Stand-in for Forge's EntityJoinLevelEvent: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.event.entity;

import java.util.*;
import java.util.function.*;

public class EntityJoinLevelEvent extends net.minecraftforge.event.entity.EntityEvent {
    public net.minecraft.world.entity.Entity getEntity() { return null; }
    public net.minecraft.world.level.Level getLevel() { return null; }
    public void setCanceled(boolean a0) { }
}
