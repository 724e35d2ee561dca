package net.zenravia.palladiumcosmos;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Game rule that, with the viltrumiteflight mod installed, mutes power-granted
 * flight attributes and grants vanilla mayfly in their place; plus reflective
 * helpers that read that mod's flight state and Palladium's accessories.
 */
public final class ViltrumiteFlightRule {

    /**
     * Stays null until init runs; tick treats null as the rule being off.
     */
    public static GameRules.Key<GameRules.BooleanValue> RULE;

    /** Whether the viltrumiteflight mod is loaded. */
    static final boolean INSTALLED = ModList.get().isLoaded("viltrumiteflight");

    /** Id of the modifier that mutes power-granted flight attributes. */
    private static final UUID MUTE = UUID.fromString("5c1e9b7a-3f42-4d6e-9a8b-2f7c0d4e1a93");
    /**
     * Entity tag marking mayfly that this class granted, so only that grant is ever taken back.
     */
    private static final String GRANTED = "palladiumcosmos.viltrumite_mayfly";

    /** Palladium's and Dreyse Heroes' flight attributes that get muted. */
    private static final List<ResourceLocation> FLIGHT_ATTRIBUTES = List.of(
            new ResourceLocation("palladium", "flight_speed"),
            new ResourceLocation("palladium", "levitation_speed"),
            new ResourceLocation("dreyse_heroes", "flight_speed"),
            new ResourceLocation("dreyse_heroes", "levitation_speed"));

    /** Throttle at or above which gentle flight counts as drilling. */
    private static final float DRILL_THROTTLE = 0.6F;

    private ViltrumiteFlightRule() {}

    static void init() {
        RULE = GameRules.m_46189_("viltrumiteFlightForAll", GameRules.Category.PLAYER,
                GameRules.BooleanValue.m_46250_(false));
    }

    static void tick(ServerPlayer player) {
        boolean rule = INSTALLED && !player.m_5833_() && RULE != null
                && player.m_9236_().m_46469_().m_46207_(RULE);
        // The mute and the mayfly apply only to players whose flight comes from power attributes.
        boolean lesser = rule && hasPowerFlight(player);

        // Mute every flight attribute while the rule applies; lift the mute once it doesn't.
        for (ResourceLocation id : FLIGHT_ATTRIBUTES) {
            AttributeInstance instance = attribute(player, id);
            if (instance == null) {
                continue;
            }
            boolean muted = instance.m_22111_(MUTE) != null;
            if (lesser && !muted) {
                // A multiplier of -1 on the total value brings the attribute to 0.
                instance.m_22118_(new AttributeModifier(MUTE, "palladiumcosmos:viltrumite_flight",
                        -1.0, AttributeModifier.Operation.MULTIPLY_TOTAL));
            } else if (!lesser && muted) {
                instance.m_22120_(MUTE);
            }
        }

        // Grant vanilla mayfly instead, tagged so it can be taken back when the rule no longer applies.
        boolean creative = player.m_7500_();
        if (lesser && !creative) {
            // The tag is set before mayfly, so the grant can be revoked even if the rule turns
            // off.
            if (!player.m_19880_().contains(GRANTED)) {
                player.m_20049_(GRANTED);
            }
            if (!player.m_150110_().f_35936_) {
                player.m_150110_().f_35936_ = true;
                player.m_6885_();
            }
        } else if (player.m_19880_().contains(GRANTED)) {
            player.m_20137_(GRANTED);
            // Creative players keep their own flight; only the tag is removed.
            if (!creative) {
                player.m_150110_().f_35936_ = false;
                player.m_150110_().f_35935_ = false;
                player.m_6885_();
            }
        }
    }

    /**
     * Keeps a granted player's mayfly on and their vanilla flying flag in step
     * with the viltrumiteflight flight state.
     */
    public static void afterPlayerTick(Player player) {
        if (!(player instanceof ServerPlayer sp)
                || !sp.m_19880_().contains(GRANTED) || sp.m_7500_() || sp.m_5833_()) {
            return;
        }
        Abilities abilities = sp.m_150110_();
        boolean soar = flying(sp);
        // The abilities packet is sent only when something actually changed.
        if (!abilities.f_35936_ || abilities.f_35935_ != soar) {
            abilities.f_35936_ = true;
            abilities.f_35935_ = soar;
            sp.m_6885_();
        }
    }

    /** Flying through the viltrumiteflight mod without being a Viltrumite. */
    public static boolean gentle(Player player) {
        return INSTALLED && flying(player) && !ViltrumiteRace.of(player);
    }

    /** Gentle flight with the throttle at or above {@link #DRILL_THROTTLE}. */
    public static boolean gentleDrilling(Player player) {
        return gentle(player) && throttle(player, 1.0F) >= DRILL_THROTTLE;
    }

