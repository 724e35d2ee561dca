package net.zenravia.palladiumcosmos;

import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Pedra de origem: abre o menu de origens, leva o jogador ao mundo da origem
 * escolhida e oferece poderes de outros mods.
 */
public class OriginStone extends Item {
    /** Chave, nos dados persistentes do jogador, da origem escolhida. */
    private static final String ORIGIN_TAG = "palladiumcosmos_origin";

    /** Chave, nos dados persistentes do jogador, do poder ja concedido. */
    private static final String POWER_TAG = "palladiumcosmos_power";

    /** Raio, em blocos, em volta de 0,0 onde o jogador cai quando nao ha ponto fixo. */
    private static final int SCATTER = 64;

    /** Regra: se a escolha da origem oferece poderes. */
    public static GameRules.Key<GameRules.BooleanValue> RULE;

    /** As origens, com o mundo para onde levam e os poderes que oferecem. */
    public enum Origin {
        TERRAN("terran", null),
        MARTIAN("martian", dimension("cosmos", "marslands")),
        // Ponto fixo de chegada em Asgard.
        ASGARDIAN("asgardian", AsgardWorld.ASGARD,
            new Vec3(9.5, 43, 163.5)),
        KRYPTONIAN("kryptonian", dimension("palladiumcosmos", "krypton"),
            new Gift("superman", "powerborne", "superpower add powerborne:superman @s", "superpower remove powerborne:superman @s"),
            new Gift("kryptonian", "dreyse_heroes", "superpower add dreyse_heroes:kryptonian @s", "superpower remove dreyse_heroes:kryptonian @s")),
        VILTRUMITE("viltrumite", dimension("palladiumcosmos", "viltrum"),
            new Gift("viltrumite_dreyse", "dreyse_heroes", "superpower add dreyse_heroes:viltrumite @s", "superpower remove dreyse_heroes:viltrumite @s"),
            new Gift("viltrumite_core", "viltrumitecore", "viltrumite power @s", "viltrumite depower @s"));

        public final String name;

        /** Dimensao para onde o jogador vai ao escolher; {@code null} o deixa onde esta. */
        @Nullable
        public final ResourceKey<Level> level;

        /** Poderes oferecidos, na ordem do menu de poderes. */
        public final List<Gift> gifts;

        /** Ponto fixo de chegada; {@code null} sorteia um perto de 0,0. */
        private final Vec3 spawn;

        Origin(String name, @Nullable ResourceKey<Level> level, Gift... gifts) {
            this(name, level, null, gifts);
        }

        Origin(String name, @Nullable ResourceKey<Level> level, @Nullable Vec3 spawn, Gift... gifts) {
            this.name = name;
            this.level = level;
            this.spawn = spawn;
            this.gifts = List.of(gifts);
        }

        public Component title() {
            return Component.m_237115_("origin.palladiumcosmos." + name);
        }

        /** Onde fica essa origem. */
        public Component where() {
            return Component.m_237115_("origin.palladiumcosmos." + name + ".where");
        }
    }

    /**
     * Um poder de outro mod, com os comandos que o dao e o tiram.
     * <p>
     * So vale se o mod estiver instalado e o comando existir no servidor.
     *
     * @param name    nome da chave no assets/lang
     * @param mod     o {@code modid} de que o comando depende
     * @param command sem a barra
     */
    public record Gift(String name, String mod, String command, String undo) {
        /** Nome do poder. */
        public Component title() {
            return Component.m_237115_("power.palladiumcosmos." + name);
        }

        /** De qual mod vem o poder. */
        public Component detail() {
            return Component.m_237115_("power.palladiumcosmos." + name + ".from");
        }

        /** O mod do poder esta carregado? */
        public boolean installed() {
            return net.minecraftforge.fml.ModList.get().isLoaded(mod);
        }

        /** O comando raiz existe no servidor? */
        public boolean available(MinecraftServer server) {
            // Assumes the command holds a space; a command without one would make indexOf return
            // -1 and substring throw.
            String root = command.substring(0, command.indexOf(' '));
            return server.m_129892_().m_82094_().getRoot().getChild(root) != null;
        }

        /** Instalado e com o comando disponivel. */
        public boolean usable(MinecraftServer server) {
            return installed() && available(server);
        }
    }

    /** O poder pelo nome, em qualquer origem. */
    @Nullable
    public static Gift giftByName(String name) {
        for (Origin origin : Origin.values()) {
            for (Gift gift : origin.gifts) {
                if (gift.name().equals(name)) {
                    return gift;
                }
            }
        }
        return null;
    }

    public static void init() {
        RULE = GameRules.m_46189_("BornWithPowers", GameRules.Category.PLAYER,
                GameRules.BooleanValue.m_46250_(true));
    }

