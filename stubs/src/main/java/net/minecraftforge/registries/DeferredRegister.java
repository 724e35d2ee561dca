// Stand-in for Forge's DeferredRegister: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * A mod's list of entries for one registry, made later: {@code register(name, supplier)} hands out an
 * empty {@link RegistryObject}; {@code register(bus)} attaches the list to a mod bus, and
 * {@link ForgeRegistries#resolveAll} then makes each value, registers it and fills its object.
 */
public class DeferredRegister<T> {
    /** Every register attached to a bus, in attachment order. */
    static final List<DeferredRegister<?>> ATTACHED = new ArrayList<>();

    final IForgeRegistry<T> registry;
    private final String modId;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    IEventBus bus;

    private DeferredRegister(IForgeRegistry<T> registry, String modId) {
        this.registry = registry;
        this.modId = modId;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modId) {
        return new DeferredRegister<>(registry, modId);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> registryKey, String modId) {
        return new DeferredRegister<>(ForgeRegistries.byKey(registryKey), modId);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> object = new RegistryObject<>(new ResourceLocation(modId, name));
        // Forge throws on a name already used in this register, or once registration has run;
        // neither is checked here.
        entries.put((RegistryObject<T>) object, supplier);
        return object;
    }

    /** Attaches this register to the mod bus; its entries are made when the host resolves that bus. */
    public void register(IEventBus modBus) {
        bus = modBus;
        if (!ATTACHED.contains(this)) {
            ATTACHED.add(this);
        }
    }

    /** Makes and registers every entry not made yet, in the order they were added. */
    void resolve() {
        for (Map.Entry<RegistryObject<T>, Supplier<? extends T>> entry : entries.entrySet()) {
            RegistryObject<T> object = entry.getKey();
            if (!object.isPresent()) {
                T value = entry.getValue().get();
                registry.register(object.id, value);
                object.fill(value);
            }
        }
    }
}
