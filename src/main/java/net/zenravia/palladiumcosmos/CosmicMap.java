package net.zenravia.palladiumcosmos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.lointain.cosmos.network.CosmosModVariables;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

/**
 * The cosmic map's route planner with warp-drive flight.
 *
 * <p>Flights run server-side: each tick the flown craft gets a velocity aimed at the next
 * waypoint, so speed and acceleration are set here rather than by the physics. The pace eases
 * up from a crawl, cruises by default, and runs a charge-then-hyperjump dash on long legs;
 * holding sneak long enough cancels the flight.</p>
 *
 * <p>Destinations come from the horizons inside the cosmos dimension, or from the bodies of a
 * supported galaxy space. Other bodies are routed around as obstacles, and the arrival stops
 * clear of the destination itself.</p>
 */
public final class CosmicMap {

	/** Stop this far short of the destination so the rider never lands in the object itself. */
	private static final double ARRIVAL_GAP = 30.0;
	/** Object kinds sent to the client: planets render as spheres, galaxies as sprites. */
	public static final int KIND_PLANET = 0;
	public static final int KIND_GALAXY = 1;
	public static final int KIND_STAR = 2;
	public static final int KIND_BLACK_HOLE = 3;

	/** Name of a black-hole destination; shown through a translatable string. */
	public static final String BLACK_HOLE_NAME = "#black_hole";

	/** Colour used for destinations and points that carry none of their own. */
	public static final int DEFAULT_COLOR = 0x8FD3FF;

	/**
	 * The name the menu shows for a destination; the black-hole sentinel becomes a translatable
	 * string, so flight toasts follow the player's language instead of a literal '#'.
	 */
	public static Component displayName(String name) {
		// Only this exact sentinel is translated; every other name is shown literally.
		return BLACK_HOLE_NAME.equals(name)
				? Component.m_237115_("gui.palladiumcosmos.cosmic_map.black_hole")
				: Component.m_237113_(name);
	}

	/**
	 * A place the horizons or the galaxy offer, with the dimension it leads to and what the map
	 * needs to draw it.
	 */
	public record Destination(String name, double x, double y, double z, double radius, int kind, int color,
			String dimension, String texture, int atmosphereColor) {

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
			buffer.writeInt(this.atmosphereColor);
		}

		public static Destination read(FriendlyByteBuf buffer) {
			return new Destination(buffer.m_130277_(), buffer.readDouble(), buffer.readDouble(),
					buffer.readDouble(), buffer.readDouble(), buffer.m_130242_(), buffer.readInt(),
					buffer.m_130277_(), buffer.m_130277_(), buffer.readInt());
		}

