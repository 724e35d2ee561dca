package net.zenravia.palladiumcosmos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.lointain.cosmos.network.CosmosModVariables;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Lists the destinations of the space dimension a player is in and warps the player, or the
 * starship they ride, to a chosen one.
 */
public final class CosmicMap {
    private static final double WARP_SPEED = 6.0;

    /**
     * Number of ticks the craft is pushed at WARP_SPEED before it is placed at the arrival point.
     */
    private static final int WARP_TICKS = 12;

    /**
     * Keyed by player UUID, so a new warp replaces one still in progress. Entries are removed only
     * on arrival or when the player changes dimension.
     */
    private static final Map<UUID, Warp> WARPS = new HashMap<>();

    /** Where the ship appears: just outside the target's radius, on the side it approached from. */
    private static final double ARRIVAL_GAP = 30.0;

    private static final class Warp {
        /** The dimension the warp started in. */
        private final ResourceLocation dimension;

        /** Where it is going, captured when it was requested. */
        private final Vec3 target;

        /**
         * The target's radius, so the arrival point stays outside the body.
         */
        private final double radius;

        /** Unit vector from the craft towards the target. */
        private final Vec3 direction;

        private int ticksLeft = WARP_TICKS;

        private Warp(ResourceLocation dimension, Vec3 target, double radius, Vec3 direction) {
            this.dimension = dimension;
            this.target = target;
            this.radius = radius;
            this.direction = direction;
        }
    }

    private CosmicMap() {
    }

    // ------------------------------------------------------------------
    // Targets
    // ------------------------------------------------------------------

    /** A destination in the current space dimension. */
    public record Destination(String name, double x, double y, double z, double radius,
                              int kind, int color, String dimension, String texture) {
        /**
         * Field order here must match read exactly, since the buffer holds no field names.
         */
        public void write(FriendlyByteBuf buffer) {
            buffer.m_130070_(this.name);
            buffer.writeDouble(this.x);
            buffer.writeDouble(this.y);
            buffer.writeDouble(this.z);
            buffer.writeDouble(this.radius);
            buffer.m_130130_(this.kind);
            buffer.writeInt(this.color);
            buffer.m_130070_(this.dimension);
            buffer.m_130070_(this.texture);
        }

        public static Destination read(FriendlyByteBuf buffer) {
            return new Destination(buffer.m_130277_(), buffer.readDouble(), buffer.readDouble(),
                    buffer.readDouble(), buffer.readDouble(), buffer.m_130242_(), buffer.readInt(),
                    buffer.m_130277_(), buffer.m_130277_());
        }

        public Vec3 position() {
            return new Vec3(this.x, this.y, this.z);
        }
    }

    public static final int KIND_PLANET = 0;
    public static final int KIND_GALAXY = 1;
    public static final int KIND_STAR = 2;

    public static final int DEFAULT_COLOR = 0x8FD3FF;

    /**
     * Cosmos-namespace dimensions use Cosmic Horizons data, CoreWithStuff space uses its bodies,
     * and any other dimension has no destinations. The warp index refers to this list's order.
     */
    public static List<Destination> destinations(ServerLevel level) {
        ResourceLocation dimension = level.m_46472_().m_135782_();
        if (dimension.m_135827_().equals("cosmos")) {
            return cosmicHorizons(level);
        }
        if (SpaceTravel.isCoreWithStuffSpace(dimension)) {
            return CoreWithStuffBodies.destinations(level);
        }
        return List.of();
    }

