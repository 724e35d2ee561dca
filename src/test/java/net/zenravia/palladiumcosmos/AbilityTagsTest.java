/*
 * Tests the palladiumcosmos.* player tags on a booted server with the palladium and corewithstuff
 * mods. reset removes the doctor_doom superpower, the DOOM_SECRET tag and the INSIDE_TAG data, and
 * puts the player back in the overworld, so no test sees another's state. Chat is caught by
 * wrapping steps in heard. A later empty heard over extra ticks shows that an action did not
 * repeat.
 */
package net.zenravia.palladiumcosmos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.yigitakln.corewithstuff.server.AnomalyManager;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** S13: the palladiumcosmos.* player tags run their action once on the player tick; Doom's secret in a black hole. */
class AbilityTagsTest extends TestHost {
    /**
     * Compared with equals against chat lines, so it must match the server's message word for
     * word.
     */
    static final String SECRET = "In the heart of the black hole, Doom finds his secret.";

    @BeforeAll
    static void boot() throws Exception {
        boot(false, "palladium", "corewithstuff");
    }

    @BeforeEach
    void reset() {
        game.runCommand("superpower remove palladiumcosmos:doctor_doom @s");
        player.m_20137_(AbilityTriggers.DOOM_SECRET);
        player.getPersistentData().m_128473_(AnomalyManager.INSIDE_TAG);
        player.m_8999_(overworld(), 0, 64, 0, 0, 0);
    }

    @Test
    void eachTagIsConsumedAndRunsItsActionOnce() {
        // This tag has the prefix but no known action. It is set first to show that unknown tags
        // stay in place while known ones are consumed.
        player.m_20049_("palladiumcosmos.unknown_power");
        assertEquals(List.of("Doom returns to mortal form."), heard(() -> trigger("doom_descend")));
        assertFalse(player.m_19880_().contains("palladiumcosmos.doom_descend"));
        assertTrue(player.m_19880_().contains("palladiumcosmos.unknown_power"));
        // Three more ticks with nothing said show that the consumed tag cannot fire again.
        assertEquals(List.of(), heard(() -> game.tick(3)));
    }

    @Test
    void doomFindsHisSecretOnlyInsideABlackHoleAndOnce() {
        // The comments below put the centre at y 100: y 80 is 20 blocks away and outside, and y 96
        // is 4 blocks away and inside.
        ServerLevel space = SpaceKit.blackHole(level("palladiumcosmos:marvel_space"), 0, 100);
        List<String> outside = heard(() -> {
            game.runCommand("superpower add palladiumcosmos:doctor_doom @s");
            player.m_8999_(space, 0, 80, 0, 0, 0); // Doom, but 20 blocks from the centre
            game.tick(2);
            game.runCommand("superpower remove palladiumcosmos:doctor_doom @s");
            player.m_8999_(space, 0, 96, 0, 0, 0); // inside, but not Doom
            game.tick(2);
        });
        // INSIDE_TAG is set after the second stay, so the missing secret comes from lacking the
        // power, not from the position.
        assertTrue(player.getPersistentData().m_128471_(AnomalyManager.INSIDE_TAG));
        assertFalse(outside.contains(SECRET));
        assertFalse(player.m_19880_().contains(AbilityTriggers.DOOM_SECRET));

        // Adding the power while still at y 96 meets both conditions, and two ticks give the
        // player tick time to run the action.
        game.runCommand("superpower add palladiumcosmos:doctor_doom @s");
        game.tick(2);
        assertEquals(SECRET, lastMessage());
        assertTrue(player.m_19880_().contains(AbilityTriggers.DOOM_SECRET));
        // The DOOM_SECRET tag now marks the secret as found, so five more ticks bring no message.
        assertEquals(List.of(), heard(() -> game.tick(5)));
    }

    @Test
    void tagsAndGripsLeftFromAnEarlierSessionAreDroppedAtLogin() {
        // A new ServerPlayer that is not yet placed, so the tag and data set below stand for
        // leftovers from an earlier session.
        ServerPlayer returning = new ServerPlayer(game.server, overworld(), "Returning");
        returning.m_20049_("palladiumcosmos.doom_descend");
        returning.getPersistentData().m_128405_("palladiumcosmos_telekinesis", 7); // a grip from then
        // Placing the player runs the login handling that must drop both.
        game.server.m_6846_().placeNewPlayer(returning);
        game.tick(2);
        assertFalse(returning.m_19880_().contains("palladiumcosmos.doom_descend"));
        assertFalse(returning.getPersistentData().m_128441_("palladiumcosmos_telekinesis"));
        // Shows the tag was dropped without running: had doom_descend fired, its message would be
        // among what this player received.
        assertTrue(returning.received().stream().noneMatch(m -> m.getString().equals("Doom returns to mortal form.")));
    }
}
