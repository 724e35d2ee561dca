package net.zenravia.palladiumcosmos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** S27: the Viltrumite hunter on Viltrum (its entity tick: hunt, guard, patrol, bound to its world). */
class ViltrumiteHunterTest {
    private static Main.Running game;
    private static ServerLevel viltrum;

    @BeforeAll
    static void boot() throws Exception {
        game = TestHost.boot(false);
        viltrum = game.server.m_129880_(
                ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("palladiumcosmos", "viltrum")));
    }

    @AfterAll
    static void stop() {
        game.stop();
    }

    @BeforeEach
    void reset() {
        game.player.m_8999_(viltrum, 0.0, 100.0, 0.0, 0.0F, 0.0F);
        game.player.m_21153_(20.0F);
        game.player.m_150110_().f_35937_ = false;
        game.player.getPersistentData().m_128473_("PlayerPersisted");
    }

    static AsgardNpc hunter(ServerLevel level, double x) {
        AsgardNpc hunter = AsgardNpc.VILTRUMITE.get().m_20615_(level);
        hunter.m_6021_(x, 100.0, 0.0);
        level.m_7967_(hunter);
        return hunter;
    }

    @Test
    void theHunterFliesAtAPlayerOnViltrumAndHitsHim() {
        AsgardNpc hunter = hunter(viltrum, 30.0);
        for (int i = 0; i < 400 && game.player.m_21223_() == 20.0F; i++) {
            game.tick(1);
        }
        assertEquals(6.0F, game.player.m_21223_(), "one blow of 14");
        assertSame(game.player, hunter.m_5448_());
        assertSame(hunter, game.player.m_21188_());
        hunter.m_146870_();
    }

    @Test
    void creativePlayersViltrumitesAndFarPlayersAreLeftAlone() {
        AsgardNpc hunter = hunter(viltrum, 30.0);
        game.player.m_150110_().f_35937_ = true;
        game.tick(200);
        game.player.m_150110_().f_35937_ = false;
        CompoundTag persisted = new CompoundTag();
        persisted.m_128359_("palladiumcosmos_origin", "viltrumite");
        game.player.getPersistentData().m_128365_("PlayerPersisted", persisted);
        game.tick(200);
        game.player.getPersistentData().m_128473_("PlayerPersisted");
        game.player.m_6021_(hunter.m_20185_() + 300.0, hunter.m_20186_(), hunter.m_20189_());
        game.tick(200);
        assertEquals(20.0F, game.player.m_21223_());
        assertNull(hunter.m_5448_());
        assertTrue(hunter.m_20184_().m_82553_() > 0.05, "it patrols instead");
        hunter.m_146870_();
    }

    @Test
    void itRaisesItsGuardWhenHitAndLivesOnlyOnViltrum() {
        AsgardNpc hunter = hunter(viltrum, 200.0);
        hunter.m_6469_(game.player.m_269291_().m_269075_(game.player), 10.0F);
        hunter.m_6469_(game.player.m_269291_().m_269075_(game.player), 10.0F);
        assertEquals(120.0F - 10.0F - 4.5F, hunter.m_21223_(), 1.0E-4);
        game.tick(21);
        hunter.m_6469_(game.player.m_269291_().m_269075_(game.player), 10.0F);
        assertEquals(120.0F - 24.5F, hunter.m_21223_(), 1.0E-4, "the guard is down again after 20 ticks");
        hunter.m_146870_();

        ServerLevel overworld = game.server.m_129880_(Level.f_46428_);
        AsgardNpc lost = hunter(overworld, 0.0);
        game.tick(1);
        assertTrue(lost.m_213877_());
    }
}
