/*
 * Tests how the server keeps Asgard in order: where arriving players land, the single Odin and
 * Heimdall, the rescue from its void and gods that stray being sent back. The tests share one
 * server and run in method-name order, so
 * arrivingPutsThePlayerOnTheArrivalPointAndPlacesTheGodsOnce runs first and is the one that sees
 * the gods placed. asgard and overworld are looked up once in boot, and npcs and only search a
 * whole level through EVERYWHERE.
 */
package net.zenravia.palladiumcosmos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** S26: Asgard upkeep (arrival point, Odin and Heimdall placed once, void rescue, strays sent home). */
@TestMethodOrder(MethodOrderer.MethodName.class) // the first arrival places the gods
class AsgardUpkeepTest extends TestHost {
    private static ServerLevel asgard;
    private static ServerLevel overworld;

    @BeforeAll
    static void boot() throws Exception {
        boot(false);
        asgard = game.server.m_129880_(AsgardWorld.ASGARD);
        overworld = overworld();
    }

    static List<AsgardNpc> npcs(ServerLevel level) {
        return level.m_6443_(AsgardNpc.class, EVERYWHERE, npc -> true);
    }

    static AsgardNpc only(ServerLevel level, EntityType<?> type) {
        List<AsgardNpc> found = level.m_6443_(AsgardNpc.class, EVERYWHERE, npc -> npc.m_6095_() == type);
        // The message names the type, so a failure shows which god was missing or doubled.
        assertEquals(1, found.size(), "one " + type.m_20675_());
        return found.get(0);
    }

    @Test
    void arrivingPutsThePlayerOnTheArrivalPointAndPlacesTheGodsOnce() {
        player.m_8999_(asgard, 100.0, 80.0, 100.0, 0.0F, 0.0F);
        // Although 100, 80, 100 was asked for, the player lands on the arrival point 9.5, 43,
        // 163.5.
        assertEquals(new Vec3(9.5, 43.0, 163.5), player.m_20182_());
        AsgardNpc odin = only(asgard, AsgardNpc.ODIN.get());
        AsgardNpc heimdall = only(asgard, AsgardNpc.HEIMDALL.get());
        assertEquals(new Vec3(-56.5, 15.0, 80.5), odin.m_20182_());
        assertEquals(new Vec3(7.5, 39.0, 118.5), heimdall.m_20182_());
        assertEquals("Odin", odin.m_5446_().getString());
        assertEquals("Heimdall", heimdall.m_5446_().getString());
        // The gods cannot be hurt.
        assertFalse(odin.m_6469_(player.m_269291_().m_269075_(player), 5.0F));
        assertEquals(odin.m_21233_(), odin.m_21223_());

        // Leaving and coming back places no second pair, and a god standing on the arrival point is sent home.
        player.m_8999_(overworld, 0.0, 70.0, 0.0, 0.0F, 0.0F);
        // Odin is put at 10, 44, 160, next to the arrival point, before the player comes back.
        odin.m_6021_(10.0, 44.0, 160.0);
        player.m_8999_(asgard, 0.0, 70.0, 0.0, 0.0F, 0.0F);
        // That Odin is removed, one Odin stands at the home spot again, and there are two gods in
        // all.
        assertTrue(odin.m_213877_());
        assertEquals(new Vec3(-56.5, 15.0, 80.5), only(asgard, AsgardNpc.ODIN.get()).m_20182_());
        assertEquals(2, npcs(asgard).size());
        player.m_8999_(overworld, 0.0, 70.0, 0.0, 0.0F, 0.0F);
    }

    @Test
    void theVoidOfAsgardGivesBackAFallingPlayerButOtherVoidsDoNot() {
        player.m_8999_(asgard, 0.0, 70.0, 0.0, 0.0F, 0.0F);
        // At y -15, above the -20 line, a tick leaves the player where he is.
        player.m_6021_(30.0, -15.0, 30.0);
        game.tick(1);
        assertEquals(-15.0, player.m_20186_(), "above y = -20 the player still falls");
        player.m_6021_(30.0, -25.0, 30.0);
        player.m_20256_(new Vec3(0.0, -3.0, 0.0));
        // Downward speed and a fall distance of 40 are set so the rescue can be seen to clear
        // both.
        player.f_19789_ = 40.0F;
        game.tick(1);
        assertEquals(new Vec3(9.5, 43.0, 163.5), player.m_20182_());
        assertEquals(Vec3.f_82478_, player.m_20184_());
        assertEquals(0.0F, player.f_19789_);

        // At y -30 the overworld is below Asgard's -20 line, yet nothing happens there.
        player.m_8999_(overworld, 0.0, -30.0, 0.0, 0.0F, 0.0F);
        game.tick(1);
        assertEquals(-30.0, player.m_20186_(), "the overworld's void is not Asgard's to guard");
    }

    @Test
    void godsStrayingFromAsgardAreSentHome() {
        player.m_8999_(asgard, 0.0, 70.0, 0.0, 0.0F, 0.0F);
        player.m_8999_(overworld, 0.0, 70.0, 0.0, 0.0F, 0.0F);
        // Both gods are removed from Asgard first, so the ones found there later are the strays
        // sent back.
        npcs(asgard).forEach(npc -> npc.m_146870_());
        game.tick(1);
        for (EntityType<AsgardNpc> type : List.of(AsgardNpc.ODIN.get(), AsgardNpc.HEIMDALL.get())) {
            AsgardNpc stray = type.m_20615_(overworld);
            stray.m_6021_(5.0, 70.0, 5.0);
            overworld.m_7967_(stray);
        }
        game.tick(1);
        // One tick later no god is left in the overworld, and one of each type stands at its home
        // spot in Asgard.
        assertEquals(List.of(), npcs(overworld));
        assertEquals(new Vec3(-56.5, 15.0, 80.5), only(asgard, AsgardNpc.ODIN.get()).m_20182_());
        assertEquals(new Vec3(7.5, 39.0, 118.5), only(asgard, AsgardNpc.HEIMDALL.get()).m_20182_());
    }
}
