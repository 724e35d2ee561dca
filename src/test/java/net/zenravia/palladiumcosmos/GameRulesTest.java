package net.zenravia.palladiumcosmos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import net.minecraft.server.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** S40: the mod's seven gamerules and their defaults; S3: doVanillaHostileSpawning against the natural spawner. */
class GameRulesTest {
    private static Main.Running game;

    @BeforeAll
    static void boot() throws Exception {
        game = TestHost.boot(false);
    }

    @AfterAll
    static void stop() {
        game.stop();
    }

    @Test
    void theSevenRulesAreRegisteredWithTheirDefaults() {
        Map<GameRules.Key<GameRules.BooleanValue>, Boolean> defaults = Map.of(
                OriginStone.RULE, true, VanillaHostileSpawns.RULE, false, ModStructures.RULE, true,
                ViltrumiteEvents.RULE, false, ViltrumiteFlightRule.RULE, false, CosmicEvents.RULE, true,
                LegendsCompat.RULE, false);
        List<String> names = List.of("BornWithPowers", "doVanillaHostileSpawning", "doModStructures",
                "doViltrumiteWorldEvents", "viltrumiteFlightForAll", "doCosmicBossEvents", "legendsNoCooldowns");
        assertEquals(names.stream().sorted().toList(),
                defaults.keySet().stream().map(GameRules.Key::m_46331_).sorted().toList());
        defaults.forEach((rule, value) -> assertEquals(value, game.server.m_129900_().m_46207_(rule), rule.m_46331_()));
    }

    @Test
    void naturalVanillaMonstersSpawnOnlyWhileTheRuleIsOn() {
        ServerLevel overworld = game.server.m_129880_(Level.f_46428_);
        game.tick(100);
        assertEquals(0, zombies(overworld).size());

        GameRules.BooleanValue rule = game.server.m_129900_().m_46170_(VanillaHostileSpawns.RULE);
        rule.m_46246_(true, game.server);
        game.tick(100);
        List<Zombie> zombies = zombies(overworld);
        assertEquals(5, zombies.size()); // one a second for the one player
        for (Zombie zombie : zombies) {
            double away = Math.hypot(zombie.m_20185_() - game.player.m_20185_(), zombie.m_20189_() - game.player.m_20189_());
            assertTrue(away > 23 && away < 50, "spawned " + away + " blocks away");
            assertTrue(overworld.m_8055_(zombie.m_20183_().m_7495_()).isSolid(), "standing on the ground");
        }

        // The rule is read at each spawn: switched off, no more come.
        rule.m_46246_(false, game.server);
        game.tick(100);
        assertEquals(5, zombies(overworld).size());
    }

    private static List<Zombie> zombies(ServerLevel level) {
        return level.m_6443_(Zombie.class, new AABB(-1000, -100, -1000, 1000, 400, 1000), zombie -> true);
    }
}
