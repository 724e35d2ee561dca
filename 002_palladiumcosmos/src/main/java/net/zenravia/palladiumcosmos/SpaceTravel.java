package net.zenravia.palladiumcosmos;

import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.lointain.cosmos.network.CosmosModVariables;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/** Space dimensions, the in-space flight boost and liftoff into space. */
@Mod.EventBusSubscriber(modid = "palladiumcosmos", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SpaceTravel {
    private SpaceTravel() {}

    // ===================================================================
    // Dimensions
    // ===================================================================

    private static final Set<String> SPACE_NAMESPACES = Set.of(
            "cosmos", "ad_astra", "corewithstuff");

    private static final Set<ResourceLocation> OWN_SPACES = Set.of(
            new ResourceLocation("palladiumcosmos", "marvel_space"),
            new ResourceLocation("palladiumcosmos", "dc_space"),
            new ResourceLocation("palladiumcosmos", "andromeda_space"));

    /** Is this a "space" dimension? */
    public static boolean isSpace(ResourceLocation dimension) {
        // A namespace match treats every dimension of those mods as space; the own-space set
        // covers this mod's dimensions, whose namespace is not listed.
        return SPACE_NAMESPACES.contains(dimension.m_135827_())
                || OWN_SPACES.contains(dimension);
    }

    /** Our own space dimensions plus the CoreWithStuff ones. */
    public static boolean isCoreWithStuffSpace(ResourceLocation dimension) {
        // Unlike isSpace, only the corewithstuff namespace counts here, so cosmos and ad_astra
        // dimensions return false.
        return dimension.m_135827_().equals("corewithstuff")
                || OWN_SPACES.contains(dimension);
    }

    // ===================================================================
    // Palladium flight fallback
    // ===================================================================

    /**
     * Flight attributes and the MULTIPLY_TOTAL amount added to each while the
     * player is in a space dimension.
     */
    private static final Map<ResourceLocation, Double> FLIGHT_BOOSTS = Map.of(
            new ResourceLocation("palladium", "flight_speed"),        3.0,
            new ResourceLocation("palladium", "flight_sprint_speed"), 3.0,
            new ResourceLocation("dreyse_heroes", "flight_speed"),    1.0);

    /** Fixed UUID so the modifier can be found and removed again. */
    private static final UUID BOOST_UUID =
            UUID.fromString("7f3a1c62-9d84-4b0e-8f21-5c6ab0d31e47");

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Player ticks fire in both START and END phases; acting only on END runs this once per
        // tick.
        if (event.phase != TickEvent.Phase.END) return;
        // Only server players are handled, so attribute modifiers and map and landing state change
        // on the server alone.
        if (!(event.player instanceof ServerPlayer player)) return;
        CosmicMap.tick(player);
        Landing.tick(player);
        // The check runs every tick, so a dimension change by any route adds or removes the boost
        // on the next tick.
        boolean inSpace = isSpace(player.m_9236_().m_46472_().m_135782_());
        for (var entry : FLIGHT_BOOSTS.entrySet()) {
            AttributeInstance instance = attribute(player, entry.getKey());
            // An attribute from a mod that is not loaded is absent from the registry and simply
            // skipped.
            if (instance == null) continue;
            // The fixed UUID doubles as the "already boosted" flag; adding a second modifier with
            // the same UUID would not stack but fail.
            boolean boosted = instance.m_22111_(BOOST_UUID) != null;
            if (inSpace && !boosted) {
                // MULTIPLY_TOTAL multiplies by (1 + amount), so 3.0 gives four times the flight
                // speed and 1.0 doubles it.
                instance.m_22118_(new AttributeModifier(BOOST_UUID,
                        "palladiumcosmos:space_flight", entry.getValue(),
                        AttributeModifier.Operation.MULTIPLY_TOTAL));
            } else if (!inSpace && boosted) {
                instance.m_22120_(BOOST_UUID);
            }
        }
    }

    /** True if the player may fly, rides a starship, or has a positive flight attribute. */
    static boolean canFly(Player player) {
        // Creative-style may-fly or riding a starship is enough, without looking at attributes.
        if (player.m_150110_().f_35935_ || player.m_20202_() instanceof Starship) {
            return true;
        }
        for (ResourceLocation id : FLIGHT_BOOSTS.keySet()) {
            AttributeInstance instance = attribute(player, id);
            // Only the attributes in FLIGHT_BOOSTS are consulted; a value of exactly 0 means no
            // flight.
            if (instance != null && instance.m_22135_() > 0) return true;
        }
        return false;
    }

    private static AttributeInstance attribute(Player player, ResourceLocation id) {
        // Returns null both for an unregistered attribute and for one the player does not carry.
        Attribute attribute = ForgeRegistries.ATTRIBUTES.getValue(id);
        return attribute == null ? null : player.m_21051_(attribute);
    }

    // ===================================================================
    // Space exits
    // ===================================================================

    /** Where leaving a dimension leads: the target dimension and position. */
    record Exit(ResourceKey<Level> dimension, Vec3 position) {}

    /** Fixed space exits for this mod's own planets. */
    private static final Map<ResourceLocation, Exit> OWN_EXITS = Map.of(
        new ResourceLocation("palladiumcosmos", "viltrum"),
            exit("andromeda_space", 840, 460, 0),
        new ResourceLocation("palladiumcosmos", "krypton"),
            exit("dc_space", -11220, 380, 8000),
        new ResourceLocation("palladiumcosmos", "oa"),
            exit("dc_space", 860, 500, 0),
        new ResourceLocation("palladiumcosmos", "apokolips"),
            exit("dc_space", 11800, 320, -9000));

    private static Exit exit(String dimension, double x, double y, double z) {
        return new Exit(ResourceKey.m_135785_(
                Registries.f_256858_,
                new ResourceLocation("palladiumcosmos", dimension)),
                new Vec3(x, y, z));
    }

    /** Minimum height for liftoff. */
    private static final double LAUNCH_MIN_Y = 500;

    // ===================================================================
    // Liftoff
    // ===================================================================

    /**
     * Liftoff: {@linkplain Starship#ascend() ascends} a ridden starship, or
     * moves a flying player to this dimension's space exit, warning the player
     * when neither is possible.
     */
    public static void launch(ServerPlayer player) {
        // Spectators are ignored silently.
        if (player.m_5833_()) return;
        if (player.m_20202_() instanceof Starship ship) {
            if (ship.m_20186_() < LAUNCH_MIN_Y) {
                warn(player, "message.palladiumcosmos.too_low", (int) LAUNCH_MIN_Y);
            } else if (!ship.ascend()) {
                warn(player, "message.palladiumcosmos.no_space");
            }
            return;
        }
        // Riding anything other than a starship blocks liftoff without a message.
        if (player.m_20202_() != null) return;

        if (player.m_20186_() < LAUNCH_MIN_Y) {
            warn(player, "message.palladiumcosmos.too_low", (int) LAUNCH_MIN_Y);
            return;
        }
        if (!canFly(player)) {
            warn(player, "message.palladiumcosmos.no_flight");
            return;
        }

        ServerLevel level = (ServerLevel) player.m_9236_();
        Exit exit = spaceExit(level);
        // A null exit and an unloaded or unknown target dimension both end in the same no-space
        // warning.
        ServerLevel target = exit == null ? null
                : level.m_7654_().m_129880_(exit.dimension());
        if (target == null) {
            warn(player, "message.palladiumcosmos.no_space");
            return;
        }
        // Yaw and pitch are kept across the teleport.
        player.m_8999_(target, exit.position().f_82479_, exit.position().f_82480_,
                exit.position().f_82481_, player.m_146908_(), player.m_146909_());
    }

    /**
     * The destination for leaving this dimension: a fixed exit for our own
     * planets, or the one from Cosmos's atmosphere data with a small random
     * spread.
     */
    @Nullable
    static Exit spaceExit(ServerLevel level) {
        // Fixed exits take precedence over the Cosmos atmosphere data for the same dimension.
        Exit own = OWN_EXITS.get(level.m_46472_().m_135782_());
        if (own != null) return own;
        CompoundTag atmospheres =
                CosmosModVariables.WorldVariables.get(level).atmospheric_collision_data_map;
        String dimension = level.m_46472_().m_135782_().toString();
        // Keys are the full dimension id in namespace:path form.
        if (!atmospheres.m_128441_(dimension)) return null;

        CompoundTag data = atmospheres.m_128469_(dimension);
        ResourceLocation travelTo = ResourceLocation.m_135820_(data.m_128461_("travel_to"));
        // A missing or malformed travel_to string parses to null, which gives no exit.
        if (travelTo == null) return null;

        // The spread is inclusive, so x and z vary by up to 10 blocks and y by up to 5 around the
        // origin.
        RandomSource random = level.m_213780_();
        return new Exit(
                ResourceKey.m_135785_(Registries.f_256858_, travelTo),
                new Vec3(data.m_128459_("origin_x") + Mth.m_216271_(random, -10, 10),
                        data.m_128459_("origin_y") + Mth.m_216271_(random, -5, 5),
                        data.m_128459_("origin_z") + Mth.m_216271_(random, -10, 10)));
    }

    static void warn(ServerPlayer player, String key, Object... args) {
        player.m_5661_(Component.m_237110_(key, args), false);
    }
}
