package net.zenravia.palladiumcosmos;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.logging.LogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Compatibilidade opcional com o The Legends Mod. Tudo e feito por reflexao,
 * entao o jar do legendsmod nao precisa estar no classpath de compilacao.
 */
public final class LegendsCompat {

    /** Verdadeiro quando o legendsmod esta instalado. */
    public static final boolean INSTALLED = ModList.get().isLoaded("legendsmod");

    /** Sufixos das pecas de uma roupa, na ordem de SLOTS. */
    private static final String[] PIECES = {"head", "chest", "legs", "feet"};
    private static final EquipmentSlot[] SLOTS = {EquipmentSlot.HEAD, EquipmentSlot.CHEST,
            EquipmentSlot.LEGS, EquipmentSlot.FEET};

    /**
     * The capability and method are resolved on the first call and cached. After any reflection
     * failure, `broken` stays true for the rest of the session.
     */
    private static Capability<?> capability;
    private static Method inFlightMode;
    private static boolean broken;

    private LegendsCompat() {}

    /**
     * O jogador esta no modo de voo do legendsmod? Qualquer falha de
     * reflexao desliga so a compatibilidade de voo.
     */
    public static boolean flying(Player player) {
        if (!INSTALLED || broken) {
            return false;
        }
        try {
            // A null capability means the lookup has not run yet. If it fails partway, `broken` is
            // set, so a half-filled cache is never used.
            if (capability == null) {
                Class<?> provider = Class.forName("com.tihyo.legends.data.player.LegendsPlayerProvider");
                capability = (Capability<?>) provider.getField("CAPABILITY").get(null);
                inFlightMode = Class.forName("com.tihyo.legends.data.player.ILegendsPlayer")
                        .getMethod("isInFlightMode");
            }

            Object data = player.getCapability(capability).resolve().orElse(null);
            // Players without the capability count as not flying. A non-Boolean result raises
            // `ClassCastException`, which is caught below.
            return data != null && (Boolean) inFlightMode.invoke(data);
        } catch (ReflectiveOperationException | ClassCastException e) {
            // Only flight compatibility is switched off here. The refresh and cooldown parts have
            // their own flags.
            broken = true;
            LogUtils.getLogger().warn("Legends: nao deu para ler o modo de voo, compatibilidade de voo desligada", e);
            return false;
        }
    }

    /** Esta com o peitoral desta roupa (com legendsmod instalado)? */
    public static boolean wearing(Player player, String suit) {
        if (!INSTALLED) {
            return false;
        }
        // Only the chest slot is checked. The other pieces of the suit do not matter.
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(
                player.m_6844_(EquipmentSlot.CHEST).m_41720_());
        // `suit` must be the full "namespace:path" base. For example, "mod:hero" matches the chest
        // item "mod:hero_chest".
        return id != null && id.toString().equals(suit + "_chest");
    }

    /** Veste no jogador as pecas desta roupa; o que ele vestia vai pro inventario, ou cai no
     * chao se o inventario estiver cheio. Devolve quantas pecas foram vestidas
     * (0 = nenhuma peca da roupa existe). */
    static int give(ServerPlayer p, String base) {
        int swapped = 0;
        for (int i = 0; i < PIECES.length; i++) {
            Item piece = piece(base, PIECES[i]);
            // Missing pieces are skipped, so a suit that only has a chest still counts as 1.
            if (piece == null) continue;      // esta peca nao existe
            ItemStack old = p.m_6844_(SLOTS[i]);
            // A copy of the old piece is offered to the inventory. If it does not fit, a copy is
            // dropped instead. This happens before the slot is overwritten, so the old piece is
            // never lost.
            if (!old.m_41619_() && !p.m_150109_().m_36054_(old.m_41777_())) {
                // Inventario cheio: larga no chao.
                p.m_36176_(old.m_41777_(), false);
            }
            // Each piece is a fresh stack of count 1.
            p.m_8061_(SLOTS[i], new ItemStack(piece));
            swapped++;
        }
        if (swapped > 0) {
            // Giving again before the countdown ends restarts it at `REFRESH_DELAY`.
            REFRESH.put(p.m_20148_(), REFRESH_DELAY); // recarrega os poderes daqui a pouco (ver refresh())
        }
        return swapped;
    }

    /** UUID -> ticks ate recarregar os poderes do legendsmod depois da troca de roupa. O reset
     * e adiado alguns ticks em vez de acontecer na hora da troca. */
    private static final Map<UUID, Integer> REFRESH = new HashMap<>();
    /**
     * The countdown goes 10, 9, ..., 0, and the refresh runs on the tick after it reaches 0. That
     * is about 11 player ticks after the swap.
     */
    private static final int REFRESH_DELAY = 10;
    private static Method clearAbilities, onEquip, sendToPlayer;
    private static Constructor<?> syncPacket;
    private static boolean refreshBroken;

