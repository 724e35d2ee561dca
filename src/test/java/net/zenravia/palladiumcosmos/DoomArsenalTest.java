/*
 * Checks the three Doom ability keys, run through trigger, against the weapons' mods: the arsenal
 * records a railgun strike, the star records a cast, and ascend and descend swap the Doctor Doom
 * and God Doom superpowers. The mods are booted once for the class, and reset starts each test
 * with empty strike and cast lists and the player as plain Doom, standing at the spawn block
 * facing down. The last test reboots with only Palladium to check the messages given when the
 * weapons are missing, then boots the full set again.
 */
package net.zenravia.palladiumcosmos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import dev.aek.shootingstardemo.mc1201.star.StarEngine;
import dev.aek.shootingstardemo.mc1201.star.StarSkill;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.threetag.palladium.power.SuperpowerUtil;
import net.tysontheember.orbitalrailgun.util.OrbitalRailgunStrikeManager;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** S15: Doom's arsenal by tags: the orbital railgun, the shooting star, God Doom and back; the weapons' mods absent. */
class DoomArsenalTest extends TestHost {
    /**
     * Mods booted for most tests; the last test boots only the first of them and restores this
     * list afterwards.
     */
    static final String[] WEAPONS = {"palladium", "corewithstuff", "orbital_railgun", "shootingstar"};
    static final ResourceLocation DOOM = new ResourceLocation("palladiumcosmos", "doctor_doom");
    static final ResourceLocation GOD_DOOM = new ResourceLocation("palladiumcosmos", "god_doom");

    @BeforeAll
    static void boot() throws Exception {
        boot(false, WEAPONS);
    }

    @BeforeEach
    void reset() {
        // Both lists are compared whole, so a strike or cast left by an earlier test would break
        // the equality checks.
        OrbitalRailgunStrikeManager.STRIKES.clear();
        StarEngine.CASTS.clear();
        // God Doom is removed before Doom is added, so a test that ended ascended still starts
        // with Doom alone.
        game.runCommand("superpower remove palladiumcosmos:god_doom @s");
        game.runCommand("superpower add palladiumcosmos:doctor_doom @s");
        player.m_8999_(game.server.m_129783_(), 0.5, 64, 0.5, 0, 45); // facing south, looking down at 45°
    }

    @Test
    void theRailgunStrikesWhereDoomLooks() {
        trigger("doom_arsenal");
        // Standing at y 64 and looking 45° down toward +z, the ray hits two blocks south, so the
        // strike lands at (0, 64, 2) and carries the current game time.
        assertEquals(List.of(new OrbitalRailgunStrikeManager.Strike(player, Level.f_46428_,
                new BlockPos(0, 64, 2), game.server.m_129783_().m_46467_())), OrbitalRailgunStrikeManager.STRIKES);
    }

    @Test
    void theRailgunAimsAtTheEndOfItsRangeWhenNothingIsInTheWayAndTheStarIsCast() {
        player.m_146926_(-90); // straight up
        trigger("doom_arsenal");
        // Looking straight up with nothing in the way, the eye at about y 65.62 sits in block 65,
        // and the target is the full 384-block range above it.
        assertEquals(new BlockPos(0, 65 + 384, 0), OrbitalRailgunStrikeManager.STRIKES.get(0).target());
        trigger("doom_star");
        // The star needs no aim: the cast only records the player and the skill.
        assertEquals(List.of(new StarEngine.Cast(player, StarSkill.THE_SHOOTING_STAR)), StarEngine.CASTS);
    }

    @Test
    void doomAscendsOnlyWithinABlackHolesInfluenceAndDescendsAnywhere() {
        // 70 blocks from the hole: out of its reach
        player.m_8999_(marvelBlackHole(), 0, 100, 70, 0, 0);
        // At 70 blocks from the hole the ascent is refused with a message, and the powers stay
        // unchanged.
        trigger("doom_ascend");
        assertEquals("Doom must be within a black hole's reach.", lastMessage());
        assertEquals(Set.of(DOOM), SuperpowerUtil.getSuperpowers(player));

        // Sixty blocks from the hole lies within its reach, so the same trigger now swaps Doom for
        // God Doom.
        player.m_6021_(0, 100, 60);
        trigger("doom_ascend");
        assertEquals("Doom ascends to godhood.", lastMessage());
        assertEquals(Set.of(GOD_DOOM), SuperpowerUtil.getSuperpowers(player));

        // Descending works in the overworld, far from any black hole.
        player.m_8999_(game.server.m_129783_(), 0.5, 64, 0.5, 0, 0);
        trigger("doom_descend");
        assertEquals("Doom returns to mortal form.", lastMessage());
        assertEquals(Set.of(DOOM), SuperpowerUtil.getSuperpowers(player));
    }

    /** Marvel space with a black hole at (0, 100, 0). */
    static ServerLevel marvelBlackHole() {
        // Puts a black hole at (0, 100, 0) in the Marvel space level and returns that level for
        // the player to be moved into.
        return SpaceKit.blackHole(level("palladiumcosmos:marvel_space"), 0, 100);
    }

    @Test
    void withoutTheWeaponsModsDoomIsToldSoAndCannotAscend() throws Exception {
        // The reboot drops the weapons' mods, so Doom is given again on the new server before the
        // triggers are tried.
        boot(false, "palladium");
        try {
            game.runCommand("superpower add palladiumcosmos:doctor_doom @s");
            trigger("doom_arsenal");
            assertEquals("Orbital Railgun is not available.", lastMessage());
            trigger("doom_star");
            assertEquals("SS-01 Railgun is not available.", lastMessage());
            player.m_8999_(marvelBlackHole(), 0, 100, 0, 0, 0);
            trigger("doom_ascend");
            assertEquals("Doom must be within a black hole's reach.", lastMessage());
            assertFalse(SuperpowerUtil.hasSuperpower(player, GOD_DOOM));
            // None of the refused triggers may leave a strike or a cast behind.
            assertTrue(OrbitalRailgunStrikeManager.STRIKES.isEmpty() && StarEngine.CASTS.isEmpty());
        } finally {
            // Runs even if an assertion fails, so the tests that follow get the weapons' mods
            // back.
            boot(false, WEAPONS);
        }
    }
}
