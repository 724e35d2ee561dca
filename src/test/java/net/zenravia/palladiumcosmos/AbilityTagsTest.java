package net.zenravia.palladiumcosmos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.yigitakln.corewithstuff.common.PlanetManager;
import net.yigitakln.corewithstuff.common.WorldPlanet;
import net.yigitakln.corewithstuff.common.cosmic.BlackHoleDefinition;
import net.yigitakln.corewithstuff.server.AnomalyManager;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** S13: the palladiumcosmos.* player tags run their action once on the player tick; Doom's secret in a black hole. */
class AbilityTagsTest {
    static final ResourceLocation SPACE = new ResourceLocation("palladiumcosmos", "marvel_space");
    static final String SECRET = "In the heart of the black hole, Doom finds his secret.";
    static Main.Running game;

    @BeforeAll
    static void boot() throws Exception {
        game = TestHost.boot(false, "palladium", "corewithstuff");
    }

    @AfterAll
    static void stop() {
        game.stop();
    }

    @BeforeEach
    void reset() {
        game.runCommand("superpower remove palladiumcosmos:doctor_doom @s");
        game.player.m_20137_(AbilityTriggers.DOOM_SECRET);
        game.player.m_8999_(game.server.m_129783_(), 0, 64, 0, 0, 0);
    }

    /** Puts a black hole of scale 1 (horizon 8, influence 64) at (0, 100, 0) of marvel_space; gives that level. */
    static ServerLevel blackHoleSpace(MinecraftServer server) {
        PlanetManager.SERVER_WORLD_PLANETS.put(SPACE, List.of(new WorldPlanet()));
        BlackHoleDefinition hole = new BlackHoleDefinition();
        hole.y = 100;
        AnomalyManager.ANOMALIES.put(SPACE, hole);
        return server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, SPACE));
    }

    /** The texts the player was told after its first {@code seen} messages. */
    static List<String> since(ServerPlayer player, int seen) {
        return player.received().stream().skip(seen).map(Component::getString).toList();
    }

    static String last(ServerPlayer player) {
        List<Component> received = player.received();
        return received.isEmpty() ? "" : received.get(received.size() - 1).getString();
    }

    @Test
    void doomFindsHisSecretInsideABlackHoleOnce() {
        game.runCommand("superpower add palladiumcosmos:doctor_doom @s");
        game.player.m_8999_(blackHoleSpace(game.server), 0, 96, 0, 0, 0);
        game.tick(2);
        assertEquals(SECRET, last(game.player));
        assertTrue(game.player.m_19880_().contains(AbilityTriggers.DOOM_SECRET));
        int told = game.player.received().size();
        game.tick(5);
        assertEquals(told, game.player.received().size());
    }

    @Test
    void noSecretOutsideTheHorizonOrWithoutDoom() {
        ServerLevel space = blackHoleSpace(game.server);
        int told = game.player.received().size();
        game.runCommand("superpower add palladiumcosmos:doctor_doom @s");
        game.player.m_8999_(space, 0, 80, 0, 0, 0); // Doom, but 20 blocks from the centre
        game.tick(2);
        game.runCommand("superpower remove palladiumcosmos:doctor_doom @s");
        game.player.m_8999_(space, 0, 96, 0, 0, 0); // inside, but not Doom
        game.tick(2);
        assertTrue(game.player.getPersistentData().m_128471_(AnomalyManager.INSIDE_TAG));
        assertFalse(game.player.m_19880_().contains(AbilityTriggers.DOOM_SECRET));
        assertFalse(since(game.player, told).contains(SECRET));
    }

    @Test
    void eachTagIsConsumedAndRunsItsActionOnce() {
        game.player.m_20049_("palladiumcosmos.doom_descend");
        game.player.m_20049_("palladiumcosmos.unknown_power");
        int told = game.player.received().size();
        game.tick(1);
        assertFalse(game.player.m_19880_().contains("palladiumcosmos.doom_descend"));
        assertTrue(game.player.m_19880_().contains("palladiumcosmos.unknown_power"));
        assertEquals(told + 1, game.player.received().size());
        assertEquals("Doom returns to mortal form.", last(game.player));
        game.tick(3);
        assertEquals(told + 1, game.player.received().size());
    }

    @Test
    void tagsAndGripsLeftFromAnEarlierSessionAreDroppedAtLogin() {
        ServerPlayer returning = new ServerPlayer(game.server, game.server.m_129783_(), "Returning");
        returning.m_20049_("palladiumcosmos.doom_descend");
        returning.getPersistentData().m_128405_("palladiumcosmos_telekinesis", 7); // a grip from then
        game.server.m_6846_().placeNewPlayer(returning);
        game.tick(2);
        assertFalse(returning.m_19880_().contains("palladiumcosmos.doom_descend"));
        assertFalse(returning.getPersistentData().m_128441_("palladiumcosmos_telekinesis"));
        assertFalse(since(returning, 0).contains("Doom returns to mortal form."));
    }
}
