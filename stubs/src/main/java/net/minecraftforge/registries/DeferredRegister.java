// Stand-in for Forge's DeferredRegister: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.registries;

import java.util.*;
import java.util.function.*;

public class DeferredRegister<T> {
    public static <B> net.minecraftforge.registries.DeferredRegister<B> create(net.minecraftforge.registries.IForgeRegistry<B> a0, String a1) { return null; }
    public static <B> net.minecraftforge.registries.DeferredRegister<B> create(net.minecraft.resources.ResourceKey<? extends net.minecraft.core.Registry<B>> a0, String a1) { return null; }
    public <I> net.minecraftforge.registries.RegistryObject<I> register(String a0, Supplier<? extends I> a1) { return null; }
    public void register(net.minecraftforge.eventbus.api.IEventBus a0) { }
}
