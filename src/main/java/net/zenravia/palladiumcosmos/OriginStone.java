package net.zenravia.palladiumcosmos;

import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.zenravia.palladiumcosmos.client.ChoiceScreen;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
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
import net.minecraftforge.fml.ModList;
import net.minecraftforge.network.PacketDistributor;

/**
 * A stone that asks which people you come from, then sends you to their world.
 */
public class OriginStone extends Item {
    private static final String ORIGIN_TAG = "palladiumcosmos_origin";
    private static final String POWER_TAG = "palladiumcosmos_power";

    /** A power offered to an origin, granted and undone by server commands from the named mod. */
    public record Gift(String name, String mod, String command, String undo) {
        public Component title() {
            return Component.m_237115_("power.palladiumcosmos." + name);
        }

        public Component detail() {
            return Component.m_237115_("power.palladiumcosmos." + name + ".from");
        }

        /** Offered only when the mod supplying it is present. */
        public boolean installed() {
            return ModList.get().isLoaded(mod);
        }

        /**
         * True when the gift's command root is registered on this server.
         */
        public boolean available(net.minecraft.server.MinecraftServer server) {
            // Takes the text before the first space as the command root; a command with no space
            // makes indexOf return -1 and substring throw.
            String root = command.substring(0, command.indexOf(' '));
            // The gift counts as available only when the dispatcher's root node has a child with
            // that literal name.
            return server.m_129892_().m_82094_().getRoot().getChild(root) != null;
        }

        public boolean usable(net.minecraft.server.MinecraftServer server) {
            return installed() && available(server);
        }
    }

    /** The gift with the given name, or null. */
    @Nullable
    public static Gift giftByName(String name) {
        // Gift names are looked up across every origin, so they should stay unique or only the
        // first match is ever returned.
        for (OriginStone.Origin origin : OriginStone.Origin.values()) {
            for (Gift gift : origin.gifts) {
                if (gift.name().equals(name)) return gift;
            }
        }
        return null;
    }

    /** The peoples a player may come from, with their home dimension, fixed landing and gifts. */
    public enum Origin {
        TERRAN("terran", null, null),
        MARTIAN("martian", OriginStone.dimension("cosmos", "marslands"), null),
        ASGARDIAN("asgardian", AsgardWorld.ASGARD, new Vec3(AsgardWorld.SPAWN_X, AsgardWorld.SPAWN_Y, AsgardWorld.SPAWN_Z)),
        KRYPTONIAN("kryptonian", OriginStone.dimension("palladiumcosmos", "krypton"), null,
                new Gift("superman", "powerborne",
                        "superpower add powerborne:superman @s",
                        "superpower remove powerborne:superman @s"),
                new Gift("kryptonian", "dreyse_heroes",
                        "superpower add dreyse_heroes:kryptonian @s",
                        "superpower remove dreyse_heroes:kryptonian @s")),
        VILTRUMITE("viltrumite", OriginStone.dimension("palladiumcosmos", "viltrum"), null,
                new Gift("viltrumite_dreyse", "dreyse_heroes",
                        "superpower add dreyse_heroes:viltrumite @s",
                        "superpower remove dreyse_heroes:viltrumite @s"),
                new Gift("viltrumite_core", "viltrumitecore",
                        "viltrumite power @s", "viltrumite depower @s"));

        public final String name;

        /** Where these people are from, if anywhere specific. */
        public final ResourceKey<Level> level;
        public final List<Gift> gifts;
        private final Vec3 spawn;

        /**
         * Origins with no gifts get an empty immutable list, so callers can stream it without a
         * null check.
         */
        Origin(String name, ResourceKey<Level> level, Vec3 spawn, Gift... gifts) {
            this.name = name;
            this.level = level;
            this.spawn = spawn;
            this.gifts = List.of(gifts);
        }

        public Component title() {
            return Component.m_237115_("origin.palladiumcosmos." + name);
        }

        public Component where() {
            return Component.m_237115_("origin.palladiumcosmos." + name + ".where");
        }
    }

    /** Gates the power menu and power grants. */
    public static GameRules.Key<GameRules.BooleanValue> RULE;

    /** Registers the game rule. */
    public static void init() {
        // The rule defaults to true; until init runs RULE stays null, and offerPowers and grant
        // then do nothing.
        RULE = GameRules.m_46189_("BornWithPowers", GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(true));
    }

