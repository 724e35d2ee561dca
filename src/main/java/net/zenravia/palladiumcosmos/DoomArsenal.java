/*
 * Triggers Doctor Doom's extra powers for a server player. ascend and descend switch between two
 * superpower ids by running commands. orbital and star fire weapons from other mods, whose classes
 * and methods are found by reflection on first use and cached in static fields. ascend only
 * proceeds when nearBlackHole passes, which needs the corewithstuff mod loaded and the player
 * inside the black hole's influence radius. Actions that complete end with the shared charge
 * particles and sound, and any reflection or runtime failure goes to fail, which logs it and shows
 * a red message naming the weapon.
 */
package net.zenravia.palladiumcosmos;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Method;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModList;
import net.yigitakln.corewithstuff.common.cosmic.BlackHoleConstants;
import net.yigitakln.corewithstuff.common.cosmic.BlackHoleDefinition;
import net.yigitakln.corewithstuff.server.AnomalyManager;

/** Reflective bridges to the external weapons (mods not on our compile classpath). */
public final class DoomArsenal {

    /**
     * Length of the aim ray in blocks; when nothing is hit within this distance, aim targets the
     * ray's far end.
     */
    private static final double AIM_RANGE = 384.0;
    /**
     * Stays null until a lookup succeeds, so if the other mod is missing the lookup is retried,
     * and fails again, on every use.
     */
    private static Method orbitalStrike;
    private static Method starCast;
    /**
     * Value of the static THE_SHOOTING_STAR field, resolved together with starCast and passed as
     * the second argument on every cast.
     */
    private static Object railgunSkill;

    private static final String DOOM = "palladiumcosmos:doctor_doom";
    private static final String GOD_DOOM = "palladiumcosmos:god_doom";

    private DoomArsenal() {
    }

    /** Vira God Doom — só perto da influência do buraco negro. */
    static void ascend(ServerPlayer player) {
        // When the check fails, nearBlackHole has already sent the player the "far" notice, so
        // returning is all that is left.
        if (!nearBlackHole(player)) {
            return;
        }

        swap(player, DOOM, GOD_DOOM);
        charge(player);
        player.m_284548_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
            SoundEvents.f_12563_, SoundSource.PLAYERS, 1.2F, 0.5F);
        player.m_5661_(Component.m_237115_("message.palladiumcosmos.god_doom.ascend")
            .m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD), false);
    }

    /** Volta a Doctor Doom. */
    static void descend(ServerPlayer player) {
        swap(player, GOD_DOOM, DOOM);
        player.m_284548_().m_8767_(ParticleTypes.f_123762_, player.m_20185_(), player.m_20186_() + 1.0,
            player.m_20189_(), 40, 0.5, 0.9, 0.5, 0.03);
        player.m_5661_(Component.m_237115_("message.palladiumcosmos.god_doom.descend")
            .m_130940_(ChatFormatting.GRAY), true);
    }

    private static void swap(ServerPlayer player, String from, String to) {
        // Both commands run from the player's own command source adjusted with level 4, so @s
        // resolves to this player; removal runs before addition, and addition still runs if the
        // player did not hold `from`.
        CommandSourceStack as = player.m_20203_().m_81325_(4).m_81324_();

        player.f_8924_.m_129892_().m_230957_(as, "superpower remove " + from + " @s");
        player.f_8924_.m_129892_().m_230957_(as, "superpower add " + to + " @s");
    }

    /** Orbital Railgun onde o jogador mira. */
    static void orbital(ServerPlayer player) {
        try {
            // The lookup sits inside the try, so a missing class, method or field is reported
            // through fail instead of escaping to the caller.
            if (orbitalStrike == null) {
                orbitalStrike = Class.forName("net.tysontheember.orbitalrailgun.util.OrbitalRailgunStrikeManager")
                    .getMethod("startStrike", ServerPlayer.class, BlockPos.class);
            }

            // startStrike is static, hence the null receiver; charge only runs when invoke returns
            // without throwing.
            orbitalStrike.invoke(null, player, aim(player));
            charge(player);
        } catch (ReflectiveOperationException | RuntimeException exception) {
            fail(player, "Orbital Railgun", exception);
        }
    }

    /** Lança a skill THE_SHOOTING_STAR pelo StarEngine. */
    static void star(ServerPlayer player) {
        try {
            if (starCast == null) {
                Class<?> skill = Class.forName("dev.aek.shootingstardemo.mc1201.star.StarSkill");
                // railgunSkill is set before starCast, so if the StarEngine lookup throws,
                // starCast stays null and the whole lookup repeats on the next call.
                railgunSkill = skill.getField("THE_SHOOTING_STAR").get(null);
                starCast = Class.forName("dev.aek.shootingstardemo.mc1201.star.StarEngine")
                    .getMethod("cast", ServerPlayer.class, skill);
            }

            starCast.invoke(null, player, railgunSkill);
            charge(player);
        } catch (ReflectiveOperationException | RuntimeException exception) {
            fail(player, "SS-01 Railgun", exception);
        }
    }

    private static BlockPos aim(ServerPlayer player) {
        Vec3 eyes = player.m_146892_();
        Vec3 end = eyes.m_82549_(player.m_20154_().m_82490_(AIM_RANGE));
        HitResult hit = player.m_9236_().m_45547_(
            new ClipContext(eyes, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));

        // The ray stops at colliding blocks and passes through fluids; a miss uses the far end,
        // anything else uses the exact hit point, and either is converted to the block containing
        // it.
        return BlockPos.m_274446_(hit.m_6662_() == HitResult.Type.MISS ? end : hit.m_82450_());
    }

    /** Deus ex machina: só funciona dentro da influência da anomalia do buraco negro. */
    private static boolean nearBlackHole(ServerPlayer player) {
        // The && short-circuits, so inInfluence is only called when corewithstuff is loaded.
        if (ModList.get().isLoaded("corewithstuff") && inInfluence(player)) {
            return true;
        }

        player.m_5661_(Component.m_237115_("message.palladiumcosmos.doom_arsenal.far")
            .m_130940_(ChatFormatting.DARK_PURPLE), true);

        return false;
    }

    private static boolean inInfluence(ServerPlayer player) {
        BlackHoleDefinition hole = AnomalyManager.getAnomaly(player.m_284548_());

        if (hole == null) {
            return false;
        }

        double reach = BlackHoleConstants.influenceRadius(hole.visualScale);
        // Compares squared distance with the squared radius, so no square root is taken; for
        // example a radius of 50 accepts squared distances up to 2500.
        return player.m_20182_().m_82531_(hole.x, hole.y, hole.z) <= reach * reach;
    }

    private static void charge(ServerPlayer player) {
        ServerLevel level = player.m_284548_();

        level.m_8767_(ParticleTypes.f_123789_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
            80, 0.6, 1.0, 0.6, 0.2);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
            SoundEvents.f_11739_, SoundSource.PLAYERS, 1.5F, 0.5F);
    }

    private static void fail(ServerPlayer player, String weapon, Exception exception) {
        // With one placeholder and the exception passed last, the logger fills in the weapon name
        // and records the exception's stack trace.
        LogUtils.getLogger().warn("Doom: nao deu para disparar {}", weapon, exception);
        player.m_5661_(Component.m_237110_("message.palladiumcosmos.doom_arsenal.broken", weapon)
            .m_130940_(ChatFormatting.RED), true);
    }

}
