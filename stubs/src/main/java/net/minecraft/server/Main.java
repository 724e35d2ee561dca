// Stand-in for Minecraft's dedicated server Main: boots the host as Forge would and runs a console.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonObject;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.WorldgenRegistries;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.MixinClassLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * The stand-in host's start, doing what Forge and the dedicated server do: it reads META-INF/mods.toml, constructs
 * the mod's @Mod class (and those of the other mods' stand-ins that count as loaded in {@link ModList}), registers
 * the @Mod.EventBusSubscriber classes by bus and side, fills the registries, fires the setup events, creates the
 * server with the overworld and one level per data/*&#47;dimension/*.json, and logs one player in. As a console
 * ({@link #main}) it then runs each line of standard input as that player's command (operator), ticks a second after
 * each, prints every message a player is sent, and stops the server at the end of input. Tests call {@link #boot}.
 *
 * <p>Settings are system properties: {@code palladiumcosmos.mods} (other mods counted as loaded),
 * {@code palladiumcosmos.world} and {@code palladiumcosmos.config} (folders); {@code palladiumcosmos.dist} is set by
 * {@link #boot} itself.
 */
public final class Main {
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

    /** The mod's @Mod and @Mod.EventBusSubscriber classes, scanned on the first boot (class files do not change). */
    private static Map<String, List<ClassNode>> scanned;

    private Main() {
    }

    /** The console: re-enters itself inside the mixin class loader, boots a dedicated server and reads commands. */
    public static void main(String[] args) throws Throwable {
        if (!(Main.class.getClassLoader() instanceof MixinClassLoader)) {
            ClassLoader loader = MixinClassLoader.get();
            Thread.currentThread().setContextClassLoader(loader);
            try {
                loader.loadClass(Main.class.getName()).getMethod("main", String[].class).invoke(null, (Object) args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            return;
        }
        // The arguments are ignored here, whereas the game's Main parses them as command-line
        // options such as nogui.
        Running game = boot(false);
        game.player.setPermissionLevel(4); // the console's player is an operator
        Map<ServerPlayer, Integer> printed = new HashMap<>();
        print(game, printed);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Each line runs as the logged-in player's command, not as the server console's as on a
        // real dedicated server; the game also does not tick 20 times after each command.
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank()) {
                continue;
            }
            game.runCommand(line);
            print(game, printed);
            for (int i = 0; i < 20; i++) {
                game.tick(1);
                print(game, printed);
            }
        }
        game.stop();
        print(game, printed);
    }

    /** Prints the messages each online player has been sent since the last call. */
    private static void print(Running game, Map<ServerPlayer, Integer> printed) {
        for (ServerPlayer player : game.server.m_6846_().m_11314_()) {
            List<Component> received = player.received();
            for (int i = printed.getOrDefault(player, 0); i < received.size(); i++) {
                System.out.println("[" + player.m_7755_().getString() + "] " + received.get(i).getString());
            }
            printed.put(player, received.size());
        }
    }

