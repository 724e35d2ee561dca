/*
 * Exercises the Viltrumite hunter on a server-only game booted once per class: each test spawns a
 * hunter, ticks the game, and checks the player's health, who targets whom, and the hunter's
 * motion. The static game and player carry state between tests, so reset puts the player back on
 * Viltrum at height 100 with 20 health and no persisted origin before each one.
 */
package net.zenravia.palladiumcosmos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** S27: the Viltrumite hunter on Viltrum (its entity tick: hunt, guard, patrol, bound to its world). */
class ViltrumiteHunterTest extends TestHost {
    private static ServerLevel viltrum;

    @BeforeAll
    static void boot() throws Exception {
        boot(false);
        // TestHost.level never creates a palladiumcosmos: dimension, so this is null unless the
        // mod registered Viltrum.
        viltrum = level("palladiumcosmos:viltrum");
    }

    @BeforeEach
    void reset() {
        player.m_8999_(viltrum, 0.0, 100.0, 0.0, 0.0F, 0.0F);
        player.m_21153_(20.0F);
        player.m_150110_().f_35937_ = false;
        player.getPersistentData().m_128473_("PlayerPersisted");
    }

    /**
     * Spawns at (x, 100, 0), the height the player is reset to, so only the x distance to the
     * player at the origin differs between tests.
     */
    static AsgardNpc hunter(ServerLevel level, double x) {
        AsgardNpc hunter = AsgardNpc.VILTRUMITE.get().m_20615_(level);
        hunter.m_6021_(x, 100.0, 0.0);
        level.m_7967_(hunter);
        return hunter;
    }

    @Test
    void theHunterFliesAtAPlayerOnViltrumAndHitsHim() {
        AsgardNpc hunter = hunter(viltrum, 30.0);
        // Stops at the first tick the player loses health, within 400 ticks, so the check sees
        // exactly the first blow: 20 - 14 = 6.
        for (int i = 0; i < 400 && player.m_21223_() == 20.0F; i++) {
            game.tick(1);
        }
        assertEquals(6.0F, player.m_21223_(), "one blow of 14");
        assertSame(player, hunter.m_5448_());
        assertSame(hunter, player.m_21188_());
        hunter.m_146870_();
    }

    @Test
    void creativePlayersViltrumitesAndFarPlayersAreLeftAlone() {
        AsgardNpc hunter = hunter(viltrum, 30.0);
        // Three 200-tick phases follow in the order of the test name: the flag set here, a
        // persisted Viltrumite origin, then a player 300 blocks away on x.
        player.m_150110_().f_35937_ = true;
        game.tick(200);
        player.m_150110_().f_35937_ = false;
        persist("palladiumcosmos_origin", "viltrumite");
        game.tick(200);
        // persist writes under PlayerPersisted, so dropping that tag clears the origin before the
        // distance phase.
        player.getPersistentData().m_128473_("PlayerPersisted");
        player.m_6021_(hunter.m_20185_() + 300.0, hunter.m_20186_(), hunter.m_20189_());
        game.tick(200);
        assertEquals(20.0F, player.m_21223_());
        assertNull(hunter.m_5448_());
        assertTrue(hunter.m_20184_().m_82553_() > 0.05, "it patrols instead");
        int told = player.received().size();
        player.m_36157_(hunter, InteractionHand.MAIN_HAND);
        assertEquals(told, player.received().size(), "a hunter has no word of Odin's for a click");
        hunter.m_146870_();
    }

    @Test
    void itRaisesItsGuardWhenHitAndLivesOnlyOnViltrum() {
        AsgardNpc hunter = hunter(viltrum, 200.0);
        hunter.m_6469_(player.m_269291_().m_269075_(player), 10.0F);
        hunter.m_6469_(player.m_269291_().m_269075_(player), 10.0F);
        // The first hit takes the full 10 and the second only 4.5 with the guard raised: 120 -
        // 14.5 = 105.5.
        assertEquals(120.0F - 10.0F - 4.5F, hunter.m_21223_(), 1.0E-4);
        // 21 ticks outlasts the 20-tick guard, so the third hit costs the full 10 again: 120 -
        // 24.5 = 95.5.
        game.tick(21);
        hunter.m_6469_(player.m_269291_().m_269075_(player), 10.0F);
        assertEquals(120.0F - 24.5F, hunter.m_21223_(), 1.0E-4, "the guard is down again after 20 ticks");
        hunter.m_146870_();

        AsgardNpc lost = hunter(overworld(), 0.0);
        game.tick(1);
        assertTrue(lost.m_213877_());
    }
}