    /** The bodies in Cosmic Horizons' collision data for this dimension. */
    private static List<Destination> cosmicHorizons(ServerLevel level) {
        Tag raw = CosmosModVariables.WorldVariables.get(level).collision_data_map
                .m_128423_(level.m_46472_().m_135782_().toString());
        if (!(raw instanceof ListTag list)) {
            return List.of();
        }
        List<Destination> destinations = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (!(list.get(i) instanceof CompoundTag tag)) {
                continue;
            }
            String name = tag.m_128461_("object_name");
            if (name.isBlank()) {
                // Unnamed entries take their name from the travel_to dimension.
                name = prettify(tag.m_128461_("travel_to"));
            }
            destinations.add(new Destination(
                    name,
                    tag.m_128459_("x"), tag.m_128459_("y"), tag.m_128459_("z"),
                    tag.m_128459_("scale") / 2.0, KIND_PLANET, DEFAULT_COLOR,
                    tag.m_128461_("travel_to"), tag.m_128461_("texture")));
        }
        return destinations;
    }

    /** "corewithstuff:red_moon" -> "Red Moon". */
    public static String prettify(String id) {
        // Only the part after the first colon is kept, so ids with or without a namespace both
        // work.
        int colon = id.contains(":") ? id.indexOf(':') : -1;
        String path = colon >= 0 ? id.substring(colon + 1) : id;
        if (path.isBlank()) {
            return "?";
        }
        StringBuilder name = new StringBuilder();
        // Empty segments from doubled or edge underscores are skipped, so "a__b" becomes "A B".
        for (String word : path.split("_")) {
            if (word.isBlank()) {
                continue;
            }
            if (name.length() > 0) {
                name.append(' ');
            }
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1).toLowerCase(Locale.ROOT));
        }
        return name.toString();
    }

    // ------------------------------------------------------------------
    // Burning
    // ------------------------------------------------------------------

    /**
     * Starts a warp towards the destination at {@code index} in the current dimension's list.
     */
    public static void warp(ServerPlayer player, int index) {
        // The starship the player rides, if any, is what moves; otherwise the player moves.
        Entity craft = craft(player);
        // Spectators and players riding something other than a starship can't warp.
        if (player.m_5833_() || (craft == player && player.m_20202_() != null)) {
            return;
        }
        if (!SpaceTravel.canFly(player)) {
            SpaceTravel.warn(player, "message.palladiumcosmos.no_flight");
            return;
        }
        ServerLevel level = (ServerLevel) player.m_9236_();
        // The list is rebuilt on the server, so the index refers to the current order, not
        // necessarily the one the client saw.
        List<Destination> destinations = destinations(level);
        if (index < 0 || index >= destinations.size()) {
            return;
        }
        Destination target = destinations.get(index);
        Vec3 position = target.position();
        Vec3 away = position.m_82546_(craft.m_20182_());
        // Sitting on it already — there is nothing to burn towards and no direction to take.
        if (away.m_82556_() < 0.0001) {
            return;
        }
        Vec3 direction = away.m_82541_();
        player.m_7618_(EntityAnchorArgument.Anchor.EYES, position);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11932_, SoundSource.PLAYERS, 2.0f, 0.6f);
        // The target position and direction are fixed now, so a body that moves afterwards is not
        // followed.
        WARPS.put(player.m_20148_(), new Warp(level.m_46472_().m_135782_(), position, target.radius(), direction));
    }

    static void tick(ServerPlayer player) {
        Warp warp = WARPS.get(player.m_20148_());
        if (warp == null) {
            return;
        }
        ServerLevel level = (ServerLevel) player.m_9236_();
        if (!level.m_46472_().m_135782_().equals(warp.dimension)) {
            // Left the dimension the warp started in: drop it.
            WARPS.remove(player.m_20148_());
            return;
        }
        Entity craft = craft(player);
        // Post-decrement, so velocity is applied for WARP_TICKS ticks (12 ticks at 6 blocks per
        // tick, about 72 blocks) before arrival.
        if (warp.ticksLeft-- > 0) {
            craft.m_20256_(warp.direction.m_82490_(WARP_SPEED));
            // Marks the player's motion as changed so the new velocity reaches the client.
            player.f_19864_ = true;
            level.m_8767_(ParticleTypes.f_123810_, craft.m_20185_(), craft.m_20186_() + 1.0, craft.m_20189_(),
                    14, 0.4, 0.6, 0.4, 0.02);
            return;
        }
        // Arrive just short of the target on the approach side, at rest.
        WARPS.remove(player.m_20148_());
        // Backs off from the target centre along the approach direction by radius plus
        // ARRIVAL_GAP; for a radius 50 target, that is 80 blocks short.
        Vec3 arrival = warp.target.m_82546_(warp.direction.m_82490_(warp.radius + ARRIVAL_GAP));
        if (craft == player) {
            // A player on foot is teleported with a connection-level move that keeps their
            // rotation; a ship only has its position set.
            player.m_8999_(level, arrival.f_82479_, arrival.f_82480_, arrival.f_82481_,
                    player.m_146908_(), player.m_146909_());
        } else {
            craft.m_6021_(arrival.f_82479_, arrival.f_82480_, arrival.f_82481_);
        }
        // Velocity is cleared so the craft arrives at rest instead of carrying the burn speed.
        craft.m_20256_(Vec3.f_82478_);
        player.f_19864_ = true;
        level.m_8767_(ParticleTypes.f_123747_, arrival.f_82479_, arrival.f_82480_, arrival.f_82481_,
                1, 0.0, 0.0, 0.0, 0.0);
        level.m_6263_(null, arrival.f_82479_, arrival.f_82480_, arrival.f_82481_,
                SoundEvents.f_11738_, SoundSource.PLAYERS, 1.5f, 1.6f);
    }

    /** Whether the player has a warp in progress. */
    static boolean isWarping(Player player) {
        return WARPS.containsKey(player.m_20148_());
    }

    private static Entity craft(ServerPlayer player) {
        return player.m_20202_() instanceof Starship ship ? ship : player;
    }
}
