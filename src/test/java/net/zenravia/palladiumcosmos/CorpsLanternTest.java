/*
 * Tests Lantern Corps mobs on a boot without a client. It covers topping up the Green on Oa,
 * hostile spawning tied to difficulty, creeds on interaction, per-corps damage cuts and healing,
 * and retaliation whose constructs are removed with their lanterns. lantern places a mob anchored
 * at its own spawn point, and lanterns gathers every CorpsLantern in a level. Tests that place
 * lanterns in the overworld discard them at the end.
 */
package net.zenravia.palladiumcosmos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntityType;
import net.zenravia.palladiumcosmos.CorpsLantern.Corps;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** S28: Lantern Corps mobs (home worlds kept populated, combat, creed on right-click, constructs cleaned up). */
class CorpsLanternTest extends TestHost {
    @BeforeAll
    static void boot() throws Exception {
        boot(false);
    }

    @BeforeEach
    void reset() {
        // Health goes back to 20, the value later assertions compare against; two player flags are
        // cleared, and difficulty returns to EASY because one test sets PEACEFUL.
        player.m_21153_(20.0F);
        player.m_20331_(false);
        player.m_150110_().f_35937_ = false;
        game.server.setDifficulty(Difficulty.EASY);
    }

    static List<CorpsLantern> lanterns(ServerLevel level) {
        // EVERYWHERE from TestHost bounds the search, and the filter accepts every lantern.
        return level.m_6443_(CorpsLantern.class, EVERYWHERE, lantern -> true);
    }

    static CorpsLantern lantern(ServerLevel level, Corps corps, double x, double z) {
        CorpsLantern lantern = CorpsLantern.type(corps).m_20615_(level);
        // Height 100, with the anchor at the same x and z truncated to ints; for example, 5.7
        // becomes 5.
        lantern.m_6021_(x, 100.0, z);
        lantern.setAnchor(new BlockPos((int) x, 100, (int) z));
        level.m_7967_(lantern);
        return lantern;
    }

    @Test
    void aPlayerOnOaFindsTheGreenCorpsToppedUpToSixteenAndPeaceful() {
        ServerLevel oa = level("palladiumcosmos:oa");
        player.m_8999_(oa, 0.0, 100.0, 0.0, 0.0F, 0.0F);
        // Snapshot of the lanterns present on arrival; the loop ticks up to 60 times until the
        // count changes.
        List<CorpsLantern> guards = lanterns(oa);
        for (int i = 0; i < 60 && lanterns(oa).size() == guards.size(); i++) {
            game.tick(1);
        }
        List<CorpsLantern> newcomers = lanterns(oa).stream().filter(lantern -> !guards.contains(lantern)).toList();
        // Two or three newcomers, all Green, each 23 to 65 blocks on x and z from 0.5, 0.5, the
        // centre of the player's block.
        assertTrue(newcomers.size() == 2 || newcomers.size() == 3, newcomers.size() + " came");
        for (CorpsLantern lantern : newcomers) {
            assertEquals(Corps.GREEN, lantern.corps);
            double away = Math.hypot(lantern.m_20185_() - 0.5, lantern.m_20189_() - 0.5);
            assertTrue(away >= 23.0 && away <= 65.0, away + " blocks away");
        }
        // Fills Oa to sixteen with lanterns placed at 5, 5; after 120 ticks the count must still
        // be sixteen, so a full world gets no more.
        while (lanterns(oa).size() < 16) {
            lantern(oa, Corps.GREEN, 5.0, 5.0);
        }
        game.tick(120);
        assertEquals(16, lanterns(oa).size(), "no more than sixteen");
        // Unchanged health means the Green did not attack a player who did nothing to them.
        assertEquals(20.0F, player.m_21223_(), "the Green do not strike an unprovoking player");
    }

    @Test
    void hostileCorpsGatherOnlyOutsidePeacefulAndAttackOnSight() {
        ServerLevel ysmault = level("palladiumcosmos:ysmault");
        // On PEACEFUL, 120 ticks leave Ysmault empty; back on EASY, the loop ticks up to 900 times
        // until the player takes damage.
        game.server.setDifficulty(Difficulty.PEACEFUL);
        player.m_8999_(ysmault, 0.0, 100.0, 0.0, 0.0F, 0.0F);
        game.tick(120);
        assertEquals(List.of(), lanterns(ysmault));
        game.server.setDifficulty(Difficulty.EASY);
        for (int i = 0; i < 900 && player.m_21223_() == 20.0F; i++) {
            game.tick(1);
        }
        assertTrue(player.m_21223_() < 20.0F);
        // The last attacker must be a Red lantern.
        CorpsLantern attacker = assertInstanceOf(CorpsLantern.class, player.m_21188_());
        assertEquals(Corps.RED, attacker.corps);

        // A lantern roaming away from its home world does not last.
        CorpsLantern stray = CorpsLantern.type(Corps.RED).m_20615_(level("palladiumcosmos:oa"));
        // This lantern is spawned on Oa with no anchor set, and one tick later it has been
        // removed.
        level("palladiumcosmos:oa").m_7967_(stray);
        game.tick(1);
        assertTrue(stray.m_213877_());
    }

