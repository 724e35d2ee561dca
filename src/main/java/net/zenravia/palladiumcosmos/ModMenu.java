package net.zenravia.palladiumcosmos;

import java.util.ArrayList;
import java.util.Arrays;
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
 * Menu de administracao do mod: lista as gamerules do mod e as estruturas de
 * cada dimensao, liga e desliga cada uma e leva o jogador ate uma estrutura
 * (teleporte pra op, bussola pra quem nao e).
 *
 * Uma regra nova ganha botao entrando na lista de rules().
 */
public final class ModMenu {

    /** Como o botao IR se apresenta pro jogador. */
    public static final int GO_NOTHING = 0, GO_COMPASS = 1, GO_TELEPORT = 2;

    /** Acoes dos botoes do menu. */
    public static final int ACTION_ALL_ON = 0, ACTION_ALL_OFF = 1, ACTION_GO = 2,
            ACTION_ARRIVED = 3;

    private ModMenu() {}

    /**
     * As gamerules do menu, na ordem em que aparecem.
     */
    public static List<GameRules.Key<GameRules.BooleanValue>> rules() {
        // Indices sent to the client refer to this list, so the order must match between `send`
        // and `toggle`. Optional rules are removed rather than left as gaps.
        List<GameRules.Key<GameRules.BooleanValue>> rules = new ArrayList<>();
        // Regras de mods opcionais ficam de fora quando o mod nao esta instalado.
        for (GameRules.Key<GameRules.BooleanValue> rule : Arrays.asList(
                OriginStone.RULE, VanillaHostileSpawns.RULE, ModStructures.RULE,
                ViltrumiteEvents.RULE, ViltrumiteFlightRule.INSTALLED ? ViltrumiteFlightRule.RULE : null,
                CosmicEvents.RULE, LegendsCompat.INSTALLED ? LegendsCompat.RULE : null)) {
            if (rule != null) {
                rules.add(rule);
            }
        }
        return rules;
    }

    /** Quem mexe no menu e o op do servidor (nivel 2). */
    public static boolean allowed(ServerPlayer player) {
        // This is the same level-2 permission used by `/legendssuit`.
        return player.m_20310_(2);
    }

