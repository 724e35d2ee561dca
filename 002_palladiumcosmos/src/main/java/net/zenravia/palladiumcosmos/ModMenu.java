package net.zenravia.palladiumcosmos;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.network.PacketDistributor;

/**
 * Server side of the mod menu: sends its data to the player and handles toggles and actions, checking the
 * player's permissions.
 */
public final class ModMenu {

    private static final int OP = 2;
    public static final int GO_NOTHING = 0;
    public static final int GO_COMPASS = 1;
    public static final int GO_TELEPORT = 2;
    public static final int ACTION_ALL_ON = 0;
    public static final int ACTION_ALL_OFF = 1;
    public static final int ACTION_GO = 2;
    public static final int ACTION_ARRIVED = 3;

    private ModMenu() {
    }

    /**
     * @return The boolean game rules shown in the menu that are registered.
     */
    public static List<GameRules.Key<GameRules.BooleanValue>> rules() {
        List<GameRules.Key<GameRules.BooleanValue>> found = new ArrayList<>();
        // Any rule key that is null is left out, so the indices used by toggle match this list and
        // not the fixed list of four.
        for (GameRules.Key<GameRules.BooleanValue> key : List.of(
                OriginStone.RULE, VanillaHostileSpawns.RULE, ModStructures.RULE, ViltrumiteEvents.RULE)) {
            if (key != null) {
                found.add(key);
            }
        }
        return found;
    }

    /**
     * @param player The player using the menu.
     * @return True, if the player has operator permissions.
     */
    public static boolean allowed(ServerPlayer player) {
        return player.m_20310_(OP);
    }

