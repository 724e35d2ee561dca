// Stand-in for Forge's EntityAttributeCreationEvent: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.event.entity;

import java.util.*;
import java.util.function.*;

public class EntityAttributeCreationEvent extends net.minecraftforge.eventbus.api.Event {
    public void put(net.minecraft.world.entity.EntityType a0, net.minecraft.world.entity.ai.attributes.AttributeSupplier a1) { }
}