    private static ResourceKey<Level> dimension(String namespace, String path) {
        return ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(namespace, path));
    }

    public OriginStone(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        if (level.f_46443_) {
            // So no cliente: a tela e classe do cliente e nao pode ser carregada
            // num servidor dedicado.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> net.zenravia.palladiumcosmos.client.ChoiceScreen.openOrigins());
        }
        // The server returns "consume" while the client returns "success", so the item is not used
        // up here; it is used up only in choose().
        return InteractionResultHolder.m_19092_(held, level.m_5776_());
    }

    /** Aplica a origem escolhida no painel. */
    public static void choose(ServerPlayer player, int index) {
        Origin[] all = Origin.values();
        // The index comes from the client, so it is checked before the enum array is read.
        if (index < 0 || index >= all.length) {
            return;
        }
        CompoundTag root = player.getPersistentData();
        CompoundTag persisted = root.m_128469_("PlayerPersisted");
        // Sem a pedra na mao, so quem pode usar o menu do mod escolhe.
        ItemStack stone = held(player);
        // A player not holding the stone may still choose, but only if ModMenu allows them.
        if (stone.m_41619_() && !ModMenu.allowed(player)) {
            return;
        }

        Origin origin = all[index];
        // O mundo da origem precisa existir antes de mudar qualquer coisa.
        ServerLevel destination = null;
        // The destination is checked before the old power is revoked, so a missing dimension
        // leaves the player exactly as they were.
        if (origin.level != null) {
            destination = player.f_8924_.m_129880_(origin.level);
            if (destination == null) {
                player.m_213846_(Component.m_237110_("message.palladiumcosmos.origin.missing", origin.title())
                        .m_6881_().m_130940_(ChatFormatting.RED));
                return;
            }
        }

        // Tira o poder anterior e os poderes de raca.
        revoke(player, persisted);
        clearRaces(player);
        persisted.m_128359_(ORIGIN_TAG, origin.name);
        // Written back because m_128469_ may hand back a new tag that is not yet attached when the
        // key is absent.
        root.m_128365_("PlayerPersisted", persisted);
        // So aqui a pedra se gasta.
        if (!stone.m_41619_()) {
            stone.m_41774_(1);
        }

        // Leva o jogador ao mundo da origem.
        if (destination != null) {
            send(player, destination, origin.spawn);
        }

        player.m_213846_(Component.m_237110_("message.palladiumcosmos.origin.chosen", origin.title())
                .m_6881_().m_130940_(ChatFormatting.AQUA));
        offerPowers(player, origin);
    }

    /** Abre no cliente o menu de poderes da origem, se a regra deixar e ainda nao houver poder. */
    private static void offerPowers(ServerPlayer player, Origin origin) {
        // RULE is null until init() has run; in that case no power is offered.
        if (RULE == null || !player.m_284548_().m_46469_().m_46207_(RULE)) {
            return;
        }
        if (player.getPersistentData().m_128469_("PlayerPersisted").m_128441_(POWER_TAG)) {
            return;
        }
        // Pelo menos um utilizavel, para o painel nunca vir vazio.
        if (origin.gifts.stream().noneMatch(gift -> gift.usable(player.f_8924_))) {
            return;
        }
        PalladiumCosmos.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new PalladiumCosmos.PowerMenuPacket(origin.gifts.stream().map(Gift::name).toList()));
    }

    /**
     * O menu do painel respondeu, e o servidor refaz todas as contas por conta
     * propria antes de conceder o poder.
     */
    public static void grant(ServerPlayer player, int index) {
        Origin origin = of(player);
        if (origin == null || RULE == null || !player.m_284548_().m_46469_().m_46207_(RULE)) {
            return;
        }
        CompoundTag root = player.getPersistentData();
        CompoundTag persisted = root.m_128469_("PlayerPersisted");
        // A player who already has a power cannot take a second one by sending another packet.
        if (persisted.m_128441_(POWER_TAG)) {
            return;
        }
        if (index < 0 || index >= origin.gifts.size()) {
            return;
        }
        Gift gift = origin.gifts.get(index);
        // Confere de novo no servidor.
        if (!gift.usable(player.f_8924_)) {
            return;
        }

        // The mark is written before the command runs, so even a failing command counts as the one
        // power.
        persisted.m_128359_(POWER_TAG, gift.name());
        root.m_128365_("PlayerPersisted", persisted);
        run(player, gift.command());

        player.m_213846_(Component.m_237110_("message.palladiumcosmos.origin.power", gift.title())
                .m_6881_().m_130940_(ChatFormatting.AQUA));
    }

    /** Executa o comando como o jogador, com permissao 4 e sem saida no chat. */
    private static void run(ServerPlayer player, String command) {
        // Permission 4 and suppressed output let the command run even for players without operator
        // rights.
        player.f_8924_.m_129892_().m_230957_(player.m_20203_().m_81325_(4).m_81324_(), command);
    }

    /** Poderes de raca, que uma troca de origem sempre tira. */
    private static final Set<String> RACES = Set.of("viltrumite_core");

    /** Tira os poderes de raca cujo mod esteja presente. */
    private static void clearRaces(ServerPlayer player) {
        for (Origin origin : Origin.values()) {
            for (Gift gift : origin.gifts) {
                if (RACES.contains(gift.name()) && gift.usable(player.f_8924_)) {
                    run(player, gift.undo());
                }
            }
        }
    }

    /** Apaga a marca do poder concedido e, se houver, o desfaz. */
    private static void revoke(ServerPlayer player,CompoundTag persisted) {
        // A missing tag reads as the empty string, which is taken to mean no power was granted.
        String chosen = persisted.m_128461_(POWER_TAG);
        persisted.m_128473_(POWER_TAG);
        if (chosen.isEmpty()){
            return;
        }
        for (Origin origin : Origin.values()) {
            for (Gift brinde : origin.gifts) {
                if (brinde.name().equals(chosen) && brinde.usable(player.f_8924_)) {
                    run(player, brinde.undo());
                }
            }
        }
    }

    /** A origem escolhida, ou {@code null} se ele ainda nao tem uma. */
    @Nullable
    public static Origin of(Player player) {
        String name = player.getPersistentData().m_128469_("PlayerPersisted").m_128461_(ORIGIN_TAG);
        for (Origin origin : Origin.values()) {
            if (origin.name.equals(name)) {
                return origin;
            }
        }
        return null;
    }

    /** Leva o jogador a um ponto sorteado perto de 0,0 naquele mundo. */
    public static void land(ServerPlayer player, ServerLevel level) {
        send(player, level, null);
    }

    /** Teleporta o jogador e marca ali o seu ponto de renascimento. */
    private static void send(ServerPlayer player, ServerLevel level, @Nullable Vec3 spawn) {
        Vec3 to = spawn;
        if (to == null) {
            // Sorteia um ponto perto de 0,0 e pousa no chao.
            RandomSource random = level.m_213780_();
            // nextInt(129) - 64 gives a value from -64 to 64 inclusive on each axis.
            int x = random.m_188503_(SCATTER * 2 + 1) - SCATTER;
            int z = random.m_188503_(SCATTER * 2 + 1) - SCATTER;
            // Loading the chunk first makes the heightmap give a real ground height instead of the
            // empty-chunk value.
            level.m_6325_(x >> 4, z >> 4);
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            to = new Vec3(x + 0.5, y, z + 0.5);
        }
        player.m_264318_(level, to.f_82479_, to.f_82480_, to.f_82481_,
                java.util.Set.of(), player.m_146908_(), player.m_146909_());
        // The spawn point is forced at the landing block, and false keeps the "respawn point set"
        // message from being sent.
        player.m_9158_(level.m_46472_(), BlockPos.m_274446_(to),
                player.m_146908_(), true, false);
    }

    /** A pedra em uma das maos do jogador, ou vazio. */
    private static ItemStack held(ServerPlayer player) {
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.m_21120_(hand);
            if (stack.m_150930_(ModBlocks.ORIGIN_STONE.get())) {
                return stack;
            }
        }
        return ItemStack.f_41583_;
    }

    /** Ao entrar: oferece poderes a quem tem origem e entrega a pedra a quem nao tem. */
    @Mod.EventBusSubscriber(modid = "palladiumcosmos", bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static final class Handout {

        private Handout() {
        }

        @SubscribeEvent
        public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
            if (!(event.getEntity() instanceof ServerPlayer player)) {
                return;
            }
            Origin origin = OriginStone.of(player);
            // Sem poder de raca marcado, tira qualquer um que tenha sobrado.
            String power = player.getPersistentData().m_128469_("PlayerPersisted").m_128461_(POWER_TAG);
            // A racial power stays only while POWER_TAG names it; otherwise the racial undo
            // commands run on every login.
            if (!RACES.contains(power)) {
                clearRaces(player);
            }
            if (origin != null) {
                offerPowers(player, origin);
                return;
            }

            ItemStack stone = new ItemStack(ModBlocks.ORIGIN_STONE.get());
            // Ja tem a pedra.
            if (player.m_150109_().m_36063_(stone)) {
                return;
            }
            player.m_150109_().m_150079_(stone);
        }
    }
}