    /** Whether the viltrumiteflight flight state is anything other than its first (grounded) value. */
    public static boolean flying(Player player) {
        if (!INSTALLED || !lookup()) {
            return false;
        }
        try {
            Object state = stateMethod.invoke(player);
            // Any enum value other than the first counts as flying; a result that isn't an enum
            // counts as not flying.
            return state instanceof Enum<?> e && e.ordinal() != 0;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
    }

    /**
     * The player's movement: the position delta since the last tick for players
     * this client does not control, the delta movement everywhere else.
     */
    public static Vec3 motion(Player player) {
        // On the client, delta movement is not kept for players the client doesn't control, so
        // their displacement since the last tick is used.
        if (player.m_9236_().m_5776_() && !player.m_7578_()) {
            return new Vec3(player.m_20185_() - player.f_19854_,
                    player.m_20186_() - player.f_19855_,
                    player.m_20189_() - player.f_19856_);
        }
        return player.m_20184_();
    }

    /** The viltrumiteflight mod's interpolated flight throttle, or 0 when it cannot be read. */
    public static float throttle(Player player, float partialTick) {
        if (!INSTALLED || !lookup()) {
            return 0.0F;
        }
        try {
            // A non-Float result throws a ClassCastException, caught below as 0.
            return (Float) throttleMethod.invoke(player, partialTick);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return 0.0F;
        }
    }

    private static Method stateMethod;
    private static Method throttleMethod;
    private static boolean looked;

    private static synchronized boolean lookup() {
        if (!looked) {
            // Marked looked before trying, so a failed lookup is never retried and both handles
            // stay null.
            looked = true;
            try {
                stateMethod = Player.class.getMethod("getFlightState");
                throttleMethod = Player.class.getMethod("getLerpedFlightThrottle", float.class);
            } catch (NoSuchMethodException | RuntimeException e) {
                stateMethod = null;
                throttleMethod = null;
            }
        }
        return stateMethod != null && throttleMethod != null;
    }

    /** Accessory that selects the standard flight visual. */
    private static final String STANDARD = "palladiumcosmos:standard_flight";

    // Reflective handles into Palladium's accessory system.
    private static Method accessoryData;
    private static Method accessoryNbt;
    private static boolean accessoryLooked;

    /**
     * Whether the standard flight visual applies: flying with muted flight
     * attributes and the standard-flight accessory chosen.
     */
    public static boolean standardVisual(Player player) {
        return INSTALLED && flying(player) && muted(player) && choseAccessory(player, STANDARD);
    }

    /** Whether the player has chosen the given accessory in any slot. */
    static boolean choseAccessory(Player player, String accessory) {
        if (!lookupAccessories()) {
            return false;
        }
        try {
            Object data = ((Optional<?>) accessoryData.invoke(null, player)).orElse(null);
            if (data == null) {
                return false;
            }
            CompoundTag nbt = (CompoundTag) accessoryNbt.invoke(data);
            for (String slot : nbt.m_128431_()) {
                // Tag type 8 is a string list; slots stored as anything else read as empty lists.
                ListTag chosen = nbt.m_128437_(slot, 8);
                for (int i = 0; i < chosen.size(); i++) {
                    if (accessory.equals(chosen.m_128778_(i))) {
                        return true;
                    }
                }
            }
            return false;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
    }

    private static synchronized boolean lookupAccessories() {
        if (!accessoryLooked) {
            accessoryLooked = true;
            try {
                Class<?> accessory = Class.forName("net.threetag.palladium.accessory.Accessory");
                accessoryData = accessory.getMethod("getPlayerData", Player.class);
                accessoryNbt = Class.forName("net.threetag.palladium.accessory.AccessoryPlayerData")
                        .getMethod("toNBT");
            } catch (ReflectiveOperationException | RuntimeException e) {
                // If the second lookup fails, accessoryNbt stays null, and the check below still
                // reports failure.
                accessoryData = null;
            }
        }
        return accessoryData != null && accessoryNbt != null;
    }

    /** Whether any of the player's flight attributes carries our mute modifier. */
    public static boolean muted(Player player) {
        for (ResourceLocation id : FLIGHT_ATTRIBUTES) {
            AttributeInstance instance = attribute(player, id);
            if (instance != null && muted(instance)) {
                return true;
            }
        }
        return false;
    }

    /** Whether our mute modifier is on the attribute. */
    static boolean muted(AttributeInstance instance) {
        return instance.m_22111_(MUTE) != null;
    }

    /**
     * Whether any flight attribute's base value plus its additions is positive;
     * multipliers, our mute included, are not counted.
     */
    private static boolean hasPowerFlight(ServerPlayer player) {
        for (ResourceLocation id : FLIGHT_ATTRIBUTES) {
            AttributeInstance instance = attribute(player, id);
            if (instance == null) {
                continue;
            }
            // Multipliers are left out so that the mute's -1 cannot hide the power flight it was
            // meant to replace.
            double boost = instance.m_22115_();
            for (AttributeModifier modifier : instance.m_22122_()) {
                if (modifier.m_22217_() == AttributeModifier.Operation.ADDITION) {
                    boost += modifier.m_22218_();
                }
            }
            if (boost > 0.0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The attribute's value computed in the usual modifier order, but leaving
     * out our mute modifier.
     */
    public static double unmutedValue(Player player, ResourceLocation id) {
        AttributeInstance instance = attribute(player, id);
        if (instance == null) {
            return 0.0;
        }
        double value = instance.m_22115_();
        for (AttributeModifier modifier : instance.m_22122_()) {
            if (modifier.m_22217_() == AttributeModifier.Operation.ADDITION) {
                value += modifier.m_22218_();
            }
        }
        // Base multipliers scale the value after additions, not the running total.
        double base = value;
        for (AttributeModifier modifier : instance.m_22122_()) {
            if (modifier.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) {
                value += base * modifier.m_22218_();
            }
        }
        for (AttributeModifier modifier : instance.m_22122_()) {
            if (modifier.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL
                    && !MUTE.equals(modifier.m_22209_())) {
                value *= 1.0 + modifier.m_22218_();
            }
        }
        // Clamped to the attribute's own range, as for the real value.
        return instance.m_22099_().m_6740_(value);
    }

    private static AttributeInstance attribute(Player player, ResourceLocation id) {
        Attribute attribute = ForgeRegistries.ATTRIBUTES.getValue(id);
        // Null when the attribute isn't registered, as when its mod is absent, or when the player
        // lacks it.
        return attribute == null ? null : player.m_21051_(attribute);
    }
}
