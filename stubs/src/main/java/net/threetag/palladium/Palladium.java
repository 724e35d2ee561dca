// Stand-in for Palladium's Palladium: only what palladiumcosmos uses, with plain behaviour.
package net.threetag.palladium;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.threetag.palladium.entity.FlightHandler;
import net.threetag.palladium.power.SuperpowerUtil;

/**
 * Palladium ("palladium"): the flight attributes, a {@link FlightHandler} ticked for every player,
 * and the commands {@code superpower add|remove <power> <target>} and
 * {@code energybar value add|set <target> <power> <bar> <amount>}. Targets: only {@code @s}. On the
 * client it loads the JSON model layers ({@link #onLayerDefinitions}).
 */
@Mod("palladium")
public class Palladium {
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "palladium");
    public static final RegistryObject<Attribute> FLIGHT_SPEED = ATTRIBUTES.register("flight_speed", () -> speed("flight_speed"));
    public static final RegistryObject<Attribute> FLIGHT_SPRINT_SPEED = ATTRIBUTES.register("flight_sprint_speed", () -> speed("flight_sprint_speed"));
    public static final RegistryObject<Attribute> LEVITATION_SPEED = ATTRIBUTES.register("levitation_speed", () -> speed("levitation_speed"));

    /** Energy bar values by entity, keyed "power/bar" (e.g. "powerborne:superman/solar_bar"). */
    private static final Map<UUID, Map<String, Integer>> ENERGY = new HashMap<>();

    public Palladium() {
        ATTRIBUTES.register(FMLJavaModLoadingContext.get().getModEventBus());
        MinecraftForge.EVENT_BUS.register(Palladium.class);
        FMLJavaModLoadingContext.get().getModEventBus().addListener(EventPriority.NORMAL, false,
                EntityRenderersEvent.RegisterLayerDefinitions.class, Palladium::onLayerDefinitions);
    }

    /**
     * The client's model layers from JSON: each {@code assets/<ns>/palladium/model_layers/<layer>/<model>.json}
     * on the classpath becomes the layer {@code <ns>:<model>#<layer>}. Its geometry's bones become
     * named parts under their parent bone, posed at their pivot (absolute in the file; Y measured down from 24 at
     * the root, relative to the parent's pivot below it) with their rotation in degrees. Cubes are not kept.
     */
    private static void onLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        Map<ResourceLocation, List<Resource>> files =
                new ResourceManager("assets").listResourceStacks("palladium/model_layers", ".json");
        for (Map.Entry<ResourceLocation, List<Resource>> file : files.entrySet()) {
            String[] path = file.getKey().m_135815_().split("/");
            if (path.length != 2) {
                continue;
            }
            List<Resource> copies = file.getValue();
            try (Reader reader = new InputStreamReader(copies.get(copies.size() - 1).m_215507_(), StandardCharsets.UTF_8)) {
                LayerDefinition definition = layer(JsonParser.parseReader(reader).getAsJsonObject());
                event.registerLayerDefinition(new ModelLayerLocation(
                        new ResourceLocation(file.getKey().m_135827_(), path[1]), path[0]), () -> definition);
            } catch (IOException failure) {
                throw new IllegalStateException("Cannot read the model layer " + file.getKey(), failure);
            }
        }
    }

    /** One geometry file's layer: its bones as parts, under their parents. */
    private static LayerDefinition layer(JsonObject file) {
        JsonObject geometry = file.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
        JsonObject description = geometry.getAsJsonObject("description");
        MeshDefinition mesh = new MeshDefinition();
        Map<String, PartDefinition> parts = new HashMap<>();
        Map<String, float[]> pivots = new HashMap<>();
        for (JsonElement element : geometry.getAsJsonArray("bones")) {
            JsonObject bone = element.getAsJsonObject();
            String name = bone.get("name").getAsString();
            String parent = bone.has("parent") ? bone.get("parent").getAsString() : null;
            float[] pivot = vector(bone, "pivot");
            float[] rotation = vector(bone, "rotation");
            float[] from = pivots.get(parent);
            float radians = (float) (Math.PI / 180.0);
            PartPose pose = from == null
                    ? PartPose.m_171423_(pivot[0], 24.0F - pivot[1], pivot[2],
                            rotation[0] * radians, rotation[1] * radians, rotation[2] * radians)
                    : PartPose.m_171423_(pivot[0] - from[0], from[1] - pivot[1], pivot[2] - from[2],
                            rotation[0] * radians, rotation[1] * radians, rotation[2] * radians);
            PartDefinition under = parts.getOrDefault(parent, mesh.m_171576_());
            parts.put(name, under.m_171599_(name, CubeListBuilder.m_171558_(), pose));
            pivots.put(name, pivot);
        }
        return LayerDefinition.m_171565_(mesh, description.get("texture_width").getAsInt(),
                description.get("texture_height").getAsInt());
    }

    /** A three-number array of a bone, or zeros when the bone has none. */
    private static float[] vector(JsonObject bone, String key) {
        if (!bone.has(key)) {
            return new float[3];
        }
        JsonArray values = bone.getAsJsonArray(key);
        return new float[] {values.get(0).getAsFloat(), values.get(1).getAsFloat(), values.get(2).getAsFloat()};
    }

    private static Attribute speed(String name) {
        return new Attribute("attribute.name.palladium." + name, 0.0, 0.0, 2048.0);
    }

    /** The entity's value of an energy bar of a power, 0 when never set. */
    public static int energy(Entity entity, ResourceLocation power, String bar) {
        return ENERGY.getOrDefault(entity.m_20148_(), Map.of()).getOrDefault(power + "/" + bar, 0);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            FlightHandler.get(event.player).tick();
        }
    }

    @SubscribeEvent
    public static void onCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.m_82127_("superpower")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("add").then(Commands.m_82129_("power", StringArgumentType.word())
                        .then(Commands.m_82129_("target", StringArgumentType.word())
                                .executes(c -> superpower(c, true)))))
                .then(Commands.m_82127_("remove").then(Commands.m_82129_("power", StringArgumentType.word())
                        .then(Commands.m_82129_("target", StringArgumentType.word())
                                .executes(c -> superpower(c, false))))));
        event.getDispatcher().register(Commands.m_82127_("energybar")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("value")
                        .then(energyBar("add", true))
                        .then(energyBar("set", false))));
    }

    private static LiteralArgumentBuilder<CommandSourceStack> energyBar(String name, boolean add) {
        return Commands.m_82127_(name).then(Commands.m_82129_("target", StringArgumentType.word())
                .then(Commands.m_82129_("power", StringArgumentType.word())
                        .then(Commands.m_82129_("bar", StringArgumentType.word())
                                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(-1000000, 1000000))
                                        .executes(c -> energyBar(c, add))))));
    }

    /** Grants or takes the power; 1 when that changed anything. */
    private static int superpower(CommandContext<CommandSourceStack> context, boolean add) throws CommandSyntaxException {
        ServerPlayer player = target(context);
        ResourceLocation power = id(context, "power");
        boolean changed = add ? SuperpowerUtil.addSuperpower(player, power) : SuperpowerUtil.removeSuperpower(player, power);
        if (changed) {
            context.getSource().m_288197_(() -> Component.m_237113_((add ? "Added " : "Removed ") + power), true);
        }
        return changed ? 1 : 0;
    }

    /** Adds to or sets an energy bar (never below 0) of a power the target has; fails without it. */
    private static int energyBar(CommandContext<CommandSourceStack> context, boolean add) throws CommandSyntaxException {
        ServerPlayer player = target(context);
        ResourceLocation power = id(context, "power");
        if (!SuperpowerUtil.hasSuperpower(player, power)) {
            throw new CommandSyntaxException("The target does not have the power " + power);
        }
        String key = power + "/" + StringArgumentType.getString(context, "bar");
        int amount = IntegerArgumentType.getInteger(context, "amount");
        // Energy values are kept only in this static map, by entity UUID, for the life of the JVM,
        // and the only clamp is the floor of 0. They are not saved with the entity, capped by a
        // bar maximum or sent to clients, unlike Palladium, where energy bars belong to the
        // entity's power instances.
        Map<String, Integer> bars = ENERGY.computeIfAbsent(player.m_20148_(), uuid -> new HashMap<>());
        int value = Math.max(0, add ? bars.getOrDefault(key, 0) + amount : amount);
        bars.put(key, value);
        return 1;
    }

    private static ResourceLocation id(CommandContext<CommandSourceStack> context, String argument) throws CommandSyntaxException {
        ResourceLocation id = ResourceLocation.m_135820_(StringArgumentType.getString(context, argument));
        if (id == null) {
            throw new CommandSyntaxException("Invalid id: " + StringArgumentType.getString(context, argument));
        }
        return id;
    }

    /** The player a target argument names; only {@code @s}, the command's own player, is understood. */
    private static ServerPlayer target(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        String selector = StringArgumentType.getString(context, "target");
        ServerPlayer self = selector.equals("@s") ? context.getSource().m_81375_() : null;
        if (self == null) {
            throw new CommandSyntaxException("Unknown target: " + selector);
        }
        return self;
    }
}