    /** Limpa os poderes de personagem no legendsmod (via reflexao), reaplica os da roupa atual
     * e manda o pacote de sincronizacao pro jogador. Qualquer falha loga uma vez e desliga so
     * esta parte (o resto do mod segue). */
    private static void refresh(ServerPlayer p) {
        // Once this part fails, it stays off until restart.
        if (refreshBroken) return;
        try {
            // `onEquip` is the ready check. If an earlier lookup throws, `refreshBroken` blocks
            // any further use.
            if (onEquip == null) { // monta o acesso aos metodos uma vez so
                clearAbilities = Class.forName("com.tihyo.legends.abilities.LegendsAbilities")
                        .getMethod("clearCharacterAbilities", LivingEntity.class);
                onEquip = Class.forName("com.tihyo.legends.utils.ArmorHelper")
                        .getMethod("onEquip", Player.class);
                sendToPlayer = Class.forName("com.tihyo.legends.network.LegendsNetworkManager")
                        .getMethod("sendToPlayer", Object.class, ServerPlayer.class);
                syncPacket = Class.forName("com.tihyo.legends.network.client.ClientPacketSyncOnEquip")
                        .getConstructor(int.class);
            }
            // Tira os poderes, aplica os das pecas vestidas agora e avisa o cliente do jogador.
            clearAbilities.invoke(null, p);
            onEquip.invoke(null, p);
            // The sync packet is built with the player's entity id.
            sendToPlayer.invoke(null, syncPacket.newInstance(p.m_19879_()), p);
        } catch (ReflectiveOperationException | RuntimeException e) {
            refreshBroken = true;
            LogUtils.getLogger().warn("Legends: nao deu para recarregar os poderes da roupa", e);
        }
    }

    /** Gamerule que tira a recarga das habilidades do legendsmod. */
    public static GameRules.Key<GameRules.BooleanValue> RULE;

    /** Estado da gamerule no cliente, atualizado pelo pacote que o servidor manda. */
    public static volatile boolean clientRule;

    /** Registra a gamerule legendsNoCooldowns. */
    public static void init() {
        RULE = GameRules.m_46189_("legendsNoCooldowns", GameRules.Category.PLAYER,
                GameRules.BooleanValue.m_46250_(false));
    }

    public static final class Events {

        private Events() {}