    /**
     * Manda o estado do menu pro jogador, com as estruturas da dimensao
     * escolhida. Dimensao vazia nao manda estrutura nenhuma.
     */
    public static void send(ServerPlayer player, String selectedDimension) {
        MinecraftServer server = player.f_8924_;
        List<GameRules.Key<GameRules.BooleanValue>> rules = rules();
        boolean[] values = new boolean[rules.size()];
        for (int i = 0; i < values.length; i++) {
            // Rules are read from the server's rule set, not from the player's level.
            values[i] = server.m_129900_().m_46207_(rules.get(i));
        }
        // An empty dimension lists no structures but still sends rules and dimension counts.
        List<String> structures = selectedDimension.isEmpty()
                ? List.of() : ModStructures.structures(server, selectedDimension);
        Set<String> blocked = ModStructures.blockedIds(selectedDimension);
        boolean[] enabled = new boolean[structures.size()];
        for (int i = 0; i < enabled.length; i++) {
            enabled[i] = !blocked.contains(structures.get(i));
        }
        List<String> dimensions = ModStructures.dimensions(server);
        int[] counts = new int[dimensions.size()];
        for (int i = 0; i < counts.length; i++) {
            // Every known dimension is listed once per send to fill in its count.
            counts[i] = ModStructures.structures(server, dimensions.get(i)).size();
        }
        PalladiumCosmos.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new PalladiumCosmos.MenuDataPacket(allowed(player), values,
                        dimensions, counts, selectedDimension,
                        structures, enabled, go(player), Compass.tracking(player)));
    }

    /** Como o botao IR deve se apresentar: teleporte pro op, bussola pra quem
     * carrega uma, nada pros outros. */
    private static int go(ServerPlayer player) {
        if (allowed(player)) {
            return GO_TELEPORT;
        }
        return Compass.carried(player) ? GO_COMPASS : GO_NOTHING;
    }

    /** Liga/desliga uma estrutura ou gamerule (so op) e manda o menu atualizado. */
    public static void toggle(ServerPlayer player, boolean structure, int index,
            String selectedDimension) {
        // Non-ops get a message and no menu update.
        if (!allowed(player)) {
            deny(player);
            return;
        }
        MinecraftServer server = player.f_8924_;
        if (structure) {
            // The list is read again, so the index must match the structure order from the last
            // `send`. Out-of-range indices are ignored silently.
            List<String> structures = ModStructures.structures(server, selectedDimension);
            if (index < 0 || index >= structures.size()) {
                return;
            }
            ModStructures.toggle(selectedDimension, structures.get(index));
        } else {
            List<GameRules.Key<GameRules.BooleanValue>> rules = rules();
            if (index < 0 || index >= rules.size()) {
                return;
            }
            GameRules.BooleanValue value = server.m_129900_().m_46170_(rules.get(index));
            // Passing the server lets the rule change notify it, as with the vanilla `/gamerule`
            // command.
            value.m_46246_(!value.m_46223_(), server);
        }
        // The menu is resent so the client shows the new state.
        send(player, selectedDimension);
    }

    /** Os botoes de acao: tudo ligado, tudo desligado, ir ate a estrutura
     * escolhida, ou chegou ao destino. */
    public static void action(ServerPlayer player, int action, int index,
            String selectedDimension) {
        MinecraftServer server = player.f_8924_;
        switch (action) {
            // Only the bulk toggles need op. GO decides per player, and ARRIVED only clears the
            // player's own compass.
            case ACTION_ALL_ON, ACTION_ALL_OFF -> {
                if (!allowed(player)) {
                    deny(player);
                    return;
                }
                ModStructures.setAll(server, selectedDimension, action == ACTION_ALL_ON);
            }
            case ACTION_GO -> {
                // On failure no menu is resent. Any message comes from the warn calls.
                if (!go(player, index, selectedDimension)) {
                    return; // nada mudou
                }
            }
            case ACTION_ARRIVED -> Compass.reset(player);
            default -> {
                return; // acao desconhecida
            }
        }
        send(player, selectedDimension);
    }

    /** Vai ate a estrutura escolhida: op teleporta, os outros apontam a
     * bussola. true so se deu certo. */
    private static boolean go(ServerPlayer player, int index, String selectedDimension) {
        // If the dimension does not resolve to a loaded level, nothing happens.
        ServerLevel target = ModStructures.level(player.f_8924_, selectedDimension);
        if (target == null) {
            return false;
        }
        List<String> structures = ModStructures.structures(player.f_8924_, selectedDimension);
        if (index < 0 || index >= structures.size()) {
            return false;
        }
        String id = structures.get(index);
        return allowed(player) ? teleport(player, target, id) : point(player, target, id);
    }

    /** Teleporta o op pra superficie sobre a estrutura mais perto dele. */
    private static boolean teleport(ServerPlayer player, ServerLevel target, String id) {
        // The search starts from the player's position, even when the target is another dimension.
        BlockPos found = ModStructures.locate(target, id, player.m_20183_());
        if (found == null) {
            SpaceTravel.warn(player, "message.palladiumcosmos.menu.not_found");
            return false;
        }
        // The chunk at block position >> 4 is loaded first, so the heightmap read below has real
        // data. For example, x = 37 falls in chunk 2.
        target.m_6325_(found.m_123341_() >> 4, found.m_123343_() >> 4);
        int surface = target.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                found.m_123341_(), found.m_123343_());
        // The +0.5 centres the player on the block. The player keeps their rotation, and the empty
        // set makes the position absolute.
        player.m_264318_(target, found.m_123341_() + 0.5, surface, found.m_123343_() + 0.5,
                Set.of(), player.m_146908_(), player.m_146909_());
        player.m_213846_(Component.m_237110_("message.palladiumcosmos.menu.teleported",
                CosmicMap.prettify(id), found.m_123341_(), found.m_123343_())
                .m_6881_().m_130940_(ChatFormatting.AQUA));
        return true;
    }

    /** Aponta a bussola do jogador pra estrutura, se ele carrega a bussola,
     * esta na mesma dimensao e a estrutura pode ser buscada. */
    private static boolean point(ServerPlayer player, ServerLevel target, String id) {
        if (!Compass.carried(player)) {
            SpaceTravel.warn(player, "message.palladiumcosmos.menu.no_compass");
            return false;
        }
        // The compass only works in the dimension the player is in.
        if (!player.m_9236_().m_46472_().equals(target.m_46472_())) {
            SpaceTravel.warn(player, "message.palladiumcosmos.menu.wrong_dimension",
                    CosmicMap.prettify(target.m_46472_().m_135782_().toString()));
            return false;
        }
        ResourceLocation structure = new ResourceLocation(id);
        // The compass search is only used for structures that `Compass.searchable` accepts.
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
        // The true flag shows the text above the hotbar instead of in chat.
        player.m_5661_(Component.m_237115_("message.palladiumcosmos.menu.need_op")
                .m_6881_().m_130940_(ChatFormatting.RED), true);
    }
}