    /**
     * <p>
     *     Sends the menu data to the player: the game rules, the dimensions and the structures of the given dimension.
     * </p>
     * @param player The player using the menu.
     * @param dimension The selected dimension, or empty for none.
     */
    public static void send(ServerPlayer player, String dimension) {
        MinecraftServer server = player.f_8924_;
        List<GameRules.Key<GameRules.BooleanValue>> keys = rules();
        boolean[] values = new boolean[keys.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = server.m_129900_().m_46207_(keys.get(i));
        }
        // With an empty dimension no structures are listed, but blocked ids are still fetched for
        // it.
        List<String> structures = dimension.isEmpty() ? List.of() : ModStructures.structures(server, dimension);
        Set<String> off = ModStructures.blockedIds(dimension);
        boolean[] generated = new boolean[structures.size()];
        for (int i = 0; i < generated.length; i++) {
            generated[i] = !off.contains(structures.get(i));
        }
        List<String> worlds = ModStructures.dimensions(server);
        int[] counts = new int[worlds.size()];
        for (int i = 0; i < counts.length; i++) {
            // The structure count for every dimension is computed on each send.
            counts[i] = ModStructures.structures(server, worlds.get(i)).size();
        }
        PalladiumCosmos.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new PalladiumCosmos.MenuDataPacket(allowed(player), values, worlds, counts, dimension, structures,
                        generated, go(player), Compass.tracking(player)));
    }

    // An operator can teleport, otherwise a carried compass can be pointed.
    private static int go(ServerPlayer player) {
        if (allowed(player)) {
            return 2;
        }
        return Compass.carried(player) ? 1 : 0;
    }

    /**
     * @param player The player using the menu.
     * @param structure Whether the index refers to a structure rather than a game rule.
     * @param index The index in the structure or game rule list.
     * @param dimension The selected dimension.
     */
    public static void toggle(ServerPlayer player, boolean structure, int index, String dimension) {
        if (!allowed(player)) {
            deny(player);
            return;
        }
        MinecraftServer server = player.f_8924_;
        if (structure) {
            List<String> all = ModStructures.structures(server, dimension);
            // An index outside the range is ignored quietly and no fresh menu data is sent.
            if (index < 0 || index >= all.size()) {
                return;
            }
            ModStructures.toggle(dimension, all.get(index));
        } else {
            List<GameRules.Key<GameRules.BooleanValue>> keys = rules();
            if (index < 0 || index >= keys.size()) {
                return;
            }
            GameRules.BooleanValue value = server.m_129900_().m_46170_(keys.get(index));
            // The flip goes through the server, so anything watching rule changes is told.
            value.m_46246_(!value.m_46223_(), server);
        }
        // The whole menu is sent again so the client shows the new state.
        send(player, dimension);
    }

    /**
     * @param player The player using the menu.
     * @param action One of the ACTION_ constants.
     * @param index The index in the structure list.
     * @param dimension The selected dimension.
     */
    public static void action(ServerPlayer player, int action, int index, String dimension) {
        MinecraftServer server = player.f_8924_;
        switch (action) {
            // Only the bulk toggles need operator rights; going and arriving are handled per
            // player further down.
            case ACTION_ALL_ON, ACTION_ALL_OFF -> {
                if (!allowed(player)) {
                    deny(player);
                    return;
                }
                ModStructures.setAll(server, dimension, action == ACTION_ALL_ON);
            }
            case ACTION_GO -> {
                // When going fails, no fresh data is sent; the warning has already told the
                // player.
                if (!go(player, index, dimension)) {
                    return;
                }
            }
            // Arriving resets the compass for anyone, without a permission check.
            case ACTION_ARRIVED -> Compass.reset(player);
            default -> {
                // Unknown action codes are ignored and nothing is sent back.
                return;
            }
        }
        send(player, dimension);
    }

    // Operators are teleported to the structure, other players get their compass pointed at it.
    private static boolean go(ServerPlayer player, int index, String dimension) {
        ServerLevel level = ModStructures.level(player.f_8924_, dimension);
        if (level == null) {
            return false;
        }
        List<String> all = ModStructures.structures(player.f_8924_, dimension);
        if (index < 0 || index >= all.size()) {
            return false;
        }
        String id = all.get(index);
        return allowed(player) ? teleport(player, level, id) : point(player, level, id);
    }

    private static boolean teleport(ServerPlayer player, ServerLevel level, String id) {
        BlockPos found = ModStructures.locate(level, id, player.m_20183_());
        if (found == null) {
            SpaceTravel.warn(player, "message.palladiumcosmos.menu.not_found");
            return false;
        }
        // The target chunk is loaded first so the heightmap below reads real terrain.
        level.m_6325_(found.m_123341_() >> 4, found.m_123343_() >> 4);
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, found.m_123341_(), found.m_123343_());
        // Yaw and pitch stay as they were; the player lands in the centre of the block column.
        player.m_264318_(level, found.m_123341_() + 0.5, y, found.m_123343_() + 0.5, Set.of(), player.m_146908_(), player.m_146909_());
        player.m_213846_(Component.m_237110_("message.palladiumcosmos.menu.teleported",
                CosmicMap.prettify(id), found.m_123341_(), found.m_123343_()).m_6881_().m_130940_(ChatFormatting.AQUA));
        return true;
    }

    private static boolean point(ServerPlayer player, ServerLevel level, String id) {
        if (!Compass.carried(player)) {
            SpaceTravel.warn(player, "message.palladiumcosmos.menu.no_compass");
            return false;
        }
        // The compass can be pointed only when the player is already in the selected dimension.
        if (!player.m_9236_().m_46472_().equals(level.m_46472_())) {
            SpaceTravel.warn(player, "message.palladiumcosmos.menu.wrong_dimension",
                    CosmicMap.prettify(level.m_46472_().m_135782_().toString()));
            return false;
        }
        ResourceLocation structure = new ResourceLocation(id);
        // Structures the compass cannot search are refused before tracking starts.
        if (!Compass.searchable(structure)) {
            SpaceTravel.warn(player, "message.palladiumcosmos.menu.compass_refuses");
            return false;
        }
        Compass.track(player, structure);
        player.m_213846_(Component.m_237110_("message.palladiumcosmos.menu.pointing",
                CosmicMap.prettify(id)).m_6881_().m_130940_(ChatFormatting.AQUA));
        return true;
    }

    private static void deny(ServerPlayer player) {
        player.m_5661_(Component.m_237115_("message.palladiumcosmos.menu.need_op").m_6881_()
                .m_130940_(ChatFormatting.RED), true);
    }
}
