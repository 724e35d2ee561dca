/*
 * Checks that the mod's seven gamerules are registered with the expected names and defaults, and
 * that the natural spawner makes vanilla hostile mobs only while doVanillaHostileSpawning is on.
 * The rule check reads the server's game rules and compares each default. The spawning test counts
 * zombies in the overworld after each 100-tick stretch as the rule is switched on and then off.
 */
package net.zenravia.palladiumcosmos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.GameRules;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** S40: the mod's seven gamerules and their defaults; S3: doVanillaHostileSpawning against the natural spawner. */
class GameRulesTest extends TestHost {
    @BeforeAll
    static void boot() throws Exception {
        boot(false);
    }

    @Test
    void theSevenRulesAreRegisteredWithTheirDefaults() {
        Map<GameRules.Key<GameRules.BooleanValue>, Boolean> defaults = Map.of(
                OriginStone.RULE, true, VanillaHostileSpawns.RULE, false, ModStructures.RULE, true,
                ViltrumiteEvents.RULE, false, ViltrumiteFlightRule.RULE, false, CosmicEvents.RULE, true,
                LegendsCompat.RULE, false);
        List<String> names = List.of("BornWithPowers", "doVanillaHostileSpawning", "doModStructures",
                "doViltrumiteWorldEvents", "viltrumiteFlightForAll", "doCosmicBossEvents", "legendsNoCooldowns");
        // Each key's string form is compared with the expected names, with both lists sorted, so
        // the order of Map.of does not matter.
        assertEquals(names.stream().sorted().toList(),
                defaults.keySet().stream().map(String::valueOf).sorted().toList());
        // The rule's name is used as the failure message, so a failure shows which default is
        // wrong.
        defaults.forEach((rule, value) -> assertEquals(value, game.server.m_129900_().m_46207_(rule), rule.toString()));
    }

    @Test
    void naturalVanillaMonstersSpawnOnlyWhileTheRuleIsOn() {
        game.tick(100);
        // The rule is off by default, so no zombies appear in the first 100 ticks.
        assertEquals(0, zombies());

        gamerule(VanillaHostileSpawns.RULE, true);
        game.tick(100);
        int spawned = zombies();
        assertTrue(spawned > 0);

        // The rule is read at each spawn: switched off, no more come.
        gamerule(VanillaHostileSpawns.RULE, false);
        game.tick(100);
        // The zombies that spawned are still counted, and none are added while the rule is off.
        assertEquals(spawned, zombies());
    }

    private static int zombies() {
        return overworld().m_6443_(Zombie.class, EVERYWHERE, zombie -> true).size();
    }
}
