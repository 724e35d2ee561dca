/*
 * Finds the planet destination whose surface is nearest the player and, if it lies within reach,
 * restores health and food, applies three timed effects, plays a particle and sound display and
 * names the planet. The Events subscriber registers the command, requires permission level 2 and
 * runs use for the command's player.
 */
package net.zenravia.palladiumcosmos;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.Commands;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * /planeteater: consumes the nearest planet within reach, healing and feeding
 * the player and granting timed effects. Operators only.
 */
public final class PlanetEater {
    /**
     * Measured in ticks: 20 × 60 × 10 = 12000, which is ten minutes at 20 ticks per second.
     */
    private static final int DURATION = 20 * 60 * 10;
    /**
     * Compared with the distance to the planet's surface, not its centre.
     */
    private static final double REACH = 350.0;

    private PlanetEater() {
    }

    static int use(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        CosmicMap.Destination prey = null;
        double gap = Double.MAX_VALUE;
        for (CosmicMap.Destination d : CosmicMap.destinations(level)) {
            if (d.kind() != CosmicMap.KIND_PLANET) continue;
            // Centre distance minus radius gives the surface gap. A centre 400 away with radius
            // 100 gives 300, within reach. Inside a planet the gap is negative, so that planet
            // still wins.
            double distance = player.m_20182_().m_82554_(new Vec3(d.x(), d.y(), d.z())) - d.radius();
            if (distance < gap) {
                gap = distance;
                prey = d;
            }
        }

        // With no planet destinations, prey stays null and gap stays at Double.MAX_VALUE.
        if (prey == null || gap > REACH) {
            tell(player, Component.m_237115_("message.palladiumcosmos.planet_eater.none"), ChatFormatting.GRAY);
            // The return value becomes the command result: 0 on failure, 1 on success.
            return 0;
        }

        player.m_21153_(player.m_21233_());
        player.m_36324_().m_38707_(20, 20.0F);
        // Amplifier 2 is level III of the effect.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, DURATION, 2));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, DURATION, 2));
        // Not ambient and without particles, but its icon still shows.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19618_, DURATION, 0,
                false, false, true));

        feast(level, player, new Vec3(prey.x(), prey.y(), prey.z()));
        tell(player, Component.m_237110_("message.palladiumcosmos.planet_eater.consumed", prey.name()), ChatFormatting.LIGHT_PURPLE);
        return 1;
    }

    /** A spiral of particles from the mouth toward the planet, a burst at the mouth, and sounds. */
    private static void feast(ServerLevel level, ServerPlayer player, Vec3 planet) {
        Vec3 mouth = player.m_146892_();
        Vec3 toward = planet.m_82546_(mouth).m_82541_();

        // Ninety steps 0.8 blocks apart reach 71.2 blocks. The offset grows by 0.08 per block
        // along the line, so the spiral ends about 5.7 blocks wide. It circles in world x and y,
        // not around the line.
        for (int i = 0; i < 90; i++) {
            double along = i * 0.8;
            double spin = i * 0.45;
            Vec3 at = mouth.m_82549_(toward.m_82490_(along))
                    .m_82520_(Math.cos(spin) * along * 0.08, Math.sin(spin) * along * 0.08, 0.0);
            // This overload sends only to the given player, forced past the particle distance
            // limit. Every third point uses the first particle type.
            level.m_8624_(player, i % 3 == 0 ? ParticleTypes.f_123810_ : ParticleTypes.f_123789_, true,
                    at.f_82479_, at.f_82480_, at.f_82481_, 2, 0.2, 0.2, 0.2, 0.0);
        }
        level.m_8767_(ParticleTypes.f_123799_, mouth.f_82479_, mouth.f_82480_, mouth.f_82481_, 80, 1.5, 1.5, 1.5, 0.05);
        level.m_8767_(ParticleTypes.f_123812_, mouth.f_82479_, mouth.f_82480_, mouth.f_82481_, 1, 0, 0, 0, 0);

        // A null player means the player also hears the sound.
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11912_, SoundSource.PLAYERS, 3.0F, 0.3F);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11894_, SoundSource.PLAYERS, 2.0F, 0.5F);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11739_, SoundSource.PLAYERS, 2.0F, 0.6F);
    }

    private static void tell(ServerPlayer player, Component message, ChatFormatting color) {
        // True shows the message on the action bar instead of in chat.
        player.m_5661_(message.m_6881_().m_130940_(color), true);
    }

    public static final class Events {
        private Events() {
        }

        @SubscribeEvent
        public static void onCommands(RegisterCommandsEvent event) {
            event.getDispatcher().register(Commands.m_82127_("planeteater")
                    .requires(s -> s.m_6761_(2))
                    .executes(ctx -> use(ctx.getSource().m_81375_())));
        }
    }
}