    @Test
    void rightClickingAPeacefulLanternGetsItsCreed() {
        ServerLevel overworld = overworld();
        player.m_8999_(overworld, 0.0, 100.0, 0.0, 0.0F, 0.0F);
        CorpsLantern green = lantern(overworld, Corps.GREEN, 2.0, 0.0);
        List<String> said = heard(() -> {
            // The first interaction returns CONSUME; only two lines are heard, the Green creed and
            // the Violet one, so the Red lantern and the off-hand use add nothing.
            assertEquals(InteractionResult.CONSUME, player.m_36157_(green, InteractionHand.MAIN_HAND));
            player.m_36157_(lantern(overworld, Corps.VIOLET, 2.0, 2.0), InteractionHand.MAIN_HAND);
            player.m_36157_(lantern(overworld, Corps.RED, 0.0, 2.0), InteractionHand.MAIN_HAND);
            player.m_36157_(green, InteractionHand.OFF_HAND);
        });
        assertEquals(List.of("In brightest day, in blackest night, no evil shall escape my sight!",
                "For love, we will prevail."), said);
        // Discards the lanterns so they do not stay in the overworld for later tests.
        lanterns(overworld).forEach(lantern -> lantern.m_146870_());
    }

    @Test
    void theGreensShieldAndTheOthersGuardCutHitsAndTheBlackMend() {
        ServerLevel overworld = overworld();
        player.m_8999_(overworld, 0.0, 100.0, 0.0, 0.0F, 0.0F);
        player.m_150110_().f_35937_ = true;
        CorpsLantern green = lantern(overworld, Corps.GREEN, 10.0, 0.0);
        CorpsLantern red = lantern(overworld, Corps.RED, -10.0, 0.0);
        CorpsLantern black = lantern(overworld, Corps.BLACK, 300.0, 0.0);
        DamageSource blow = player.m_269291_().m_269075_(player);
        // Green starts at 140 health, and each of two 10-point blows costs 2.5, leaving 135.
        green.m_6469_(blow, 10.0F);
        green.m_6469_(blow, 10.0F);
        assertEquals(140.0F - 2.5F - 2.5F, green.m_21223_(), 1.0E-4, "a heavy blow raises the shield");
        // Red starts at 115; the first 10 lands in full and the second only 5.5, leaving 99.5.
        red.m_6469_(blow, 10.0F);
        red.m_6469_(blow, 10.0F);
        assertEquals(115.0F - 10.0F - 5.5F, red.m_21223_(), 1.0E-4, "the first blow raises the guard");
        // Black starts at 150 and takes 20, then after 40 ticks has healed 2, ending at 132.
        black.m_6469_(blow, 20.0F);
        game.tick(40);
        assertEquals(150.0F - 20.0F + 2.0F, black.m_21223_(), 1.0E-4, "the dead mend slowly");
        lanterns(overworld).forEach(lantern -> lantern.m_146870_());
    }

    @Test
    void provokedLanternsFightBackAndTheirConstructsGoWithThem() {
        ServerLevel overworld = overworld();
        player.m_8999_(overworld, 0.0, 100.0, 0.0, 0.0F, 0.0F);
        player.m_20331_(true);
        CorpsLantern near = lantern(overworld, Corps.GREEN, 8.0, 0.0);
        CorpsLantern ally = lantern(overworld, Corps.GREEN, 0.0, 20.0);
        CorpsLantern far = lantern(overworld, Corps.GREEN, 150.0, 0.0);
        CorpsLantern yellow = lantern(overworld, Corps.YELLOW, 160.0, 0.0);
        // Near is 8 blocks from the player and ally 20; far and yellow stand 10 apart at x 150 and
        // 160, and after two ticks they target each other while near ignores the player.
        game.tick(2);
        assertNull(near.m_5448_());
        assertSame(yellow, far.m_5448_(), "the Green fight the Yellow");
        assertSame(far, yellow.m_5448_());
        // The Green and Yellow pair is discarded so neither joins the fight below.
        yellow.m_146870_();
        far.m_146870_();

        // A 2-point hit from the player makes near target the player after one tick, and ally, 20
        // blocks away, takes the same target.
        near.m_6469_(player.m_269291_().m_269075_(player), 2.0F);
        game.tick(1);
        assertSame(player, near.m_5448_());
        assertSame(player, ally.m_5448_(), "the anger spreads to the corps around");
        Display construct = null;
        // Ticks up to 3000 times until a Display carrying the palladiumcosmos.construct tag exists
        // in the overworld.
        for (int i = 0; i < 3000 && construct == null; i++) {
            game.tick(1);
            construct = overworld.m_6443_(Display.class, EVERYWHERE, display -> display.m_19880_()
                    .contains("palladiumcosmos.construct")).stream().findFirst().orElse(null);
        }
        assertNotNull(construct, "a fist or a cage was conjured");
        near.m_146870_();
        ally.m_146870_();
        // Discarding both lanterns also removes the construct.
        assertTrue(construct.m_213877_());

        // A construct nobody conjured (say, one saved with the world) is refused.
        Display.BlockDisplay orphan = EntityType.f_268573_.m_20615_(overworld);
        // A block display that carries the construct tag but was conjured by no lantern is
        // refused: m_7967_ returns false.
        orphan.m_20049_("palladiumcosmos.construct");
        assertFalse(overworld.m_7967_(orphan));
    }
}
