// Stand-in for Minecraft's InteractionResultHolder: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world;

import java.util.*;
import java.util.function.*;

public class InteractionResultHolder<T> {
    public static net.minecraft.world.InteractionResultHolder<net.minecraft.world.item.ItemStack> m_19092_(net.minecraft.world.item.ItemStack a0, boolean a1) { return null; }
}
