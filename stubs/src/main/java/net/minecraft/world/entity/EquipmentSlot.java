// Stand-in for Minecraft's EquipmentSlot: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity;

import java.util.*;
import java.util.function.*;

public enum EquipmentSlot {
    CHEST, FEET, HEAD, LEGS, MAINHAND;
}
