// Stand-in for Forge's LivingDeathEvent: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.event.entity.living;

import java.util.*;
import java.util.function.*;

public class LivingDeathEvent extends net.minecraftforge.event.entity.living.LivingEvent {
    public net.minecraft.world.entity.LivingEntity getEntity() { return null; }
    public net.minecraft.world.damagesource.DamageSource getSource() { return null; }
}
