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
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.threetag.palladium.power.SuperpowerUtil;
import net.tysontheember.orbitalrailgun.util.OrbitalRailgunStrikeManager;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** S15: Doom's arsenal by tags: the orbital railgun, the shooting star, God Doom and back; the weapons' mods absent. */
class DoomArsenalTest {
    static final String[] WEAPONS = {"palladium", "corewithstuff", "orbital_railgun", "shootingstar"};
    static final ResourceLocation DOOM = new ResourceLocation("palladiumcosmos", "doctor_doom");
    static final ResourceLocation GOD_DOOM = new ResourceLocation("palladiumcosmos", "god_doom");
    static Main.Running game;

    @BeforeAll
    static void boot() throws Exception {
        game = TestHost.boot(false, WEAPONS);
    }

    @AfterAll
    static void stop() {
        game.stop();
    }

    @BeforeEach
    void reset() {
        OrbitalRailgunStrikeManager.STRIKES.clear();
        StarEngine.CASTS.clear();
        game.runCommand("superpower remove palladiumcosmos:god_doom @s");
        game.runCommand("superpower add palladiumcosmos:doctor_doom @s");
        game.player.m_8999_(game.server.m_129783_(), 0.5, 64, 0.5, 0, 45); // facing south, looking down at 45°
    }

    /** Adds the tag as the power does and lets the server tick once. */
    static void trigger(ServerPlayer player, String tag) {
        player.m_20049_("palladiumcosmos." + tag);
        game.tick(1);
    }

    @Test
    void theRailgunStrikesWhereDoomLooks() {
        trigger(game.player, "doom_arsenal");
        assertEquals(List.of(new OrbitalRailgunStrikeManager.Strike(game.player, Level.f_46428_,
                new BlockPos(0, 64, 2), game.server.m_129783_().m_46467_())), OrbitalRailgunStrikeManager.STRIKES);
    }

    @Test
    void theRailgunAimsAtTheEndOfItsRangeWhenNothingIsInTheWayAndTheStarIsCast() {
        game.player.m_146926_(-90); // straight up
        trigger(game.player, "doom_arsenal");
        assertEquals(new BlockPos(0, 65 + 384, 0), OrbitalRailgunStrikeManager.STRIKES.get(0).target());
        trigger(game.player, "doom_star");
        assertEquals(List.of(new StarEngine.Cast(game.player, StarSkill.THE_SHOOTING_STAR)), StarEngine.CASTS);
    }

    @Test
    void doomAscendsOnlyWithinABlackHolesInfluenceAndDescendsAnywhere() {
        // 70 blocks from the hole: out of its reach
        game.player.m_8999_(AbilityTagsTest.blackHoleSpace(game.server), 0, 100, 70, 0, 0);
        trigger(game.player, "doom_ascend");
        assertEquals("Doom must be within a black hole's reach.", AbilityTagsTest.last(game.player));
        assertEquals(Set.of(DOOM), SuperpowerUtil.getSuperpowers(game.player));

        game.player.m_6021_(0, 100, 60);
        trigger(game.player, "doom_ascend");
        assertEquals("Doom ascends to godhood.", AbilityTagsTest.last(game.player));
        assertEquals(Set.of(GOD_DOOM), SuperpowerUtil.getSuperpowers(game.player));

        game.player.m_8999_(game.server.m_129783_(), 0.5, 64, 0.5, 0, 0);
        trigger(game.player, "doom_descend");
        assertEquals("Doom returns to mortal form.", AbilityTagsTest.last(game.player));
        assertEquals(Set.of(DOOM), SuperpowerUtil.getSuperpowers(game.player));
    }

    @Test
    void withoutTheWeaponsModsDoomIsToldSoAndCannotAscend() throws Exception {
        game.stop();
        game = TestHost.boot(false, "palladium");
        try {
            game.runCommand("superpower add palladiumcosmos:doctor_doom @s");
            trigger(game.player, "doom_arsenal");
            assertEquals("Orbital Railgun is not available.", AbilityTagsTest.last(game.player));
            trigger(game.player, "doom_star");
            assertEquals("SS-01 Railgun is not available.", AbilityTagsTest.last(game.player));
            game.player.m_8999_(AbilityTagsTest.blackHoleSpace(game.server), 0, 100, 0, 0, 0);
            trigger(game.player, "doom_ascend");
            assertEquals("Doom must be within a black hole's reach.", AbilityTagsTest.last(game.player));
            assertFalse(SuperpowerUtil.hasSuperpower(game.player, GOD_DOOM));
            assertTrue(OrbitalRailgunStrikeManager.STRIKES.isEmpty() && StarEngine.CASTS.isEmpty());
        } finally {
            game.stop();
            game = TestHost.boot(false, WEAPONS);
        }
    }
}
