// Stand-in for Dreyse Heroes' DreyseHeroes: only what palladiumcosmos uses, with plain behaviour.
package org.dreysemod.dreyse_heroes;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import org.dreysemod.dreyse_heroes.entity.HeroFlightHandler;

/**
 * Dreyse Heroes ("dreyse_heroes"): the flight attributes (flight_speed, levitation_speed, jet_trail),
 * a {@link HeroFlightHandler} ticked for every player, and the commands
 * {@code dreyse mjolnir spawn <x> <y> <z>} (records a Mjolnir at that block of the source's level) and
 * {@code bifrost travel <dimension>} (sends the source's player to the surface at that dimension's
 * spawn). Its heroes are Palladium powers, granted with Palladium's {@code superpower} command.
 */
@Mod("dreyse_heroes")
public class DreyseHeroes {
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "dreyse_heroes");
    public static final RegistryObject<Attribute> FLIGHT_SPEED = ATTRIBUTES.register("flight_speed", () -> attribute("flight_speed"));
    public static final RegistryObject<Attribute> LEVITATION_SPEED = ATTRIBUTES.register("levitation_speed", () -> attribute("levitation_speed"));
    public static final RegistryObject<Attribute> JET_TRAIL = ATTRIBUTES.register("jet_trail", () -> attribute("jet_trail"));

    /** A Mjolnir placed in the world by the spawn command. */
    public record Mjolnir(ResourceKey<Level> level, BlockPos pos) {
    }

    /** Every Mjolnir spawned, in order. */
    public static final List<Mjolnir> MJOLNIRS = new ArrayList<>();

    public DreyseHeroes() {
        ATTRIBUTES.register(FMLJavaModLoadingContext.get().getModEventBus());
        MinecraftForge.EVENT_BUS.register(DreyseHeroes.class);
    }

    private static Attribute attribute(String name) {
        return new Attribute("attribute.name.dreyse_heroes." + name, 0.0, 0.0, 2048.0);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            HeroFlightHandler.get(event.player).tick();
        }
    }

    @SubscribeEvent
    public static void onCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.m_82127_("dreyse")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("mjolnir").then(Commands.m_82127_("spawn")
                        .then(Commands.m_82129_("x", IntegerArgumentType.integer(-30000000, 30000000))
                                .then(Commands.m_82129_("y", IntegerArgumentType.integer(-2048, 2048))
                                        .then(Commands.m_82129_("z", IntegerArgumentType.integer(-30000000, 30000000))
                                                .executes(DreyseHeroes::spawnMjolnir)))))));
        event.getDispatcher().register(Commands.m_82127_("bifrost")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("travel").then(Commands.m_82129_("dimension", StringArgumentType.word())
                        .executes(DreyseHeroes::travel))));
    }

    private static int spawnMjolnir(CommandContext<CommandSourceStack> context) {
        BlockPos pos = new BlockPos(IntegerArgumentType.getInteger(context, "x"),
                IntegerArgumentType.getInteger(context, "y"), IntegerArgumentType.getInteger(context, "z"));
        MJOLNIRS.add(new Mjolnir(context.getSource().m_81372_().m_46472_(), pos));
        context.getSource().m_288197_(() -> Component.m_237113_("Mjolnir spawned at " + pos.m_123341_() + " "
                + pos.m_123342_() + " " + pos.m_123343_()), true);
        return 1;
    }

    private static int travel(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        String name = StringArgumentType.getString(context, "dimension");
        ResourceLocation id = ResourceLocation.m_135820_(name);
        ServerLevel target = id == null ? null
                : context.getSource().m_81372_().m_7654_().m_129880_(ResourceKey.m_135785_(Registries.f_256858_, id));
        ServerPlayer player = context.getSource().m_81375_();
        if (target == null || player == null) {
            throw new CommandSyntaxException("Cannot travel to " + name);
        }
        BlockPos spawn = target.m_220360_();
        target.m_6325_(spawn.m_123341_() >> 4, spawn.m_123343_() >> 4);
        int y = target.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, spawn.m_123341_(), spawn.m_123343_());
        player.m_8999_(target, spawn.m_123341_() + 0.5, y, spawn.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
        return 1;
    }
}
