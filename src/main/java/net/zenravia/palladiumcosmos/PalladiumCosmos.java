/*
 * Registers the mod's network messages, event handlers and content, then adjusts two config files
 * of other mods, all from the mod constructor that Forge calls at load time. Each nested message
 * class follows one pattern: a field constructor, a constructor that decodes from a
 * FriendlyByteBuf, a static encode that writes the fields in the same order the decoder reads
 * them, and a static handle that queues its work on the main thread and marks the message handled.
 * Handlers for client-to-server messages fetch the sender and act through server-side classes.
 * Handlers for server-to-client messages go through DistExecutor to client screens. The shared
 * readCount bounds list sizes before arrays are allocated from them.
 */
package net.zenravia.palladiumcosmos;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import org.slf4j.Logger;

/** Mod entry point: registers the network messages, event handlers and content. */
@Mod(PalladiumCosmos.MOD_ID)
public class PalladiumCosmos {
    public static final String MOD_ID = "palladiumcosmos";
    /**
     * Written to only by patch, for its success and failure messages.
     */
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Both acceptance predicates below require exact string equality with this value, so a peer
     * that reports any other version is refused. Any change to a message's wire layout has to
     * travel together with a new value here.
     */
    private static final String PROTOCOL_VERSION = "1";
    /**
     * The arguments are, in order, the channel name, the version this side reports, the check
     * applied to versions the client accepts and the check applied to versions the server accepts.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(MOD_ID, "main"),
            () -> PROTOCOL_VERSION,
            version -> PROTOCOL_VERSION.equals(version),
            version -> PROTOCOL_VERSION.equals(version));

    /**
     * Runs once while the mod loads, in a fixed order: messages first, then the static init hooks,
     * then the event handler classes and registries, with the two config patches placed between
     * the content registrations.
     */
    public PalladiumCosmos() {
        // The first argument is the discriminator sent on the wire, so both sides must map each
        // number to the same class. Reusing or reordering a number makes one side decode another
        // message's bytes. Each call passes the encoder, the FriendlyByteBuf constructor as
        // decoder, and the handler.
        CHANNEL.registerMessage(0, LaunchPacket.class, LaunchPacket::encode, LaunchPacket::new, LaunchPacket::handle);
        CHANNEL.registerMessage(1, OpenMapPacket.class, OpenMapPacket::encode, OpenMapPacket::new, OpenMapPacket::handle);
        CHANNEL.registerMessage(2, MapDataPacket.class, MapDataPacket::encode, MapDataPacket::new, MapDataPacket::handle);
        CHANNEL.registerMessage(3, WarpPacket.class, WarpPacket::encode, WarpPacket::new, WarpPacket::handle);
        CHANNEL.registerMessage(4, BifrostMenuPacket.class, BifrostMenuPacket::encode, BifrostMenuPacket::new, BifrostMenuPacket::handle);
        CHANNEL.registerMessage(5, BifrostTravelPacket.class, BifrostTravelPacket::encode, BifrostTravelPacket::new, BifrostTravelPacket::handle);
        CHANNEL.registerMessage(6, OriginPacket.class, OriginPacket::encode, OriginPacket::new, OriginPacket::handle);
        CHANNEL.registerMessage(7, PowerMenuPacket.class, PowerMenuPacket::encode, PowerMenuPacket::new, PowerMenuPacket::handle);
        CHANNEL.registerMessage(8, PowerPacket.class, PowerPacket::encode, PowerPacket::new, PowerPacket::handle);
        CHANNEL.registerMessage(9, BoostPacket.class, BoostPacket::encode, BoostPacket::new, BoostPacket::handle);
        CHANNEL.registerMessage(10, CallBifrostPacket.class, CallBifrostPacket::encode, CallBifrostPacket::new, CallBifrostPacket::handle);
        CHANNEL.registerMessage(11, LandingMenuPacket.class, LandingMenuPacket::encode, LandingMenuPacket::new, LandingMenuPacket::handle);
        CHANNEL.registerMessage(12, LandingPacket.class, LandingPacket::encode, LandingPacket::new, LandingPacket::handle);
        CHANNEL.registerMessage(13, MenuOpenPacket.class, MenuOpenPacket::encode, MenuOpenPacket::new, MenuOpenPacket::handle);
        CHANNEL.registerMessage(14, MenuDataPacket.class, MenuDataPacket::encode, MenuDataPacket::new, MenuDataPacket::handle);
        CHANNEL.registerMessage(15, MenuTogglePacket.class, MenuTogglePacket::encode, MenuTogglePacket::new, MenuTogglePacket::handle);
        CHANNEL.registerMessage(16, MenuActionPacket.class, MenuActionPacket::encode, MenuActionPacket::new, MenuActionPacket::handle);
        CHANNEL.registerMessage(17, CurtainPacket.class, CurtainPacket::encode, CurtainPacket::new, CurtainPacket::handle);
        CHANNEL.registerMessage(18, ThorMenuPacket.class, ThorMenuPacket::encode, ThorMenuPacket::new, ThorMenuPacket::handle);
        CHANNEL.registerMessage(19, ThorPacket.class, ThorPacket::encode, ThorPacket::new, ThorPacket::handle);
        CHANNEL.registerMessage(20, LegendsRulePacket.class, LegendsRulePacket::encode, LegendsRulePacket::new, LegendsRulePacket::handle);
        CHANNEL.registerMessage(21, FlightPacket.class, FlightPacket::encode, FlightPacket::new, FlightPacket::handle);

        // Each of these static init hooks is called exactly once, here, before any handler class
        // is put on an event bus.
        VanillaHostileSpawns.init();
        OriginStone.init();
        ModStructures.init();
        ViltrumiteEvents.init();
        ViltrumiteFlightRule.init();
        CosmicEvents.init();
        LegendsCompat.init();

        // Registering a Class object on the Forge bus subscribes its static @SubscribeEvent
        // methods, not instance methods. The loop covers the nine game-event handler classes
        // listed.
        for (Class<?> events : List.of(AbilityTriggers.Events.class, DoomTeleport.Events.class,
                HeroPower.Events.class, LegendsCompat.Events.class, ModStructures.Mirror.class,
                OriginStone.Handout.class, PlanetEater.Events.class, CorpsLantern.Events.class,
                CosmicEvents.Events.class)) {
            // Uses the game event bus (MinecraftForge.EVENT_BUS), in contrast to the mod event bus
            // used for the Registration classes below.
            MinecraftForge.EVENT_BUS.register(events);
        }
        // These two Registration classes go on the mod-specific bus from the loading context,
        // where mod lifecycle events are posted rather than game events.
        FMLJavaModLoadingContext.get().getModEventBus().register(AsgardNpc.Registration.class);
        FMLJavaModLoadingContext.get().getModEventBus().register(HeroPower.Registration.class);
        // Every content holder receives the mod event bus taken from the loading context active
        // during construction. That is why these calls live in the constructor instead of a later
        // event.
        AsgardNpc.ENTITIES.register(FMLJavaModLoadingContext.get().getModEventBus());
        HeroBoss.ENTITIES.register(FMLJavaModLoadingContext.get().getModEventBus());
        CorpsLantern.ENTITIES.register(FMLJavaModLoadingContext.get().getModEventBus());
        CosmicBoss.ENTITIES.register(FMLJavaModLoadingContext.get().getModEventBus());
        Starship.register(FMLJavaModLoadingContext.get().getModEventBus());
        ModBlocks.register(FMLJavaModLoadingContext.get().getModEventBus());
        // Both patches run synchronously inside the constructor. Because patch catches every
        // exception, a broken or unreadable config file never stops the mod from loading.
        quietViltrumiteRace();
        enableCoreSpaceTravel();
        City.register(FMLJavaModLoadingContext.get().getModEventBus());
        LanternMonument.register(FMLJavaModLoadingContext.get().getModEventBus());
        LanternBeacon.register(FMLJavaModLoadingContext.get().getModEventBus());
        QwardForge.register(FMLJavaModLoadingContext.get().getModEventBus());
        OdymBattery.register(FMLJavaModLoadingContext.get().getModEventBus());
        LanternShrine.register(FMLJavaModLoadingContext.get().getModEventBus());
    }