    /** A dimension key, whether or not its world is loaded. */
    private static ResourceKey<Level> dimension(String namespace, String path) {
        return ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(namespace, path));
    }

    /**
     * Half-width of the square around the level's origin that landings are
     * scattered over.
     */
    private static final int SCATTER = 64;

    public OriginStone(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);

        if (level.f_46443_) {
            // Client only: the class never loads on a dedicated server.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ChoiceScreen.openOrigins());
        }

        // Reports success on the client and consume on the server, so the hand swings with no item
        // use on the server side.
        return InteractionResultHolder.m_19092_(held, level.m_5776_());
    }

    /**
     * Applies the origin at the given index: needs the stone in hand unless the
     * menu allows it, sends the player to the origin's world and offers its powers.
     */
    public static void choose(ServerPlayer player, int index) {
        Origin[] all = Origin.values();
        // Out-of-range indexes from the client are dropped silently rather than trusted.
        if (index < 0 || index >= all.length) return;

        CompoundTag root = player.getPersistentData();
        CompoundTag persisted = root.m_128469_("PlayerPersisted");

        // Without a stone in hand, only the menu may grant a pick.
        ItemStack stone = held(player);
        // An empty stack means neither hand holds a stone; the pick then goes through only if the
        // menu allows this player.
        if (stone.m_41619_() && !ModMenu.allowed(player)) return;

        Origin origin = all[index];
        ServerLevel destination = null;
        if (origin.level != null) {
            destination = player.f_8924_.m_129880_(origin.level);
            // Checked before anything is cleared or consumed, so a missing dimension leaves the
            // old origin, power and stone untouched.
            if (destination == null) {
                // The origin's dimension is not loaded.
                player.m_213846_(Component.m_237110_("message.palladiumcosmos.origin.missing", origin.title())
                        .m_6881_().m_130940_(ChatFormatting.RED));
                return;
            }
        }

        // Drop the old power and races before recording the new origin.
        revoke(player, persisted);
        clearRaces(player);
        persisted.m_128359_(ORIGIN_TAG, origin.name);
        // Writes the compound back, since m_128469_ may hand back a fresh tag that is not yet
        // attached to root.
        root.m_128365_("PlayerPersisted", persisted);
        // The stone is spent only after every check has passed; a menu pick with no stone spends
        // nothing.
        if (!stone.m_41619_()) stone.m_41774_(1);

        // Terrans have no level, so they stay where they are.
        if (destination != null) send(player, destination, origin.spawn);
        player.m_213846_(Component.m_237110_("message.palladiumcosmos.origin.chosen", origin.title())
                .m_6881_().m_130940_(ChatFormatting.AQUA));
        offerPowers(player, origin);
    }

    /**
     * Sends the power menu if the rule is on, no power is recorded yet and one of
     * the origin's gifts can be granted.
     */
    private static void offerPowers(ServerPlayer player, Origin origin) {
        if (RULE == null || !player.m_284548_().m_46469_().m_46207_(RULE)) return;
        // A power already on record blocks any further offer, so each player gets only one pick
        // per origin.
        if (player.getPersistentData().m_128469_("PlayerPersisted").m_128441_(POWER_TAG)) return;
        // The menu is skipped when no gift can actually run, but the packet still lists every gift
        // name in origin order, so the index the client sends back matches origin.gifts.
        if (origin.gifts.stream().noneMatch(g -> g.usable(player.f_8924_))) return;

        PalladiumCosmos.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new PalladiumCosmos.PowerMenuPacket(origin.gifts.stream().map(OriginStone.Gift::name).toList()));
    }

    /**
     * Grants the gift at the given index of the player's origin, once, if the rule
     * is on, by running its command as the player.
     */
    public static void grant(ServerPlayer player, int index) {
        Origin origin = of(player);
        if (origin == null || RULE == null || !player.m_284548_().m_46469_().m_46207_(RULE)) return;

        CompoundTag root = player.getPersistentData();
        CompoundTag persisted = root.m_128469_("PlayerPersisted");
        // The recorded power makes the grant one-time; only revoke, on a new origin choice, clears
        // it.
        if (persisted.m_128441_(POWER_TAG)) return;

        if (index < 0 || index >= origin.gifts.size()) return;
        Gift gift = origin.gifts.get(index);
        if (!gift.usable(player.f_8924_)) return;
        // The power is recorded before the command runs, so a failing command still uses up the
        // pick.
        persisted.m_128359_(POWER_TAG, gift.name());
        root.m_128365_("PlayerPersisted", persisted);

        run(player, gift.command());
        player.m_213846_(Component.m_237110_("message.palladiumcosmos.origin.power", gift.title())
                .m_6881_().m_130940_(ChatFormatting.AQUA));
    }

    /** Runs a command as the player at permission level 4, with its output suppressed. */
    private static void run(ServerPlayer player, String command) {
        // m_81324_ silences output, and level 4 lets the commands run whatever the player's own
        // permission.
        player.f_8924_.m_129892_().m_230957_(player.m_20203_().m_81325_(4).m_81324_(), command);
    }

    /** Gifts that set a race; they are undone whenever the origin changes. */
    private static final Set<String> RACES = Set.of("viltrumite_core");

    /** Undoes every race gift this server can run for the player. */
    private static void clearRaces(ServerPlayer player) {
        // Undoes every race gift whether or not the player has it, so undo commands must be
        // harmless for players who lack the race.
        for (Origin o : Origin.values()) for (Gift g : o.gifts)
            if (RACES.contains(g.name()) && g.usable(player.f_8924_)) run(player, g.undo());
    }

    private static void revoke(ServerPlayer player, CompoundTag persisted) {
        // m_128461_ gives an empty string when nothing is recorded, and the tag is removed before
        // the undo runs.
        String chosen = persisted.m_128461_(POWER_TAG);
        persisted.m_128473_(POWER_TAG);
        if (chosen.isEmpty()) return;
        for (Origin o : Origin.values()) for (Gift g : o.gifts)
            if (g.name().equals(chosen) && g.usable(player.f_8924_)) run(player, g.undo());
    }

    public static boolean hasPower(Player player, String name) {
        return player.getPersistentData().m_128469_("PlayerPersisted").m_128461_(POWER_TAG).equals(name);
    }

    public static Origin of(Player player) {
        String name = player.getPersistentData().m_128469_("PlayerPersisted").m_128461_(ORIGIN_TAG);
        for (Origin origin : Origin.values()) {
            if (origin.name.equals(name)) return origin;
        }
        return null;
    }

    /** Drops the player on the surface at a random spot near the level's origin. */
    public static void land(ServerPlayer player, ServerLevel level) {
        send(player, level, null);
    }

    /** @param spawn a fixed landing, or null to scatter */
    private static void send(ServerPlayer player, ServerLevel level, Vec3 spawn) {
        Vec3 pos = spawn;
        if (pos == null) {
            RandomSource random = level.m_213780_();
            // x and z are uniform in [-64, 64], both ends included, because nextInt(129) gives
            // 0..128.
            int x = random.m_188503_(SCATTER * 2 + 1) - SCATTER;
            int z = random.m_188503_(SCATTER * 2 + 1) - SCATTER;
            // Loads the chunk (x >> 4 is the chunk coordinate, e.g. x = -1 gives -1) so the
            // heightmap below reads real terrain, not an ungenerated height.
            level.m_6325_(x >> 4, z >> 4);
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            pos = new Vec3(x + 0.5, y, z + 0.5);
        }
        player.m_264318_(level, pos.f_82479_, pos.f_82480_, pos.f_82481_, Set.of(), player.m_146908_(), player.m_146909_());
        // Also sets the respawn point in this dimension, forced, so death brings the player back
        // to the landing spot.
        player.m_9158_(level.m_46472_(), BlockPos.m_274446_(pos), player.m_146908_(), true, false);
    }

    private static ItemStack held(ServerPlayer player) {
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack held = player.m_21120_(hand);
            // Main hand is checked before the off hand, so that stone is the one consumed.
            if (held.m_150930_(ModBlocks.ORIGIN_STONE.get())) return held;
        }
        return ItemStack.f_41583_;
    }

    /**
     * On login: offers powers to players with an origin, and gives everyone else a
     * stone if they have none.
     */
    public static final class Handout {
        private Handout() {
        }

        @SubscribeEvent
        public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
            if (!(event.getEntity() instanceof ServerPlayer player)) return;

            Origin origin = of(player);
            String power = player.getPersistentData().m_128469_("PlayerPersisted").m_128461_(POWER_TAG);
            // Race gifts stay only for players whose recorded power is one.
            if (!RACES.contains(power)) clearRaces(player);

            if (origin != null) {
                offerPowers(player, origin);
                return;
            }

            ItemStack stone = new ItemStack(ModBlocks.ORIGIN_STONE.get());
            // A player who already carries a stone is given none; a full inventory may keep add
            // from placing it.
            if (player.m_150109_().m_36063_(stone)) return;
            player.m_150109_().m_150079_(stone);
        }
    }
}