		public Vec3 position() {
			return new Vec3(this.x, this.y, this.z);
		}
	}

	/**
	 * The autopilot's destinations for a dimension: the cosmic horizons inside the cosmos
	 * dimension, or the bodies from {@link CoreWithStuffBodies} in its spaces. Empty elsewhere.
	 */
	public static List<Destination> destinations(ServerLevel level) {
		ResourceLocation dimension = level.m_46472_().m_135782_();
		if (dimension.m_135827_().equals("cosmos"))
			return cosmicHorizons(level);
		if (SpaceTravel.isCoreWithStuffSpace(dimension))
			return CoreWithStuffBodies.destinations(level);
		return List.of();
	}

	/** The horizons stored by Cosmos' own generator for the current cosmic dimension. */
	private static List<Destination> cosmicHorizons(ServerLevel level) {
		Tag entry = CosmosModVariables.WorldVariables.get(level).collision_data_map
				.m_128423_(level.m_46472_().m_135782_().toString());
		if (!(entry instanceof ListTag bodies))
			return List.of();
		List<Destination> found = new ArrayList<>();
		for (int i = 0; i < bodies.size(); i++) {
			if (!(bodies.get(i) instanceof CompoundTag body))
				continue;
			String name = body.m_128461_("object_name");
			if (name.isBlank())
				name = prettify(body.m_128461_("travel_to"));
			found.add(new Destination(name, body.m_128459_("x"), body.m_128459_("y"),
					body.m_128459_("z"), body.m_128459_("scale") / 2.0, KIND_PLANET, DEFAULT_COLOR,
					body.m_128461_("travel_to"), body.m_128461_("texture"), 0));
		}
		return found;
	}

	/** 'namespace:moon_of_eli' → 'Moon Of Eli' for bodies without a hand-written name. */
	public static String prettify(String id) {
		// Only text after the first colon is kept; an id without one is used whole.
		String path = id.contains(":") ? id.substring(id.indexOf(':') + 1) : id;
		if (path.isBlank())
			return "?";
		StringBuilder out = new StringBuilder();
		for (String word : path.split("_")) {
			// Empty pieces from doubled or edge underscores are skipped, so 'a__b' still gives 'A
			// B'.
			if (word.isBlank())
				continue;
			if (out.length() > 0)
				out.append(' ');
			out.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1).toLowerCase(Locale.ROOT));
		}
		return out.toString();
	}

	/** A cancelled warp sends this target instead of coordinates. */
	public static final int CANCEL = -2;

	private CosmicMap() {
	}

	/** Flight phases synced to the client for the HUD. */
	public static final int PHASE_OFF = 0;
	public static final int PHASE_LAUNCH = 1;
	public static final int PHASE_CRUISE = 2;
	public static final int PHASE_CHARGE = 3;
	public static final int PHASE_HYPER = 4;
	public static final int PHASE_APPROACH = 5;

	/** Cruise pace (blocks/tick). */
	private static final double CRUISE_SPEED = 8.0;
	/** Top pace while charging the hyperdrive. */
	private static final double CHARGE_SPEED = 13.0;
	private static final double MIN_SPEED = 0.6;
	/** Blocks/tick gained per autopilot tick while spooling up. */
	private static final double ACCELERATION = 0.3;
	/** Fraction of the remaining distance bled per tick once close to home. */
	private static final double BRAKING = 0.06;
	private static final double HYPER_MIN = 2500.0;
	/** How far before the waypoint a hyperjump comes out. */
	private static final double HYPER_EXIT = 700.0;
	/** Ticks a flight counts as launching. */
	private static final int LAUNCH_TICKS = 20;
	/** Autopilot ticks burnt cosmetically to charge before the jump. */
	private static final int CHARGE_TICKS = 18;
	/** Ticks spent in the hyper phase after a jump. */
	private static final int HYPER_TICKS = 10;
	/** Consecutive sneak ticks that cancel the autopilot. */
	private static final int CANCEL_SNEAK = 12;
	/** Safety bound on any flight (five minutes of autopilot ticks). */
	private static final int MAX_TICKS = 6000;
	/** Clearance around each planet's collision sphere — comfortably above the arrival gap. */
	private static final double OBSTACLE_MARGIN = 140.0;
	/** Black-hole flights stop this much farther out: the scenery centre is not the event horizon. */
	private static final double BLACK_HOLE_GAP = 1_500.0;

	/** Per-player flights that outlive the menu screen. Server-only. */
	private static final Map<UUID, Flight> FLIGHTS = new HashMap<>();

	private static final class Flight {
		private final ResourceLocation dimension;
		private final List<Vec3> route;
		private final Vec3 target;
		private final String name;
		private final int color;
		private int waypoint;
		private int age;
		private int timer;
		private int sneak;
		private int phase = PHASE_LAUNCH;
		/** Current flight speed; each phase decides whether this climbs or bleeds off. */
		private double speed = MIN_SPEED;

		private Flight(ResourceLocation dimension, List<Vec3> route, Vec3 target, String name, int color) {
			this.dimension = dimension;
			this.route = route;
			this.target = target;
			this.name = name;
			this.color = color;
		}

		/** Distance still to fly: the current waypoint plus every leg after it. */
		private double remaining(Vec3 from) {
			double total = 0;
			Vec3 point = from;
			for (int i = this.waypoint; i < this.route.size(); i++) {
				total += point.m_82554_(this.route.get(i));
				point = this.route.get(i);
			}
			return total;
		}

		/** Estimated ticks left; long legs still to be jumped count as a fixed time. */
		private int eta(Vec3 from) {
			double ticks = 0;
			Vec3 point = from;
			for (int i = this.waypoint; i < this.route.size(); i++) {
				double leg = point.m_82554_(this.route.get(i));
				// Legs over 3200 blocks are expected to be jumped and cost a flat 105.5 ticks, but
				// the leg being flown right after a jump is counted at cruise pace because its
				// jump is already spent.
				boolean jumping = leg > 3200.0 && !(i == this.waypoint && this.phase == PHASE_HYPER);
				ticks += jumping ? 105.5 : leg / CRUISE_SPEED;
				point = this.route.get(i);
			}
			// The ETA adds a fixed 40 ticks on top of the summed legs.
			return (int) ticks + 40;
		}
	}

	/**
	 * Starts the autopilot to planet {@code target} (an index into {@link #destinations}),
	 * or cancels the flight already running when {@code target} is {@link #CANCEL}. Any other
	 * negative target flies to the point at {@code anchorX}, {@code anchorZ}.
	 */
	public static void warp(ServerPlayer player, int target, double anchorX, double anchorZ) {
		if (target == CANCEL) {
			cancel(player, true);
			return;
		}
		// Don't fly while riding something that isn't a starship.
		Entity craft = craft(player);
		// A craft equal to the player while a vehicle is present means the player rides something
		// that isn't a Starship.
		if (player.m_5833_() || craft == player && player.m_20202_() != null)
			return;
		if (!SpaceTravel.canFly(player)) {
			SpaceTravel.warn(player, "message.palladiumcosmos.no_flight");
			return;
		}
		ServerLevel level = (ServerLevel) player.m_9236_();
		List<Destination> horizons = destinations(level);

		// A valid place index picks the object; a negative one asks to fly to the given point.
		Destination horizon = null;
		Vec3 destination;
		double gap;
		if (target < 0) {
			// Free-point flights need a place with destinations, finite coordinates and a point
			// inside the world border; otherwise the request is dropped silently.
			if (horizons.isEmpty() || !Double.isFinite(anchorX) || !Double.isFinite(anchorZ)
					|| !level.m_6857_().m_156093_(anchorX, anchorZ))
				return;
			// Fly level, keeping the craft's current height.
			destination = new Vec3(anchorX, craft.m_20186_(), anchorZ);
			gap = 0.0;
		} else {
			if (target >= horizons.size())
				return;
			horizon = horizons.get(target);
			destination = horizon.position();
			gap = arrivalGap(horizon);
		}
		// An empty route means the craft is already at or within 2 blocks of the stop point, so no
		// flight is created.
		List<Vec3> route = route(horizons, horizon, craft.m_20182_(), destination, gap);
		if (route.isEmpty())
			return;

		String name = horizon != null ? horizon.name() : Math.round(anchorX) + ", " + Math.round(anchorZ);
		int color = horizon != null ? horizon.color() : DEFAULT_COLOR;
		Flight flight = new Flight(level.m_46472_().m_135782_(), route, destination, name, color);
		// Replaces any flight the player already had; the map holds at most one flight per player.
		FLIGHTS.put(player.m_20148_(), flight);

		// Look down the first leg and play the launch.
		player.m_7618_(EntityAnchorArgument.Anchor.EYES, route.get(0));
		level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
				SoundEvents.f_11932_, SoundSource.PLAYERS, 2.0F, 0.6F);
		level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
				SoundEvents.f_11736_, SoundSource.PLAYERS, 1.2F, 1.4F);

		sync(player, craft, flight);
	}

	/**
	 * The flight path as a list of fly-to points, or an empty list when the destination is
	 * already within reach. Each obstacle is a bounding sphere the start lies outside of.
	 */
	public static List<Vec3> route(List<Destination> horizons, @Nullable Destination horizon,
			Vec3 from, Vec3 destination, double gap) {
		List<CosmicRoute.Obstacle> obstacles = new ArrayList<>();
		for (Destination other : horizons) {
			if (other == horizon)
				continue;
			CosmicRoute.Obstacle obstacle = new CosmicRoute.Obstacle(other.position(),
					other.kind() == KIND_BLACK_HOLE ? other.radius() + 750.0 : other.radius() + OBSTACLE_MARGIN);
			// Already inside a gravity well: pulling free of it beats any route plan.
			if (from.m_82554_(obstacle.center()) <= obstacle.radius())
				continue;
			obstacles.add(obstacle);
		}
		// Nothing to fly when already at the destination.
		Vec3 toward = destination.m_82546_(from);
		// A near-zero offset is tested first because normalizing it below would give no usable
		// direction.
		if (toward.m_82556_() < 1.0E-4)
			return List.of();
		// Stop short of the destination so the ship never drives into the planet itself.
		Vec3 stop = destination.m_82546_(toward.m_82541_().m_82490_(gap));
		if (stop.m_82557_(from) < 4.0)
			return List.of();
		return CosmicRoute.plan(from, stop, obstacles);
	}

	/** How far out an autopilot run stops for a destination. */
	public static double arrivalGap(Destination horizon) {
		return horizon.kind() == KIND_BLACK_HOLE ? horizon.radius() + BLACK_HOLE_GAP
				: horizon.radius() + ARRIVAL_GAP;
	}

	/** Advances this player's flight by one server tick. */
	static void tick(ServerPlayer player) {
		Flight flight = FLIGHTS.get(player.m_20148_());
		if (flight == null)
			return;
		ServerLevel level = (ServerLevel) player.m_9236_();
		// Changing dimension, dying, spectating or passing MAX_TICKS ends the flight without a
		// message.
		if (!level.m_46472_().m_135782_().equals(flight.dimension) || !player.m_6084_()
				|| player.m_5833_() || ++flight.age > MAX_TICKS) {
			cancel(player, false);
			return;
		}
		// Riding something other than a starship ends the flight.
		Entity craft = craft(player);
		if (craft == player && player.m_20202_() != null) {
			cancel(player, false);
			return;
		}
		// A held sneak pulls the cancel handle; letting go resets it.
		flight.sneak = player.m_6144_() ? flight.sneak + 1 : 0;
		if (flight.sneak >= CANCEL_SNEAK) {
			cancel(player, true);
			return;
		}

		Vec3 position = craft.m_20182_();
		Vec3 waypoint = flight.route.get(flight.waypoint);

		// The charge keeps flying toward the waypoint, then fires the jump by timer.
		if (flight.phase == PHASE_CHARGE) {
			// Spool up into the jump instead of cutting to top speed a moment before it.
			flight.speed = Math.min(CHARGE_SPEED, flight.speed + 0.5);
			// The timer counts down once per tick, so CHARGE_TICKS of 18 means the jump fires on
			// the eighteenth charging tick, while speed climbs by 0.5 per tick up to CHARGE_SPEED.
			if (--flight.timer <= 0) {
				hyperjump(player, craft, flight, level, position, waypoint);
				sync(player, craft, flight);
				// Returning here skips the velocity push below, which would aim back along the
				// pre-jump heading and overwrite the exit velocity just set.
				return; // The jump re-fixed the heading; this tick's push would undo it.
			}
		} else if (flight.phase == PHASE_HYPER && --flight.timer <= 0) {
			flight.phase = PHASE_CRUISE;
		}

		// Advance through waypoints as they come inside reach — the last one is the destination.
		double distance = position.m_82554_(waypoint);
		// Reach grows with speed so a fast craft can't step past a waypoint and then circle back;
		// at a pace of 8 any waypoint within 8 blocks counts as reached.
		if (distance <= Math.max(1.5, flight.speed)) {
			flight.waypoint++;
			if (flight.waypoint >= flight.route.size()) {
				arrive(player, craft, flight, level);
				return;
			}
			waypoint = flight.route.get(flight.waypoint);
			distance = position.m_82554_(waypoint);
		}

		double remaining = flight.remaining(position);

		// Ease the pace, bleeding off near home so the run ends without overshooting.
		if (flight.phase != PHASE_CHARGE) {
			// Target pace is 6% of the remaining distance, clamped to [MIN_SPEED, CRUISE_SPEED]:
			// 1000 blocks out asks for 8, 50 blocks out asks for 3, and under 10 blocks it bottoms
			// at 0.6.
			double wanted = Math.min(CRUISE_SPEED, Math.max(MIN_SPEED, remaining * BRAKING));
			// Speed only rises by ACCELERATION per tick but drops straight to the wanted value, so
			// braking is never delayed behind the ramp.
			flight.speed = flight.speed < wanted
					? Math.min(wanted, flight.speed + ACCELERATION)
					: wanted;

			// The hyper phase keeps its label until its own timer runs out; otherwise this line
			// would relabel it as cruise or approach on the first tick.
			if (flight.phase != PHASE_HYPER)
				flight.phase = flight.age < LAUNCH_TICKS ? PHASE_LAUNCH : remaining < 400 ? PHASE_APPROACH : PHASE_CRUISE;

			// Deep in open space with top speed and a long leg ahead — burn the jump's tail.
			if (flight.phase == PHASE_CRUISE && flight.speed >= CRUISE_SPEED - 0.4 && distance > 3200.0) {
				flight.phase = PHASE_CHARGE;
				flight.timer = CHARGE_TICKS;
				level.m_6263_(null, craft.m_20185_(), craft.m_20186_(), craft.m_20189_(),
						SoundEvents.f_11739_, SoundSource.PLAYERS, 2.0F, 0.5F);
				sync(player, craft, flight);
			}
		}

		// The step is capped at the distance left, so the final tick lands on the waypoint instead
		// of beyond it.
		Vec3 velocity = waypoint.m_82546_(position).m_82541_().m_82490_(Math.min(distance, flight.speed));
		push(player, craft, velocity);

		level.m_8767_(flight.phase == PHASE_CHARGE ? ParticleTypes.f_175830_ : ParticleTypes.f_123810_,
				craft.m_20185_(), craft.m_20186_() + craft.m_20206_() * 0.5, craft.m_20189_(),
				flight.phase == PHASE_CHARGE ? 10 : 4, 0.25, 0.25, 0.25, 0.01);
		// Routine ticks reach trackers only every fifth tick; the player always gets the update.
		sync(player, craft, flight, flight.age % 5 == 0);
	}

	/** Bursts through the long leg's tail, leaving the near approach as a brief glide. */
	private static void hyperjump(ServerPlayer player, Entity craft, Flight flight, ServerLevel level,
			Vec3 position, Vec3 waypoint) {
		Vec3 heading = waypoint.m_82546_(position).m_82541_();
		Vec3 exit = waypoint.m_82546_(heading.m_82490_(HYPER_EXIT));

		level.m_8767_(ParticleTypes.f_123747_, position.f_82479_, position.f_82480_ + 1.0, position.f_82481_,
				1, 0, 0, 0, 0);
		level.m_6263_(null, position.f_82479_, position.f_82480_, position.f_82481_,
				SoundEvents.f_12519_, SoundSource.PLAYERS, 2.5F, 0.7F);

		teleport(player, craft, level, exit);

		// Come out at cruise pace, heading straight for the waypoint.
		flight.phase = PHASE_HYPER;
		flight.timer = HYPER_TICKS;
		flight.speed = CRUISE_SPEED;
		push(player, craft, heading.m_82490_(CRUISE_SPEED));

		level.m_8767_(ParticleTypes.f_123747_, exit.f_82479_, exit.f_82480_ + 1.0, exit.f_82481_,
				1, 0, 0, 0, 0);
		level.m_6263_(null, exit.f_82479_, exit.f_82480_, exit.f_82481_,
				SoundEvents.f_12521_, SoundSource.PLAYERS, 1.2F, 1.6F);
	}

	/** Settles at the destination and clears the HUD for everyone watching. */
	private static void arrive(ServerPlayer player, Entity craft, Flight flight, ServerLevel level) {
		// The flight is removed before the final sync so a later tick can't act on it; the packet
		// still uses the object to send PHASE_OFF.
		FLIGHTS.remove(player.m_20148_());
		push(player, craft, Vec3.f_82478_);
		player.m_7618_(EntityAnchorArgument.Anchor.EYES, flight.target);
		Vec3 at = craft.m_20182_();
		level.m_8767_(ParticleTypes.f_123747_, at.f_82479_, at.f_82480_ + 1.0, at.f_82481_, 1, 0, 0, 0, 0);
		level.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_,
				SoundEvents.f_11738_, SoundSource.PLAYERS, 1.5F, 1.6F);
		flight.phase = PHASE_OFF;
		sync(player, craft, flight);
		SpaceTravel.warn(player, "message.palladiumcosmos.autopilot.arrived", displayName(flight.name));
	}

	/** Cuts the drive, stopping the craft if it is still in the flight's dimension. */
	static void cancel(ServerPlayer player, boolean tell) {
		Flight flight = FLIGHTS.remove(player.m_20148_());
		if (flight == null)
			return;
		Entity craft = craft(player);
		// The craft is only stopped in the flight's dimension; after a dimension change its
		// velocity is left alone.
		if (player.m_9236_().m_46472_().m_135782_().equals(flight.dimension))
			push(player, craft, Vec3.f_82478_);
		flight.phase = PHASE_OFF;
		sync(player, craft, flight);
		if (tell)
			SpaceTravel.warn(player, "message.palladiumcosmos.autopilot.cancelled");
	}

	/** Drops a player's flight with no client handshake. */
	static void forget(Player player) {
		FLIGHTS.remove(player.m_20148_());
	}

	/** Sets the flown craft's velocity and clears fall distance for craft and player. */
	private static void push(ServerPlayer player, Entity craft, Vec3 velocity) {
		craft.m_20256_(velocity);
		craft.f_19864_ = true;
		player.f_19864_ = true;
		craft.f_19789_ = 0f;
		player.f_19789_ = 0f;
	}

	/** Moves the flown craft, or the player itself on foot, across an instant jump. */
	private static void teleport(ServerPlayer player, Entity craft, ServerLevel level, Vec3 to) {
		// An on-foot player needs the player teleport method; a ridden craft is moved directly.
		if (craft == player)
			player.m_8999_(level, to.f_82479_, to.f_82480_, to.f_82481_, player.m_146908_(), player.m_146909_());
		else
			craft.m_6021_(to.f_82479_, to.f_82480_, to.f_82481_);
	}

	/** Sends the HUD state; {@code tracking} also reaches whoever is tracking the player. */
	private static void sync(ServerPlayer player, Entity craft, Flight flight) {
		sync(player, craft, flight, true);
	}

	private static void sync(ServerPlayer player, Entity craft, Flight flight, boolean tracking) {
		// An ended flight reports zero distance and zero velocity so the HUD stops.
		double remaining = flight.phase == PHASE_OFF ? 0 : flight.remaining(craft.m_20182_());
		// The craft's velocity gives tracking clients a pace to interpolate.
		Vec3 velocity = flight.phase == PHASE_OFF ? Vec3.f_82478_ : craft.m_20184_();
		PalladiumCosmos.CHANNEL.send(tracking
						? PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player)
						: PacketDistributor.PLAYER.with(() -> player),
				new PalladiumCosmos.FlightPacket(craft.m_19879_(), player.m_19879_(), flight.phase, flight.name,
						flight.color, (float) remaining, flight.eta(craft.m_20182_()),
						(float) velocity.f_82479_, (float) velocity.f_82480_, (float) velocity.f_82481_));
	}

	private static Entity craft(ServerPlayer player) {
		// Only a Starship counts as a craft; in any other case the player is flown on foot.
		return player.m_20202_() instanceof Starship ship ? ship : player;
	}

	static boolean isWarping(Player player) {
		return FLIGHTS.containsKey(player.m_20148_());
	}
}