    /** Turns off the Viltrumite-race question and the default Viltrumite race in the Viltrumite config. */
    private static void quietViltrumiteRace() {
        // Both keys are forced to false, and each only if it already exists in the file.
        patch("viltrumitecore.json", false, "shouldAskRace", "isViltrumiteByDefault");
    }

    /** Turns on the space_travel feature in the Core features config. */
    private static void enableCoreSpaceTravel() {
        // A single key is forced to true, again only if the file already contains it.
        patch("corewithstuff-features.json", true, "space_travel");
    }

    /** Sets the named boolean keys in a Core config file, creating nothing else. */
    private static void patch(String fileName, boolean value, String... keys) {
        // The name is resolved against the Forge config directory, so only files directly inside
        // it are touched.
        Path file = FMLPaths.CONFIGDIR.get().resolve(fileName);
        // A missing file is skipped silently: nothing is created and nothing is logged.
        if (!Files.exists(file)) {
            return;
        }
        try {
            // Reads and parses the whole file. If the root is not a JSON object, getAsJsonObject
            // throws, and the catch below logs it.
            JsonObject config = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            boolean changed = false;
            for (String key : keys) {
                // Absent keys are skipped, so the method never adds a key. Example with value
                // false: shouldAskRace=true and isViltrumiteByDefault=false means only
                // shouldAskRace is changed, changed becomes true and the file is written. If
                // getAsBoolean throws on a non-primitive value, the loop aborts before the write,
                // so nothing in that file changes.
                if (config.has(key) && config.get(key).getAsBoolean() != value) {
                    config.addProperty(key, value);
                    changed = true;
                }
            }
            // Writes only when at least one value differed. A second launch therefore finds
            // everything matching and neither rewrites the file nor logs. When it does write, the
            // whole file is replaced with Gson's pretty-printed form of the parsed object.
            if (changed) {
                Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(config));
                // The message lists every requested key, including any that already matched or
                // were absent, not just the ones actually changed.
                LOGGER.info("{}: {} ajustado para {}.", fileName, String.join(", ", keys), value);
            }
        } catch (Exception failure) {
            // Any failure here, whether I/O, parsing or type access, ends as a warning with the
            // exception's toString. Nothing is rethrown.
            LOGGER.warn("Nao deu para ajustar {}: {}", fileName, failure.toString());
        }
    }

    /** Reads an entry count; every entry takes at least one byte, so it cannot exceed the bytes left. */
    private static int readCount(FriendlyByteBuf buffer) {
        // The count is read with m_130242_, the same read the decoders use for their other integer
        // fields.
        int count = buffer.m_130242_();
        // Rejecting a negative count, or one larger than the bytes left, stops a malformed message
        // from sizing a large array or list. Example: with 4 readable bytes, a count of 10 throws
        // DecoderException, while a count of 4 passes.
        if (count < 0 || count > buffer.readableBytes()) {
            throw new io.netty.handler.codec.DecoderException(
                    "Count " + count + " exceeds the remaining " + buffer.readableBytes() + " bytes");
        }
        return count;
    }

    /** Client asks for the cosmos map. */
    public static class OpenMapPacket {
        public OpenMapPacket() {}
        /**
         * There is no payload, so decoding reads nothing and encode writes nothing; the message's
         * id alone carries the request.
         */
        public OpenMapPacket(FriendlyByteBuf buffer) {}
        public static void encode(OpenMapPacket message, FriendlyByteBuf buffer) {}
        /**
         * enqueueWork moves the body onto the main server thread, where world access belongs. The
         * handler itself returns at once.
         */
        public static void handle(OpenMapPacket message, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                // A null sender means the message did not arrive from a player connection, so
                // there is nobody to answer.
                if (player == null) return;
                // Destinations are looked up for the level returned by the player's m_9236_, which
                // is cast to ServerLevel.
                java.util.List<CosmicMap.Destination> found =
                        CosmicMap.destinations((net.minecraft.server.level.ServerLevel) player.m_9236_());
                // When no destination is found, the player gets a warning with the no_map
                // translation key and no MapDataPacket is sent, so no map screen opens.
                if (found.isEmpty()) {
                    SpaceTravel.warn(player, "message.palladiumcosmos.no_map");
                    return;
                }
                // The reply goes only to the requesting player. It carries the string from the
                // m_46472_/m_135782_ chain on the player's level together with the found list.
                CHANNEL.send(net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> player),
                        new MapDataPacket(player.m_9236_().m_46472_().m_135782_().toString(), found));
            });
            // The message is marked handled right away; the queued work runs later on the main
            // thread. The same two-step ending is used by every handler in this class.
            context.setPacketHandled(true);
        }
    }

    /** Server sends the cosmos map to the screen. */
    public static class MapDataPacket {
        /**
         * The level identifier string that OpenMapPacket put in the reply.
         */
        public final String dimension;
        public final java.util.List<CosmicMap.Destination> destinations;

        public MapDataPacket(String dimension, java.util.List<CosmicMap.Destination> destinations) {
            this.dimension = dimension;
            this.destinations = destinations;
        }

        /**
         * Decoding order is dimension string, then count, then that many Destination entries,
         * matching encode.
         */
        public MapDataPacket(FriendlyByteBuf buffer) {
            this.dimension = buffer.m_130277_();
            int count = buffer.m_130242_();
            // The initial capacity is clamped between 0 and the readable bytes, so the count alone
            // cannot force a large allocation. A negative count gives capacity 0 and an empty
            // list, because the loop below does not run.
            java.util.List<CosmicMap.Destination> read =
                    new java.util.ArrayList<>(Math.max(0, Math.min(count, buffer.readableBytes())));
            for (int i = 0; i < count; i++) {
                read.add(CosmicMap.Destination.read(buffer));
            }
            this.destinations = read;
        }

        public static void encode(MapDataPacket message, FriendlyByteBuf buffer) {
            buffer.m_130070_(message.dimension);
            buffer.m_130130_(message.destinations.size());
            for (CosmicMap.Destination destination : message.destinations) {
                destination.write(buffer);
            }
        }

        /**
         * unsafeRunWhenOn runs the inner supplier only on the physical client, so CosmicMapScreen
         * is never loaded on a dedicated server. The double lambda is the shape that method
         * requires.
         */
        public static void handle(MapDataPacket message, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> net.minecraftforge.fml.DistExecutor.unsafeRunWhenOn(
                    net.minecraftforge.api.distmarker.Dist.CLIENT,
                    () -> () -> net.zenravia.palladiumcosmos.client.CosmicMapScreen.open(message)));
            context.setPacketHandled(true);
        }
    }

    /** Client asks to warp to a map destination. */
    public static class WarpPacket {
        public final int index;
        public final double x;
        public final double z;

        /**
         * With only an index, the coordinates are sent as 0 and 0.
         */
        public WarpPacket(int index) {
            this(index, 0, 0);
        }

        public WarpPacket(int index, double x, double z) {
            this.index = index;
            this.x = x;
            this.z = z;
        }

        /**
         * Reads the index first, then x and z as doubles, the same order encode writes them.
         */
        public WarpPacket(FriendlyByteBuf buffer) {
            this.index = buffer.m_130242_();
            this.x = buffer.readDouble();
            this.z = buffer.readDouble();
        }

        public static void encode(WarpPacket message, FriendlyByteBuf buffer) {
            buffer.m_130130_(message.index);
            buffer.writeDouble(message.x);
            buffer.writeDouble(message.z);
        }

        public static void handle(WarpPacket message, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                // The index and coordinates are passed to CosmicMap.warp exactly as received.
                if (player != null) CosmicMap.warp(player, message.index, message.x, message.z);
            });
            context.setPacketHandled(true);
        }
    }

    /** Show the Bifrost destination screen. */
    public static class BifrostMenuPacket {
        public final java.util.List<net.zenravia.palladiumcosmos.AsgardNpc.Stop> stops;
        /**
         * Sent along with the stops to the client screen. The screen later returns it in
         * BifrostTravelPacket, where it chooses the travel handler.
         */
        public final boolean doom;

        /**
         * Without a doom flag, the menu is built as a normal Bifrost menu (doom false).
         */
        public BifrostMenuPacket(java.util.List<net.zenravia.palladiumcosmos.AsgardNpc.Stop> stops) {
            this(stops, false);
        }

        public BifrostMenuPacket(java.util.List<net.zenravia.palladiumcosmos.AsgardNpc.Stop> stops, boolean doom) {
            this.stops = stops;
            this.doom = doom;
        }

        /**
         * On the wire the doom flag comes before the count, even though it is declared second.
         * encode uses the same order.
         */
        public BifrostMenuPacket(FriendlyByteBuf buffer) {
            this.doom = buffer.readBoolean();
            int count = buffer.m_130242_();
            java.util.List<net.zenravia.palladiumcosmos.AsgardNpc.Stop> read =
                    new java.util.ArrayList<>(Math.max(0, Math.min(count, buffer.readableBytes())));
            for (int i = 0; i < count; i++) {
                read.add(net.zenravia.palladiumcosmos.AsgardNpc.Stop.read(buffer));
            }
            this.stops = read;
        }

        public static void encode(BifrostMenuPacket message, FriendlyByteBuf buffer) {
            buffer.writeBoolean(message.doom);
            buffer.m_130130_(message.stops.size());
            for (net.zenravia.palladiumcosmos.AsgardNpc.Stop stop : message.stops) stop.write(buffer);
        }

        /**
         * Opens BifrostScreen only on the physical client, through DistExecutor.
         */
        public static void handle(BifrostMenuPacket message, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> net.minecraftforge.fml.DistExecutor.unsafeRunWhenOn(
                    net.minecraftforge.api.distmarker.Dist.CLIENT,
                    () -> () -> net.zenravia.palladiumcosmos.client.BifrostScreen.open(message)));
            context.setPacketHandled(true);
        }
    }

    /** Traveler chose a Bifrost or Doom stop. */
    public static class BifrostTravelPacket {
        public final int index;
        public final boolean doom;
        public BifrostTravelPacket(int index, boolean doom) { this.index = index; this.doom = doom; }
        public BifrostTravelPacket(FriendlyByteBuf buffer) {
            this.index = buffer.m_130242_();
            this.doom = buffer.readBoolean();
        }
        public static void encode(BifrostTravelPacket message, FriendlyByteBuf buffer) {
            buffer.m_130130_(message.index);
            buffer.writeBoolean(message.doom);
        }
        public static void handle(BifrostTravelPacket message, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                // With doom true the index goes to DoomTeleport.travel; with false it goes to
                // AsgardNpc.travel. For example, (2, true) reaches only DoomTeleport. A null
                // sender reaches neither.
                if (player != null && message.doom) {
                    DoomTeleport.travel(player, message.index);
                } else if (player != null) {
                    net.zenravia.palladiumcosmos.AsgardNpc.travel(player, message.index);
                }
            });
            context.setPacketHandled(true);
        }
    }

    /** Menu: ask the server for the menu data of a dimension. */
    public static class MenuOpenPacket {
        public final String dimension;
        public MenuOpenPacket(String dimension) { this.dimension = dimension; }
        public MenuOpenPacket(FriendlyByteBuf buffer) { this.dimension = buffer.m_130277_(); }
        public static void encode(MenuOpenPacket message, FriendlyByteBuf buffer) { buffer.m_130070_(message.dimension); }
        /**
         * The server answers through ModMenu.send for the dimension string the client named.
         */
        public static void handle(MenuOpenPacket message, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player != null) ModMenu.send(player, message.dimension);
            });
            context.setPacketHandled(true);
        }
    }

    /** Server sends the whole picture of what is managed. */
    public static class MenuDataPacket {
        /**
         * The fields below are decoded in a different order from the constructor's parameters.
         * Only encode and the buffer constructor have to agree.
         */
        public final boolean op;
        public final boolean[] rules;
        public final java.util.List<String> dimensions;
        /**
         * counts[i] belongs to dimensions.get(i). Both are written and read together as pairs.
         */
        public final int[] counts;
        public final String dimension;
        public final java.util.List<String> structures;
        /**
         * generated[i] belongs to structures.get(i), written and read as pairs in the same way.
         */
        public final boolean[] generated;
        public final int go;
        public final String tracking;

        public MenuDataPacket(boolean op, boolean[] rules, java.util.List<String> dimensions,
                              int[] counts, String dimension, java.util.List<String> structures,
                              boolean[] generated, int go, String tracking) {
            this.op = op;
            this.rules = rules;
            this.dimensions = dimensions;
            this.counts = counts;
            this.dimension = dimension;
            this.structures = structures;
            this.generated = generated;
            this.go = go;
            this.tracking = tracking;
        }

        /**
         * Wire order: op, go, tracking, dimension, the rules flags, dimension/count pairs, then
         * structure/flag pairs. Every list length goes through readCount, so the arrays are
         * bounded by the bytes remaining. Example: 5 bytes left and a rules count of 6 throws
         * DecoderException before anything is allocated.
         */
        public MenuDataPacket(FriendlyByteBuf buffer) {
            this.op = buffer.readBoolean();
            this.go = buffer.m_130242_();
            this.tracking = buffer.m_130277_();
            this.dimension = buffer.m_130277_();
            this.rules = new boolean[readCount(buffer)];
            for (int i = 0; i < rules.length; i++) rules[i] = buffer.readBoolean();
            // The one count read here sizes both the name list and the counts array, which keeps
            // them the same length.
            int worlds = readCount(buffer);
            java.util.List<String> where = new java.util.ArrayList<>(worlds);
            this.counts = new int[worlds];
            for (int i = 0; i < worlds; i++) {
                where.add(buffer.m_130277_());
                counts[i] = buffer.m_130242_();
            }
            this.dimensions = where;
            // The structure count likewise sizes both the structure list and the generated array.
            int count = readCount(buffer);
            java.util.List<String> read = new java.util.ArrayList<>(count);
            this.generated = new boolean[count];
            for (int i = 0; i < count; i++) {
                read.add(buffer.m_130277_());
                generated[i] = buffer.readBoolean();
            }
            this.structures = read;
        }

        /**
         * Precondition: counts must have at least dimensions.size() entries and generated at least
         * structures.size(), or indexing throws ArrayIndexOutOfBoundsException. Extra array
         * entries beyond the list sizes are not sent.
         */
        public static void encode(MenuDataPacket message, FriendlyByteBuf buffer) {
            buffer.writeBoolean(message.op);
            buffer.m_130130_(message.go);
            buffer.m_130070_(message.tracking);
            buffer.m_130070_(message.dimension);
            buffer.m_130130_(message.rules.length);
            for (boolean rule : message.rules) buffer.writeBoolean(rule);
            buffer.m_130130_(message.dimensions.size());
            for (int i = 0; i < message.dimensions.size(); i++) {
                buffer.m_130070_(message.dimensions.get(i));
                buffer.m_130130_(message.counts[i]);
            }
            buffer.m_130130_(message.structures.size());
            for (int i = 0; i < message.structures.size(); i++) {
                buffer.m_130070_(message.structures.get(i));
                buffer.writeBoolean(message.generated[i]);
            }
        }

        /**
         * The decoded picture goes to MenuScreen.accept, and only on the physical client.
         */
        public static void handle(MenuDataPacket message, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> net.minecraftforge.fml.DistExecutor.unsafeRunWhenOn(
                    net.minecraftforge.api.distmarker.Dist.CLIENT,
                    () -> () -> net.zenravia.palladiumcosmos.client.MenuScreen.accept(message)));
            context.setPacketHandled(true);
        }
    }

    /** Toggles a rule or a structure entry; dimension selected in the menu. */
    public static class MenuTogglePacket {
        public final boolean structure;
        public final int index;
        public final String dimension;

        public MenuTogglePacket(boolean structure, int index, String dimension) {
            this.structure = structure;
            this.index = index;
            this.dimension = dimension;
        }

        public MenuTogglePacket(FriendlyByteBuf buffer) {
            this.structure = buffer.readBoolean();
            // Reads the flag first, then the index, then the dimension, matching encode.
            this.index = buffer.m_130242_();
            this.dimension = buffer.m_130277_();
        }

        public static void encode(MenuTogglePacket message, FriendlyByteBuf buffer) {
            buffer.writeBoolean(message.structure);
            buffer.m_130130_(message.index);
            buffer.m_130070_(message.dimension);
        }

        /**
         * All three values are handed unchanged to ModMenu.toggle on the server thread, after the
         * sender check.
         */
        public static void handle(MenuTogglePacket message, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player != null) ModMenu.toggle(player, message.structure, message.index, message.dimension);
            });
            context.setPacketHandled(true);
        }
    }

    /** Menu action with an index, for the dimension selected in the menu. */
    public static class MenuActionPacket {
        /**
         * A numeric action code. Its meaning is decided by ModMenu.action, which receives it
         * together with the index and the dimension.
         */
        public final int action;
        public final int index;
        public final String dimension;

        public MenuActionPacket(int action, int index, String dimension) {
            this.action = action;
            this.index = index;
            this.dimension = dimension;
        }

        /**
         * Reads action, then index, then the dimension string, the order encode writes them.
         */
        public MenuActionPacket(FriendlyByteBuf buffer) {
            this.action = buffer.m_130242_();
            this.index = buffer.m_130242_();
            this.dimension = buffer.m_130277_();
        }

        public static void encode(MenuActionPacket message, FriendlyByteBuf buffer) {
            buffer.m_130130_(message.action);
            buffer.m_130130_(message.index);
            buffer.m_130070_(message.dimension);
        }

        public static void handle(MenuActionPacket message, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player != null) ModMenu.action(player, message.action, message.index, message.dimension);
            });
            context.setPacketHandled(true);
        }
    }

    /** Starts the travel curtain on the client. */
    public static class CurtainPacket {
        public final String name;
        /**
         * Written with writeInt as a fixed four-byte value, unlike the other integer fields in
         * this class file, which go through m_130130_.
         */
        public final int color;
        public final boolean space;
        public CurtainPacket(String name, int color, boolean space) {
            this.name = name;
            this.color = color;
            this.space = space;
        }
        /**
         * Reads name, then color, then the space flag.
         */
        public CurtainPacket(FriendlyByteBuf buffer) {
            this.name = buffer.m_130277_();
            this.color = buffer.readInt();
            this.space = buffer.readBoolean();
        }
        public static void encode(CurtainPacket message, FriendlyByteBuf buffer) {
            buffer.m_130070_(message.name);
            buffer.writeInt(message.color);
            buffer.writeBoolean(message.space);
        }
        /**
         * Starts TravelCurtain only on the physical client.
         */
        public static void handle(CurtainPacket message, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> net.minecraftforge.fml.DistExecutor.unsafeRunWhenOn(
                    net.minecraftforge.api.distmarker.Dist.CLIENT,
                    () -> () -> net.zenravia.palladiumcosmos.client.TravelCurtain.begin(message)));
            context.setPacketHandled(true);
        }
    }

    /** Opens the landing choice screen. */
    public static class LandingMenuPacket {
        public final String name;
        public final String dimension;
        public LandingMenuPacket(String name, String dimension) {
            this.name = name;
            this.dimension = dimension;
        }
        public LandingMenuPacket(FriendlyByteBuf buffer) {
            this.name = buffer.m_130277_();
            this.dimension = buffer.m_130277_();
        }
        public static void encode(LandingMenuPacket message, FriendlyByteBuf buffer) {
            buffer.m_130070_(message.name);
            buffer.m_130070_(message.dimension);
        }
        /**
         * Passes the name and dimension straight to ChoiceScreen.openLanding on the client.
         */
        public static void handle(LandingMenuPacket message, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> net.minecraftforge.fml.DistExecutor.unsafeRunWhenOn(
                    net.minecraftforge.api.distmarker.Dist.CLIENT,
                    () -> () -> net.zenravia.palladiumcosmos.client.ChoiceScreen.openLanding(message.name, message.dimension)));
            context.setPacketHandled(true);
        }
    }

    /** User picked a landing dimension. */
    public static class LandingPacket {
        public final String dimension;
        public LandingPacket(String dimension) { this.dimension = dimension; }
        public LandingPacket(FriendlyByteBuf buffer) { this.dimension = buffer.m_130277_(); }
        public static void encode(LandingPacket message, FriendlyByteBuf buffer) { buffer.m_130070_(message.dimension); }
        /**
         * The chosen dimension string goes to Landing.enter for the sending player.
         */
        public static void handle(LandingPacket message, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player != null) Landing.enter(player, message.dimension);
            });
            context.setPacketHandled(true);
        }
    }

    /** Opens the power choice screen. */
    public static class PowerMenuPacket {
        public final java.util.List<String> powers;
        public PowerMenuPacket(java.util.List<String> powers) { this.powers = powers; }
        /**
         * The length goes through readCount, then that many strings are read one by one.
         */
        public PowerMenuPacket(FriendlyByteBuf buffer) {
            int count = readCount(buffer);
            java.util.List<String> read = new java.util.ArrayList<>(count);
            for (int i = 0; i < count; i++) read.add(buffer.m_130277_());
            this.powers = read;
        }
        public static void encode(PowerMenuPacket message, FriendlyByteBuf buffer) {
            buffer.m_130130_(message.powers.size());
            for (String power : message.powers) buffer.m_130070_(power);
        }
        /**
         * Opens the power choice on the client with the decoded names in wire order.
         */
        public static void handle(PowerMenuPacket message, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> net.minecraftforge.fml.DistExecutor.unsafeRunWhenOn(
                    net.minecraftforge.api.distmarker.Dist.CLIENT,
                    () -> () -> net.zenravia.palladiumcosmos.client.ChoiceScreen.openPowers(message.powers)));
            context.setPacketHandled(true);
        }
    }

    /** Opens the Thor power choice screen. */
    public static class ThorMenuPacket {
        public final java.util.List<String> powers;
        public ThorMenuPacket(java.util.List<String> powers) { this.powers = powers; }
        /**
         * Uses the same wire format as PowerMenuPacket. Only the discriminator (18 instead of 7)
         * and the screen method differ.
         */
        public ThorMenuPacket(FriendlyByteBuf buffer) {
            int count = readCount(buffer);
            java.util.List<String> read = new java.util.ArrayList<>(count);
            for (int i = 0; i < count; i++) read.add(buffer.m_130277_());
            this.powers = read;
        }
        public static void encode(ThorMenuPacket message, FriendlyByteBuf buffer) {
            buffer.m_130130_(message.powers.size());
            for (String power : message.powers) buffer.m_130070_(power);
        }
        public static void handle(ThorMenuPacket message, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> net.minecraftforge.fml.DistExecutor.unsafeRunWhenOn(
                    net.minecraftforge.api.distmarker.Dist.CLIENT,
                    () -> () -> net.zenravia.palladiumcosmos.client.ChoiceScreen.openThor(message.powers)));
            context.setPacketHandled(true);
        }
    }

    /**
     * Client-to-server answer to the Thor choice screen. The chosen index is passed to
     * KarmaThor.grant for the sender, with a null sender dropped.
     */
    public static class ThorPacket {
        public final int index;
        public ThorPacket(int index) { this.index = index; }
        public ThorPacket(FriendlyByteBuf buffer) { this.index = buffer.m_130242_(); }
        public static void encode(ThorPacket message, FriendlyByteBuf buffer) { buffer.m_130130_(message.index); }
        public static void handle(ThorPacket message, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player != null) KarmaThor.grant(player, message.index);
            });
            context.setPacketHandled(true);
        }
    }

    /**
     * Client-to-server power pick. Its index goes to OriginStone.grant, while OriginPacket carries
     * the same single-index layout but calls OriginStone.choose.
     */
    public static class PowerPacket {
        public final int index;
        public PowerPacket(int index) { this.index = index; }
        public PowerPacket(FriendlyByteBuf buffer) { this.index = buffer.m_130242_(); }
        public static void encode(PowerPacket message, FriendlyByteBuf buffer) { buffer.m_130130_(message.index); }
        public static void handle(PowerPacket message, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player != null) OriginStone.grant(player, message.index);
            });
            context.setPacketHandled(true);
        }
    }

    /** Player picked their cosmic origin. */
    public static class OriginPacket {
        public final int index;
        public OriginPacket(int index) { this.index = index; }
        public OriginPacket(FriendlyByteBuf buffer) { this.index = buffer.m_130242_(); }
        public static void encode(OriginPacket message, FriendlyByteBuf buffer) { buffer.m_130130_(message.index); }
        /**
         * The index is passed unchanged to OriginStone.choose for the sender.
         */
        public static void handle(OriginPacket message, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player != null) OriginStone.choose(player, message.index);
            });
            context.setPacketHandled(true);
        }
    }

    /** Server to client: the flight display. */
    public static class FlightPacket {
        /**
         * craft and pilot are sent as plain ints through m_130130_, like phase and eta.
         */
        public final int craft;
        public final int pilot;
        public final int phase;
        public final String name;
        public final int color;
        public final float remaining;
        public final int eta;
        public final float vx;
        public final float vy;
        public final float vz;

        public FlightPacket(int craft, int pilot, int phase, String name, int color,
                            float remaining, int eta, float vx, float vy, float vz) {
            this.craft = craft;
            this.pilot = pilot;
            this.phase = phase;
            this.name = name;
            this.color = color;
            this.remaining = remaining;
            this.eta = eta;
            this.vx = vx;
            this.vy = vy;
            this.vz = vz;
        }

        /**
         * Decoding delegates to the field constructor. This works because Java evaluates arguments
         * left to right, so the reads happen in exactly encode's order: craft, pilot, phase, name,
         * color, remaining, eta, vx, vy, vz. Reordering the constructor parameters would shift
         * every read after the change.
         */
        public FlightPacket(FriendlyByteBuf buffer) {
            this(buffer.m_130242_(), buffer.m_130242_(), buffer.m_130242_(), buffer.m_130277_(),
                    buffer.readInt(), buffer.readFloat(), buffer.m_130242_(),
                    buffer.readFloat(), buffer.readFloat(), buffer.readFloat());
        }

        /**
         * Mixed encodings: color as a fixed int, remaining and the three velocity parts as floats,
         * and the other integers through m_130130_.
         */
        public static void encode(FlightPacket message, FriendlyByteBuf buffer) {
            buffer.m_130130_(message.craft);
            buffer.m_130130_(message.pilot);
            buffer.m_130130_(message.phase);
            buffer.m_130070_(message.name);
            buffer.writeInt(message.color);
            buffer.writeFloat(message.remaining);
            buffer.m_130130_(message.eta);
            buffer.writeFloat(message.vx);
            buffer.writeFloat(message.vy);
            buffer.writeFloat(message.vz);
        }

        /**
         * Hands the display data to Autopilot.receive, and only on the physical client.
         */
        public static void handle(FlightPacket message, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> net.minecraftforge.fml.DistExecutor.unsafeRunWhenOn(
                    net.minecraftforge.api.distmarker.Dist.CLIENT,
                    () -> () -> net.zenravia.palladiumcosmos.client.Autopilot.receive(message)));
            context.setPacketHandled(true);
        }
    }

    /** Client to server: boost on or off for the starship the player is piloting. */
    public static class BoostPacket {
        public final boolean on;
        public BoostPacket(boolean on) { this.on = on; }
        public BoostPacket(FriendlyByteBuf buffer) { this.on = buffer.readBoolean(); }
        public static void encode(BoostPacket message, FriendlyByteBuf buffer) { buffer.writeBoolean(message.on); }
        /**
         * Three checks must pass before boosting changes: the sender exists, its m_20202_ result
         * is a Starship, and that ship's m_6688_ is this very player. Example: a rider whose ship
         * reports someone else from m_6688_ is ignored.
         */
        public static void handle(BoostPacket message, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player == null) return;
                net.minecraft.world.entity.Entity vehicle = player.m_20202_();
                if (!(vehicle instanceof net.zenravia.palladiumcosmos.Starship ship)) return;
                if (ship.m_6688_() != player) return;
                ship.setBoosting(message.on);
            });
            context.setPacketHandled(true);
        }
    }

    /** Client to server: call the Bifrost; only Asgardians may. */
    public static class CallBifrostPacket {
        public CallBifrostPacket() {}
        public CallBifrostPacket(FriendlyByteBuf buffer) {}
        public static void encode(CallBifrostPacket message, FriendlyByteBuf buffer) {}
        /**
         * There is no payload. The sender's origin is checked on the server thread before the
         * bridge opens.
         */
        public static void handle(CallBifrostPacket message, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player == null) return;
                // Only the ASGARDIAN origin goes on; any other origin gets the not_asgardian
                // warning, and nothing else happens.
                if (OriginStone.of(player) != OriginStone.Origin.ASGARDIAN) {
                    SpaceTravel.warn(player, "message.palladiumcosmos.not_asgardian");
                    return;
                }
                AsgardNpc.openBridge(player);
            });
            context.setPacketHandled(true);
        }
    }

    /** Empty message that launches the sender into space travel. */
    public static class LaunchPacket {
        public LaunchPacket() {}
        public LaunchPacket(FriendlyByteBuf buffer) {}
        public static void encode(LaunchPacket message, FriendlyByteBuf buffer) {}
        /**
         * No payload is carried. Receiving the message launches the sender through
         * SpaceTravel.launch.
         */
        public static void handle(LaunchPacket message, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player != null) SpaceTravel.launch(player);
            });
            context.setPacketHandled(true);
        }
    }

    /** Server to client: the Legends rule state. */
    public static class LegendsRulePacket {
        public final boolean on;
        public LegendsRulePacket(boolean on) { this.on = on; }
        public LegendsRulePacket(FriendlyByteBuf buffer) { this.on = buffer.readBoolean(); }
        public static void encode(LegendsRulePacket message, FriendlyByteBuf buffer) { buffer.writeBoolean(message.on); }
        /**
         * Unlike the other server-to-client handlers, this one does not use DistExecutor. The
         * queued work writes the static LegendsCompat.clientRule on whichever side receives the
         * message.
         */
        public static void handle(LegendsRulePacket message, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> LegendsCompat.clientRule = message.on);
            context.setPacketHandled(true);
        }
    }
}
