// Stand-in for Minecraft's InteractionResultHolder: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

/** The outcome of using an item together with the object (the stack) left in the hand. */
public class InteractionResultHolder<T> {
    private final InteractionResult result;
    private final T object;

    public InteractionResultHolder(InteractionResult result, T object) {
        this.result = result;
        this.object = object;
    }

    public InteractionResult m_19089_() { return result; }
    public T m_19095_() { return object; }

    /** pass */
    public static <T> InteractionResultHolder<T> m_19098_(T object) {
        return new InteractionResultHolder<>(InteractionResult.PASS, object);
    }

    /** sidedSuccess */
    public static InteractionResultHolder<ItemStack> m_19092_(ItemStack stack, boolean clientSide) {
        return new InteractionResultHolder<>(InteractionResult.m_19078_(clientSide), stack);
    }
}
