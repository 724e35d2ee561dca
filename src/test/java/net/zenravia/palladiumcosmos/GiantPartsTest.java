package net.zenravia.palladiumcosmos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** S39: a giant player's body is hit through its GiantParts (PlayerGiantPartsMixin, LevelGiantPartsMixin). */
class GiantPartsTest extends TestHost {
    /**
     * Boots without a world of its own and with only Pehkui among the other mods the test uses.
     */
    @BeforeAll
    static void boot() throws Exception {
        boot(false, "pehkui");
    }

    /**
     * The second test checks the parked position at normal size, so each test starts at scale 1,
     * not spectating, and back at the spawn point.
     */
    @BeforeEach
    void normalSize() {
        scale(1, 1);
        player.setSpectator(false);
        player.m_20260_(false);
        player.m_21153_(player.m_21233_());
        player.m_8999_(player.m_284548_(), 0.5, 64, 0.5, 0, 0);
        // Parts are placed on a tick, so every scale change below is followed by one before a
        // part's box is read.
        game.tick(1);
    }

    @Test
    void aGiantsHeadCanBeHitAndTheBlowHurtsThePlayer() {
        scale(21, 0.38); // as the grow power sizes a player: a huge model over a small hit-box
        game.tick(1);
        Entity[] parts = player.getParts();
        assertEquals(3, parts.length);
        // The head, 8 model pixels wide around 28 pixels up, at 21 times the size.
        AABB head = parts[0].m_20191_();
        // The centre sits 28 * 21 / 16 = 36.75 blocks up, at y 100.75. The width is 8 * 21 / 16 =
        // 10.5, so the head spans y 95.5 to 106.
        assertEquals(64 + 28 * 21 / 16.0, (head.f_82289_ + head.f_82292_) / 2, 1e-6);
        assertEquals(8 * 21 / 16.0, head.f_82292_ - head.f_82289_, 1e-6);

        // Above the player's own box only the part is there: found by others' queries, not by the player's.
        AABB above = new AABB(0, 64 + 34, 0, 1, 64 + 38, 1);
        // The query box, y 98 to 102, lies inside the head's span and wholly above the player's
        // own box.
        assertTrue(player.m_20191_().f_82292_ < 64 + 34);
        ServerLevel level = player.m_284548_();
        // With no entity to leave out, the part is found; leaving out the player also leaves out
        // its parts.
        assertEquals(List.of(parts[0]), level.m_6249_(null, above, entity -> true));
        assertEquals(List.of(), level.m_6249_(player, above, entity -> true));

        CorpsLantern lantern = CorpsLantern.type(CorpsLantern.Corps.RED).m_20615_(level);
        float health = player.m_21223_();
        assertTrue(lantern.m_7327_(parts[0]));
        assertTrue(player.m_21223_() < health);
        // The player's own blow on its part does nothing.
        health = player.m_21223_();
        assertFalse(player.attack(parts[1]));
        assertEquals(health, player.m_21223_());
    }

    @Test
    void thePartsAreOutOfReachUnlessTheModelFarOutgrowsTheHitBox() {
        Entity head = player.getParts()[0];
        // Normal size: parked far below the world, and not hittable.
        assertEquals(-10000, head.m_20191_().f_82289_);
        assertFalse(head.m_6087_());
        float health = player.m_21223_();
        assertFalse(CorpsLantern.type(CorpsLantern.Corps.RED).m_20615_(player.m_284548_()).m_7327_(head));
        assertEquals(health, player.m_21223_());

        // A hit-box height of 1 keeps the box scaled with the model, so the parts are not needed.
        scale(21, 1); // the hit-box grew with the model: it covers it
        game.tick(1);
        assertFalse(head.m_6087_());

        scale(21, 0.38);
        player.setSpectator(true);
        game.tick(1);
        assertFalse(head.m_6087_());

        player.setSpectator(false);
        player.m_20260_(true); // crouching lowers the parts
        game.tick(1);
        assertTrue(head.m_6087_());
        AABB box = head.m_20191_();
        // Lowered by 0.85: 64 + 36.75 * 0.85 = 95.2375.
        assertEquals(64 + 28 * 21 / 16.0 * 0.85, (box.f_82289_ + box.f_82292_) / 2, 1e-6);
    }

    /** Sizes the player as Pehkui's commands do. */
    private static void scale(double base, double hitBoxHeight) {
        game.runCommand("/scale set pehkui:base " + base + " @s");
        game.runCommand("/scale set pehkui:hitbox_height " + hitBoxHeight + " @s");
    }
}
