package net.zenravia.palladiumcosmos;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.lointain.cosmos.network.CosmosModVariables;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Space travel: the space dimensions, the flight boosts that apply there, and
 * the way you leave a planet.
 *
 * A dimension is a space if it comes from a space-related mod (cosmos,
 * ad_astra, corewithstuff) or ships with this mod. In space the flight-speed
 * attributes get a multiplier modifier; outside space the modifier is removed.
 */
@Mod.EventBusSubscriber(modid = "palladiumcosmos", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SpaceTravel {
	/** Namespaces whose dimensions count as space. */
	private static final Set<String> SPACE_NAMESPACES = Set.of(
		"cosmos", "ad_astra", "corewithstuff");

	/** Space dimensions that ship with this mod. */
	private static final Set<ResourceLocation> OWN_SPACES = Set.of(
		new ResourceLocation("palladiumcosmos", "marvel_space"),
		new ResourceLocation("palladiumcosmos", "dc_space"),
		new ResourceLocation("palladiumcosmos", "andromeda_space"));

	public static boolean isSpace(ResourceLocation dimension) {
		// A whole namespace counts as space, so every dimension from those mods is treated as
		// space, not just named ones.
		return SPACE_NAMESPACES.contains(dimension.m_135827_()) || OWN_SPACES.contains(dimension);
	}

	/** Corewithstuff's own space dimensions plus every space world of this mod.
	 *  AdAstra worlds are not included. */
	public static boolean isCoreWithStuffSpace(ResourceLocation dimension) {
		return dimension.m_135827_().equals("corewithstuff") || OWN_SPACES.contains(dimension);
	}

	/** Fly-speed boosts applied in space, and removed outside of it. */
	private static final Map<ResourceLocation, Double> FLIGHT_BOOSTS = Map.of(
		new ResourceLocation("palladium", "flight_speed"), 3.0,
		new ResourceLocation("palladium", "flight_sprint_speed"), 3.0,
		new ResourceLocation("dreyse_heroes", "flight_speed"), 1.0);

	/**
	 * A fixed id lets the tick handler find and remove exactly its own modifier, and keeps it from
	 * being added twice.
	 */
	private static final UUID BOOST_UUID = UUID.fromString("7f3a1c62-9d84-4b0e-8f21-5c6ab0d31e47");

	/** The Marvel galaxy: this mod's Marvel space, sun and Asgard, plus the
	 *  infinity mod's vormir, morag and svartelheim. */
	private static final Set<ResourceLocation> MARVEL_GALAXY = Set.of(
		new ResourceLocation("palladiumcosmos", "marvel_space"),
		new ResourceLocation("palladiumcosmos", "marvel_sun"),
		new ResourceLocation("palladiumcosmos", "asgard"),
		new ResourceLocation("infinity", "vormir"),
		new ResourceLocation("infinity", "morag"),
		new ResourceLocation("infinity", "svartelheim"));

	public static boolean isMarvelGalaxy(ResourceLocation dimension) {
		return MARVEL_GALAXY.contains(dimension);
	}

	/** Powers of Superman's line. */
	private static final Set<String> SUPERMAN_POWERS = Set.of(
		"superman", "kryptonian", "superman_legends", "supergirl_legends");

	/** Ticks between solar charges for a Superman in space. */
	private static final int SOLAR_CHARGE_INTERVAL = 20;

	/**
	 * Charges the powerborne solar bar through a single
	 * {@code /energybar value add}, only when powerborne is loaded and its
	 * energybar command is registered.
	 */
	private static void chargeSolar(ServerPlayer player) {
		if (!OriginStone.hasPower(player, "superman") || !ModList.get().isLoaded("powerborne")) return;
		// The energybar command is looked up first because running an unknown command would only
		// produce an error.
		var root = player.f_8924_.m_129892_().m_82094_().getRoot();
		if (root.getChild("energybar") == null) return;
		// Runs at permission level 4 and silenced, as the player, so @s targets them.
		player.f_8924_.m_129892_().m_230957_(
			player.m_20203_().m_81325_(4).m_81324_(),
			"energybar value add @s powerborne:superman solar_bar 3");
	}

	private static final UUID MARVEL_BOOST_UUID = UUID.fromString("2b8e6a71-4f3d-4c9a-9e2b-6a1d7c5f803e");
	/** Attribute multipliers for Superman's line inside the Marvel galaxy. */
	private static final Map<Attribute, Double> MARVEL_AMPLIFY = Map.of(
		Attributes.f_22281_, 2.0,
		Attributes.f_22279_, 1.0);

	/**
	 * Outward exits by origin planet: the space dimension and drop coordinates
	 * for palladiumcosmos worlds. Everything else asks cosmos.
	 */
	private static final Map<ResourceLocation, Exit> OWN_EXITS = Map.<ResourceLocation, Exit>ofEntries(
	exit("viltrum",       "andromeda_space",   840,  460,     0),
	exit("krypton",       "dc_space",       -11220,  380,  8000),
	exit("oa",            "dc_space",          860,  500,     0),
	exit("apokolips",     "dc_space",        11800,  320, -9000),
	exit("qward",         "dc_space",       -10440,  340, -9000),
	exit("odym",          "dc_space",        12540,  420,  9000),
	exit("korugar",       "dc_space",          800,  380,-15000),
	exit("ysmault",       "dc_space",          800,  360, 15000),
	exit("okaara",        "dc_space",       -16200,  300,     0),
	exit("zamaron",       "dc_space",        17800,  440,     0),
	exit("nok",           "dc_space",        -6200,  400, 17000),
	exit("ryut",          "dc_space",         7800,  300,-17000));

	private static Map.Entry<ResourceLocation, Exit> exit(String planet, String space,
														  double x, double y, double z) {
		return Map.entry(
			new ResourceLocation("palladiumcosmos", planet),
			new Exit(ResourceKey.m_135785_(
				Registries.f_256858_, new ResourceLocation("palladiumcosmos", space)),
				new Vec3(x, y, z)));
	}

	/** The height you launch from. */
	private static final double LAUNCH_MIN_Y = 500;

	private SpaceTravel() {
	}

	/** Lift the player to space if allowed, or raise the starship they ride. */
	public static void launch(ServerPlayer player) {
		if (player.m_5833_()) return;
		if (player.m_20202_() instanceof Starship ship) {
			// A ridden starship is checked before the no-vehicle rule below, which would otherwise
			// reject every rider.
			if (ship.m_20186_() < LAUNCH_MIN_Y) warn(player, "message.palladiumcosmos.too_low", (int) LAUNCH_MIN_Y);
			else if (!ship.ascend()) warn(player, "message.palladiumcosmos.no_space");
			return;
		}
		// Riding anything other than a starship blocks launch outright.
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
		// The exit may name a dimension not loaded on this server, which also counts as no space.
		ServerLevel target = exit == null ? null : level.m_7654_().m_129880_(exit.dimension());
		if (target == null) {
			warn(player, "message.palladiumcosmos.no_space");
			return;
		}
		// keep the look angle
		player.m_8999_(target, exit.position().f_82479_, exit.position().f_82480_,
			exit.position().f_82481_, player.m_146908_(), player.m_146909_());
	}

	/** Where a planet's sky leads: its own space world if it has one, else
	 *  the destination cosmos's collision map holds for the planet, with a
	 *  small random offset. */
	@Nullable
	static Exit spaceExit(ServerLevel level) {
		// This mod's own planets take priority over whatever cosmos records for them.
		Exit own = OWN_EXITS.get(level.m_46472_().m_135782_());
		if (own != null) return own;
		var atmospheres = CosmosModVariables.WorldVariables.get(level)
			.atmospheric_collision_data_map;
		String dimension = level.m_46472_().m_135782_().toString();
		if (!atmospheres.m_128441_(dimension)) return null;
		var data = atmospheres.m_128469_(dimension);
		// An unparsable travel_to value yields null and ends the lookup.
		ResourceLocation travelTo = ResourceLocation.m_135820_(data.m_128461_("travel_to"));
		if (travelTo == null) return null;
		var random = level.m_213780_();
		// The offset spreads arrivals by up to 10 blocks sideways and 5 vertically around the
		// stored origin.
		return new Exit(ResourceKey.m_135785_(Registries.f_256858_, travelTo),
			new Vec3(data.m_128459_("origin_x") + Mth.m_216271_(random, -10, 10),
				data.m_128459_("origin_y") + Mth.m_216271_(random, -5, 5),
				data.m_128459_("origin_z") + Mth.m_216271_(random, -10, 10)));
	}

	record Exit(ResourceKey<Level> dimension, Vec3 position) {
	}

	/*
	 * On cosmos's Mars, an airborne player who is neither flying nor riding
	 * may not gain upward speed from one tick to the next.
	 */
	private static final ResourceLocation MARSLANDS =
		new ResourceLocation("cosmos", "marslands");

	/** Last tick's vertical speed, per airborne player on Mars. */
	private static final Map<UUID, Double> LAST_MARS_Y = new ConcurrentHashMap<>();

	private static void fixMarsGravity(ServerPlayer player) {
		UUID id = player.m_20148_();
		if (!player.m_9236_().m_46472_().m_135782_().equals(MARSLANDS)
			|| player.m_150110_().f_35935_
			|| player.m_20202_() != null
			|| player.m_20096_()) {
			// Dropping the entry whenever the rule does not apply means a fresh jump starts
			// without a stale comparison value.
			LAST_MARS_Y.remove(id);
			return;
		}
		double y = player.m_20184_().f_82480_;
		Double last = LAST_MARS_Y.get(id);
		// The 0.001 margin ignores float noise; a real rise is replaced by last tick's speed minus
		// 0.03, so upward speed can only fall.
		if (last != null && y > last + 0.001) {
			// Rising faster than last tick: pull it back below last tick's speed.
			y = last - 0.03;
			Vec3 m = player.m_20184_();
			player.m_20334_(m.f_82479_, y, m.f_82481_);
			// The client moves the player, so it is sent the corrected speed.
			player.f_19864_ = true;
		}
		// Stores the corrected speed, so the next tick compares against what was actually applied.
		LAST_MARS_Y.put(id, y);
	}

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// Acting only in the END phase makes each handler run once per tick, not twice.
		if (event.phase != TickEvent.Phase.END) return;
		if (!(event.player instanceof ServerPlayer player)) return;
		ViltrumiteFlightRule.tick(player);
		CosmicMap.tick(player);
		Landing.tick(player);
		fixMarsGravity(player);

		boolean inSpace = isSpace(player.m_9236_().m_46472_().m_135782_());
		for (Map.Entry<ResourceLocation, Double> entry : FLIGHT_BOOSTS.entrySet()) {
			var instance = attribute(player, entry.getKey());
			if (instance == null) continue;
			boolean boosted = instance.m_22111_(BOOST_UUID) != null;
			// Adds only when missing and removes only when present, so modifiers never stack and
			// leaving space always undoes the boost.
			if (inSpace && !boosted) {
				instance.m_22118_(new AttributeModifier(BOOST_UUID, "palladiumcosmos:space_flight",
					entry.getValue(), AttributeModifier.Operation.MULTIPLY_TOTAL));
			} else if (!inSpace && boosted) {
				instance.m_22120_(BOOST_UUID);
			}
		}
		// Every 20 ticks, about once a second at the normal tick rate.
		if (inSpace && player.f_19797_ % SOLAR_CHARGE_INTERVAL == 0) chargeSolar(player);

		// Superman's line inside the Marvel galaxy gets its attributes amplified.
		boolean amplified = SUPERMAN_POWERS.stream().anyMatch(power -> OriginStone.hasPower(player, power))
			&& MARVEL_GALAXY.contains(player.m_9236_().m_46472_().m_135782_());
		for (Map.Entry<Attribute, Double> entry : MARVEL_AMPLIFY.entrySet()) {
			var instance = player.m_21051_(entry.getKey());
			if (instance == null) continue;
			boolean boosted = instance.m_22111_(MARVEL_BOOST_UUID) != null;
			if (amplified && !boosted) {
				instance.m_22118_(new AttributeModifier(MARVEL_BOOST_UUID, "palladiumcosmos:marvel_amplify",
					entry.getValue(), AttributeModifier.Operation.MULTIPLY_TOTAL));
			} else if (!amplified && boosted) {
				instance.m_22120_(MARVEL_BOOST_UUID);
			}
		}
	}

	/**
	 * A player can fly while creative-flying, riding a starship, flying through
	 * the legends compat, or holding a positive fly-speed attribute (or one the
	 * Viltrumite flight rule has muted).
	 */
	static boolean canFly(Player player) {
		if (player.m_150110_().f_35935_ || player.m_20202_() instanceof Starship) return true;
		if (LegendsCompat.flying(player)) return true;
		for (ResourceLocation id : FLIGHT_BOOSTS.keySet()) {
			var instance = attribute(player, id);
			// A muted attribute counts as flight even though its value is no longer positive.
			if (instance != null && (instance.m_22135_() > 0 || ViltrumiteFlightRule.muted(instance)))
				return true;
		}
		return false;
	}

	private static AttributeInstance attribute(Player player, ResourceLocation id) {
		var attribute = ForgeRegistries.ATTRIBUTES.getValue(id);
		return attribute == null ? null : player.m_21051_(attribute);
	}

	static void warn(ServerPlayer player, String key, Object... args) {
		player.m_5661_(Component.m_237110_(key, args), false);
	}
}
