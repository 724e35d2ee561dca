// Stand-in for Forge's ForgeRegistries: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * The game's registries. Vanilla objects are put in by their stand-ins
 * ({@code ForgeRegistries.BLOCKS.register(id, block)}), the mods' through their DeferredRegisters when
 * the host calls {@link #resolveAll}.
 */
public class ForgeRegistries {
    public static final IForgeRegistry<Attribute> ATTRIBUTES = new ForgeRegistry<>("attribute");
    public static final IForgeRegistry<Block> BLOCKS = new ForgeRegistry<>("block");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>("entity_type");
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>("item");

    /** The other registries, by their vanilla key (e.g. {@code Registries.f_256938_}, structure types). */
    private static final Map<ResourceKey<?>, IForgeRegistry<?>> BY_KEY = new HashMap<>();

    /** Host helper: the registry for a vanilla registry key, made empty on first use. */
    @SuppressWarnings("unchecked")
    public static <V> IForgeRegistry<V> byKey(ResourceKey<? extends Registry<V>> registryKey) {
        return (IForgeRegistry<V>) BY_KEY.computeIfAbsent(registryKey, key -> new ForgeRegistry<>(String.valueOf(key)));
    }

    /**
     * Host helper, the registration step of the boot: makes and registers the entries of every
     * DeferredRegister attached to this mod bus: blocks first, then items, then entity types, then the
     * rest, each in attachment order. Entries already made are left as they are.
     */
    public static void resolveAll(IEventBus modBus) {
        List<DeferredRegister<?>> registers = new ArrayList<>();
        for (DeferredRegister<?> register : DeferredRegister.ATTACHED) {
            if (register.bus == modBus) {
                registers.add(register);
            }
        }
        List<IForgeRegistry<?>> first = List.of(BLOCKS, ITEMS, ENTITY_TYPES);
        registers.sort(Comparator.comparingInt(register -> {
            int rank = first.indexOf(register.registry);
            return rank < 0 ? first.size() : rank;
        }));
        for (DeferredRegister<?> register : registers) {
            register.resolve();
        }
    }
}
