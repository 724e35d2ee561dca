// Stand-in for Explorer's Compass's ExplorersCompassItem: only what palladiumcosmos uses, with plain behaviour.
package com.chaosthedude.explorerscompass.items;

import com.chaosthedude.explorerscompass.util.CompassState;
import com.mojang.datafixers.util.Pair;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.structure.Structure;

/**
 * The compass. Each stack (by identity) keeps its search: state and structure. A search runs at once
 * through the level's chunk generator, up to {@link #SEARCH_RADIUS_CHUNKS}.
 */
public class ExplorersCompassItem extends Item {
    public static final int SEARCH_RADIUS_CHUNKS = 64;

    private static final class Search {
        CompassState state = CompassState.INACTIVE;
        ResourceLocation structure;
    }

    private static final Map<ItemStack, Search> SEARCHES = Collections.synchronizedMap(new WeakHashMap<>());

    public ExplorersCompassItem(Item.Properties properties) {
        super(properties);
    }

    /** Searches for the nearest such structure from {@code from}; ends FOUND or NOT_FOUND. */
    public void searchForStructure(ServerLevel level, ServerPlayer player, BlockPos from, ResourceLocation structureKey,
                                   boolean unexplored, ItemStack stack) {
        Registry<Structure> registry = level.m_9598_().m_175515_(Registries.f_256944_);
        Structure structure = registry.m_7745_(structureKey);
        Pair<BlockPos, Holder<Structure>> found = structure == null ? null : level.m_7726_().m_8481_().m_223037_(level,
                HolderSet.m_205809_(registry.m_263177_(structure)), from, SEARCH_RADIUS_CHUNKS, unexplored);
        Search search = SEARCHES.computeIfAbsent(stack, key -> new Search());
        search.structure = structureKey;
        search.state = found == null ? CompassState.NOT_FOUND : CompassState.FOUND;
    }

    /** Stops the search; the compass forgets what it was looking for. */
    public void setInactive(ItemStack stack, ServerPlayer player) {
        SEARCHES.remove(stack);
    }

    public CompassState getState(ItemStack stack) {
        Search search = SEARCHES.get(stack);
        return search == null ? CompassState.INACTIVE : search.state;
    }

    public ResourceLocation getStructureKey(ItemStack stack) {
        Search search = SEARCHES.get(stack);
        return search == null ? null : search.structure;
    }
}