    /**
     * Boots the mod and a server with one logged-in player, as the game does; with {@code client} also the client
     * side (client subscribers and mod-bus events, and a {@link Minecraft} whose local player stands for that
     * player). Must run inside {@link MixinClassLoader} (the console and the tests do).
     */
    public static Running boot(boolean client) throws IOException {
        if (!(Main.class.getClassLoader() instanceof MixinClassLoader)) {
            throw new IllegalStateException("The host must run inside MixinClassLoader, so the mixins apply");
        }
        System.setProperty("palladiumcosmos.dist", client ? "CLIENT" : "DEDICATED_SERVER");
        FMLJavaModLoadingContext.reset();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // The mod first, then the other mods' stand-ins that count as loaded.
        URL modsToml = Main.class.getClassLoader().getResource("META-INF/mods.toml");
        if (modsToml == null) {
            throw new IllegalStateException("No META-INF/mods.toml on the classpath");
        }
        String modId = modId(modsToml);
        if (scanned == null) {
            // The mod's classpath folder: the one holding META-INF/mods.toml.
            scanned = scan(path(modsToml).getParent().getParent());
        }
        Map<String, String> modClasses = modClasses();
        List<String> loaded = new ArrayList<>();
        loaded.add(modId);
        new TreeMap<>(modClasses).keySet().stream()
                .filter(id -> !id.equals(modId) && ModList.get().isLoaded(id))
                .forEach(loaded::add);
        for (String id : loaded) {
            construct(id, modClasses.get(id), modBus);
        }

        ForgeRegistries.resolveAll(modBus);
        modBus.post(new EntityAttributeCreationEvent(DefaultAttributes.SUPPLIERS));
        modBus.post(new FMLCommonSetupEvent());

        Path world = Path.of(System.getProperty("palladiumcosmos.world", "run/world"));
        Files.createDirectories(world);
        MinecraftServer server = new MinecraftServer(world);
        ServerLifecycleHooks.setCurrentServer(server);
        WorldgenRegistries.load(server.m_206579_());
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().m_82094_()));
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
        ServerLevel overworld = server.createLevel(Level.f_46428_, ChunkGenerator.flat());
        for (Map.Entry<ResourceLocation, JsonObject> dimension : dimensions().entrySet()) {
            server.createLevel(ResourceKey.m_135785_(Registries.f_256858_, dimension.getKey()),
                    ChunkGenerator.fromJson(dimension.getValue().getAsJsonObject("generator")));
        }

        ServerPlayer player = new ServerPlayer(server, overworld, "Player");
        server.m_6846_().placeNewPlayer(player);
        if (client) {
            Minecraft.start(server, player); // posts the client's mod-bus events (key mappings, renderers)
        }
        return new Running(server, player, client);
    }

    /** The running game a boot gives back: the server, its one player, and the console's actions. */
    public static final class Running {
        public final MinecraftServer server;
        public final ServerPlayer player;
        private final boolean client;

        Running(MinecraftServer server, ServerPlayer player, boolean client) {
            this.server = server;
            this.player = player;
            this.client = client;
        }

        /**
         * Runs a command line (with or without the leading slash) as the player, with operator rights (level 4);
         * gives the command's result (0 when it failed).
         */
        public int runCommand(String command) {
            return server.m_129892_().m_230957_(player.m_20203_().m_81325_(4), command);
        }

        /** Runs the given number of game ticks (the client's too, when one runs). */
        public void tick(int ticks) {
            for (int i = 0; i < ticks; i++) {
                server.tickServer();
                if (client) {
                    Minecraft.m_91087_().tickClient();
                }
            }
        }

        /** Stops the client (if any) and the server, as the game does on quitting. */
        public void stop() {
            if (client) {
                Minecraft.stop();
            }
            server.stopServer();
            MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent());
            ServerLifecycleHooks.setCurrentServer(null);
        }
    }

    /** Constructs one mod's @Mod class and registers its subscribers for the running side, as Forge does. */
    private static void construct(String modId, String modClass, IEventBus modBus) {
        if (modClass == null) {
            throw new IllegalStateException("No @Mod(\"" + modId + "\") class found");
        }
        Dist side = DistExecutor.side();
        try {
            ClassLoader loader = Main.class.getClassLoader();
            Class.forName(modClass, true, loader).getDeclaredConstructor().newInstance();
            for (ClassNode subscriber : scanned.getOrDefault(SUBSCRIBER, List.of())) {
                AnnotationNode annotation = annotation(subscriber, SUBSCRIBER);
                String owner = (String) value(annotation, "modid", "");
                if (!(owner.isEmpty() ? ownerByPackage(subscriber.name) : owner).equals(modId)) {
                    continue;
                }
                List<?> sides = (List<?>) value(annotation, "value", null);
                if (sides != null && sides.stream().noneMatch(s -> ((String[]) s)[1].equals(side.name()))) {
                    continue;
                }
                String[] bus = (String[]) value(annotation, "bus", new String[] {null, "FORGE"});
                Class<?> type = Class.forName(Type.getObjectType(subscriber.name).getClassName(), false, loader);
                (bus[1].equals("MOD") ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct mod " + modId, e);
        }
    }

    /** The mod id of the first [[mods]] entry of a mods.toml. */
    private static String modId(URL modsToml) throws IOException {
        try (InputStream in = modsToml.openStream()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Matcher id = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(text);
            if (!id.find(Math.max(0, text.indexOf("[[mods]]")))) {
                throw new IllegalStateException("No modId in " + modsToml);
            }
            return id.group(1);
        }
    }

    /** Mod id to @Mod class name, for every @Mod class scanned. */
    private static Map<String, String> modClasses() {
        Map<String, String> mods = new HashMap<>();
        for (ClassNode mod : scanned.getOrDefault(MOD, List.of())) {
            mods.put((String) value(annotation(mod, MOD), "value", null), Type.getObjectType(mod.name).getClassName());
        }
        return mods;
    }

    /** A subscriber without a modid belongs to the @Mod class whose package holds it (the deepest one). */
    private static String ownerByPackage(String internalName) {
        String owner = "";
        int depth = -1;
        for (ClassNode mod : scanned.getOrDefault(MOD, List.of())) {
            String pkg = mod.name.substring(0, mod.name.lastIndexOf('/') + 1);
            if (internalName.startsWith(pkg) && pkg.length() > depth) {
                owner = (String) value(annotation(mod, MOD), "value", null);
                depth = pkg.length();
            }
        }
        return owner;
    }

    /**
     * The classes under a classpath folder carrying @Mod or @Mod.EventBusSubscriber, by annotation descriptor; read
     * with ASM, so nothing is loaded that the side does not use.
     */
    private static Map<String, List<ClassNode>> scan(Path root) throws IOException {
        Map<String, List<ClassNode>> found = new HashMap<>();
        List<Path> classes;
        try (Stream<Path> files = Files.walk(root)) {
            classes = files.filter(f -> f.toString().endsWith(".class")).sorted().toList();
        }
        for (Path file : classes) {
            ClassNode node = new ClassNode();
            new ClassReader(Files.readAllBytes(file))
                    .accept(node, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
            for (AnnotationNode annotation : node.visibleAnnotations == null ? List.<AnnotationNode>of()
                    : node.visibleAnnotations) {
                if (annotation.desc.equals(MOD) || annotation.desc.equals(SUBSCRIBER)) {
                    found.computeIfAbsent(annotation.desc, d -> new ArrayList<>()).add(node);
                }
            }
        }
        return found;
    }

    private static AnnotationNode annotation(ClassNode node, String desc) {
        return node.visibleAnnotations.stream().filter(a -> a.desc.equals(desc)).findFirst().orElseThrow();
    }

    /** An annotation value as ASM gives it (enums as {descriptor, name}, arrays as lists), or the default. */
    private static Object value(AnnotationNode annotation, String name, Object otherwise) {
        List<Object> values = annotation.values == null ? List.of() : annotation.values;
        for (int i = 0; i < values.size(); i += 2) {
            if (values.get(i).equals(name)) {
                return values.get(i + 1);
            }
        }
        return otherwise;
    }

    private static Path path(URL resource) {
        try {
            return Path.of(resource.toURI());
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every data/&lt;namespace&gt;/dimension/&lt;path&gt;.json on the classpath, sorted by id text. */
    private static Map<ResourceLocation, JsonObject> dimensions() {
        Map<ResourceLocation, JsonObject> found = new TreeMap<>(Comparator.comparing(ResourceLocation::toString));
        found.putAll(WorldgenRegistries.dataFiles("dimension"));
        return found;
    }
}
