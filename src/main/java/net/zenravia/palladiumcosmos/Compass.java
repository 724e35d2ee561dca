/*
 * Wraps the optional Explorer's Compass mod so that callers can query and steer a compass carried
 * by a player. INSTALLED is read once when the class loads. Every non-private method checks it
 * first and returns false, an empty string or nothing when the mod is absent. find returns the
 * first compass stack in the two inventory lists, and the state helpers read or change that stack
 * through the mod's item methods.
 */
package net.zenravia.palladiumcosmos;

import com.chaosthedude.explorerscompass.ExplorersCompass;
import com.chaosthedude.explorerscompass.items.ExplorersCompassItem;
import com.chaosthedude.explorerscompass.util.CompassState;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;

final class Compass {

    private static final boolean INSTALLED = ModList.get().isLoaded("explorerscompass");

    private Compass() {
    }

    static boolean installed() {
        return INSTALLED;
    }

    static boolean carried(ServerPlayer player) {
        // Short-circuiting skips the inventory scan when the mod is absent.
        return INSTALLED && find(player) != null;
    }

    /**
     * Returns an empty string when the mod is absent, no compass is carried, the compass is
     * neither searching nor found, or the structure key is null.
     */
    static String tracking(ServerPlayer player) {
        if (!INSTALLED) {
            return "";
        }
        ItemStack stack = find(player);
        if (stack == null) {
            return "";
        }
        return followed(stack);
    }

    /**
     * True means only that a search was started on a carried compass, not that a structure was
     * found.
     */
    static boolean track(ServerPlayer player, ResourceLocation structure) {
        if (!INSTALLED) {
            return false;
        }
        ItemStack stack = find(player);
        if (stack == null) {
            return false;
        }
        search(player, stack, structure);
        return true;
    }

    static void reset(ServerPlayer player) {
        if (!INSTALLED) {
            return;
        }
        ItemStack stack = find(player);
        if (stack != null) {
            stop(player, stack);
        }
    }

    @Nullable
    private static ItemStack find(ServerPlayer player) {
        // f_35974_ is scanned before f_35976_. If a player carries several compasses, only the
        // first match is used.
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_41720_() instanceof ExplorersCompassItem) {
                return stack;
            }
        }
        for (ItemStack stack : player.m_150109_().f_35976_) {
            if (stack.m_41720_() instanceof ExplorersCompassItem) {
                return stack;
            }
        }
        return null;
    }


    private static String followed(ItemStack stack) {
        ExplorersCompassItem item = (ExplorersCompassItem) stack.m_41720_();
        CompassState state = item.getState(stack);
        // Other states yield an empty string even if the stack still stores a key.
        if (state != CompassState.SEARCHING && state != CompassState.FOUND) {
            return "";
        }
        ResourceLocation key = item.getStructureKey(stack);
        return key == null ? "" : key.toString();
    }

    private static void search(ServerPlayer player, ItemStack stack, ResourceLocation structure) {
        ExplorersCompassItem item = (ExplorersCompassItem) stack.m_41720_();
        item.searchForStructure((ServerLevel) player.m_9236_(), player, player.m_20183_(),
                structure, false, stack);
    }

    private static void stop(ServerPlayer player, ItemStack stack) {
        ((ExplorersCompassItem) stack.m_41720_()).setInactive(stack, player);
    }

    static boolean searchable(ResourceLocation structure) {
        return INSTALLED && allowed(structure);
    }

    /**
     * A null or empty allowed set accepts every structure. Otherwise the id must be in the set.
     */
    private static boolean allowed(ResourceLocation structure) {
        return ExplorersCompass.allowedStructureKeys == null
                || ExplorersCompass.allowedStructureKeys.isEmpty()
                || ExplorersCompass.allowedStructureKeys.contains(structure);
    }
}