        /**
         * A cada tick do jogador no servidor: recarrega os poderes pendentes,
         * espelha a gamerule no cliente quando ela muda e, com ela ligada,
         * tira a recarga das habilidades.
         */
        @SubscribeEvent
        public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
            // Only the END phase on the server side runs here, so each player is processed once
            // per tick.
            if (!INSTALLED || event.phase != TickEvent.Phase.END
                    || !(event.player instanceof ServerPlayer player)) {
                return;
            }
            // Conta os ticks ate recarregar os poderes depois da troca de roupa.
            Integer pending = REFRESH.get(player.m_20148_());
            if (pending != null) {
                // A value of 0 triggers the refresh. Any larger value only counts down.
                if (pending <= 0) {
                    REFRESH.remove(player.m_20148_());
                    refresh(player);
                } else {
                    REFRESH.put(player.m_20148_(), pending - 1);
                }
            }
            // Manda o estado da gamerule pro cliente so quando muda.
            boolean on = RULE != null && player.m_284548_().m_46469_().m_46207_(RULE);
            // `put` returns the previous value. That is null for a player not seen yet, so the
            // first tick always sends.
            if (!Boolean.valueOf(on).equals(SENT.put(player.m_20148_(), on))) {
                PalladiumCosmos.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                        new PalladiumCosmos.LegendsRulePacket(on));
            }
            // Cooldowns are cleared every tick while the rule is on. The `sync` flag is passed as
            // true.
            if (on) {
                unlimited(player, true);
            }
        }

        /**
         * After a relog, the client has lost the mirrored value, so the entry is dropped to force
         * a resend.
         */
        @SubscribeEvent
        public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
            // ao entrar, esquece o ultimo valor mandado, pro 1o tick mandar de novo
            SENT.remove(event.getEntity().m_20148_());
        }

        /** /legendssuit give|take <id completo da roupa>, so pra op. */
        @SubscribeEvent
        public static void onCommands(RegisterCommandsEvent event) {
            // Only sources with permission level 2 may run the command. The greedy string takes
            // the rest of the line as the full suit id.
            event.getDispatcher().register(Commands.m_82127_("legendssuit")
                    .requires(source -> source.m_6761_(2))
                    .then(Commands.m_82127_("give")
                            .then(Commands.m_82129_("suit", StringArgumentType.greedyString())
                                    .executes(c -> give(c.getSource().m_81375_(),
                                            StringArgumentType.getString(c, "suit")))))
                    .then(Commands.m_82127_("take")
                            .then(Commands.m_82129_("suit", StringArgumentType.greedyString())
                                    .executes(c -> take(c.getSource().m_81375_(),
                                            StringArgumentType.getString(c, "suit"))))));
        }
    }
    /** Ultimo valor da gamerule mandado pra cada jogador (UUID). */
    private static final Map<UUID, Boolean> SENT = new HashMap<>();

    // ===== Recarga infinita das habilidades do legendsmod, via reflexao =====
    // So zera a recarga e segura as habilidades sustentadas perto do fim; nunca troca modo.
    private static final int SUSTAINED = 40;       // duracao minima pra contar como sustentada
    /**
     * Worked example: max 100 ticks. Once the current tick reaches 90 (100 - 10), it is set back
     * to 70 (100 - 40 + 10). The ability then gets 20 more ticks before the next reset.
     */
    private static final int HOLD_MARGIN = 10;     // folga pra nao bater no limite de ticks
    /**
     * This field is `volatile` and written last, so a non-null value means every other `Method`
     * field is already set.
     */
    private static volatile Method activeAbilities;
    private static Method getCooldown, setCooldown,
            isActive, getCurrentTick, setCurrentTick, getMaxTicks;
    private static boolean unlimitedBroken;

    /** Zera a recarga das habilidades ativas do jogador e segura as sustentadas perto do fim.
     * Qualquer falha de reflexao desliga so esta parte (loga uma vez) e o resto do mod segue. */
    public static void unlimited(Player player, boolean sync) {
        // Once this part fails, it stays off until restart.
        if (!INSTALLED || unlimitedBroken) return;
        try {
            if (activeAbilities == null) { // monta o acesso aos metodos uma vez so
                Class<?> le = LivingEntity.class;
                Method active = Class.forName("com.tihyo.legends.abilities.LegendsAbilities")
                        .getMethod("getActiveAssignableAbilities", le);
                Class<?> assignable = Class.forName(
                        "com.tihyo.legends.abilities.assignable.LegendsAssignableAbility");
                getCooldown = assignable.getMethod("getCooldown", le);
                setCooldown = assignable.getMethod("setCooldown", le, int.class, boolean.class);
                isActive = assignable.getMethod("isActive", le);
                getCurrentTick = assignable.getMethod("getCurrentTick", le);
                setCurrentTick = assignable.getMethod("setCurrentTick", le, int.class, boolean.class);
                getMaxTicks = assignable.getMethod("getMaxTicks", le);
                // If this were assigned earlier, a failed lookup of a later method could leave
                // other fields null while this looks ready.
                activeAbilities = active; // sai por ultimo: e o sinal de "pronto"
            }
            Map<?, ?> abilities = (Map<?, ?>) activeAbilities.invoke(null, player);
            for (Object ab : abilities.values()) {
                // zera a recarga de toda habilidade em cooldown
                if ((int) getCooldown.invoke(ab, player) > 0) setCooldown.invoke(ab, player, 0, sync);
                // habilidade sustentada e ativa perto do fim: volta o contador pra ela continuar
                int max = (int) getMaxTicks.invoke(ab, player);
                // Abilities with max ≤ 40 are never held. Only the cooldown is reset for them.
                if (max > SUSTAINED && (boolean) isActive.invoke(ab, player)
                        && (int) getCurrentTick.invoke(ab, player) >= max - HOLD_MARGIN) {
                    setCurrentTick.invoke(ab, player, (max - SUSTAINED) + HOLD_MARGIN, sync);
                }
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            // Any failure inside the loop also disables this part. Abilities already processed in
            // that pass keep their changes.
            unlimitedBroken = true;
            LogUtils.getLogger().warn("Legends: nao deu para tirar a recarga das habilidades", e);
        }
    }

    /** Tira do inventario as pecas desta roupa (so as que existem). Devolve quantas tirou. */
    static int take(ServerPlayer p, String base) {
        int removed = 0;
        for (String suffix : PIECES) {
            Item piece = piece(base, suffix);
            if (piece != null) {
                // A count of -1 removes every matching stack in the inventory. The return value
                // adds up the items removed.
                removed += p.m_150109_().m_36022_(s -> s.m_150930_(piece), -1, p.f_36095_.m_39730_());
            }
        }
        return removed;
    }

    /** Resolve uma peca pelo id completo "namespace:path" mais o sufixo. */
    private static Item piece(String base, String suffix) {
        // An invalid id gives null here, so the piece is treated as missing.
        ResourceLocation id = ResourceLocation.m_135820_(base + "_" + suffix);
        return id != null && ForgeRegistries.ITEMS.containsKey(id)
                ? ForgeRegistries.ITEMS.getValue(id) : null;
    }


}
