/*
 * Fights the mod's bosses in the overworld on a server with no client, with a player whose health
 * is raised to TOUGH. arrive starts a cosmicevent with argument 0 and returns the HeroBoss that
 * was not there before the tick. fight then ticks, refilling the player's health each time and
 * gathering the chat he received, until its condition holds. After each test endFights stops all
 * events, removes CorpsLanterns, puts health back to 20 and resets f_35937_, so no boss or lantern
 * carries over. Checks cover the boss bar, enrage at half health, Galactus' move states,
 * Sinestro's corps and cage, Doom's shield and a boss leaving with no one to fight.
 */
package net.zenravia.palladiumcosmos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.BossEvent;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** S30: boss combat, Galactus and the six CosmicBoss kinds (entity tick, moves, enrage, boss bar). */
class BossCombatTest extends TestHost {
    static final float TOUGH = 1024.0F; // the most health there is
    private static ServerLevel overworld;

    @BeforeAll
    static void boot() throws Exception {
        boot(false);
        overworld = overworld();
    }

    /** A player tough enough to stand a long fight, in the overworld. */
    @BeforeEach
    void toughen() {
        player.m_8999_(overworld, 0.0, 70.0, 0.0, 0.0F, 0.0F);
        player.m_21051_(Attributes.f_22276_).m_22100_(TOUGH);
        player.m_21153_(TOUGH);
    }

    @AfterEach
    void endFights() {
        game.runCommand("/cosmicevent stopall");
        overworld.m_6443_(CorpsLantern.class, EVERYWHERE, lantern -> true).forEach(lantern -> lantern.m_146870_());
        player.m_21051_(Attributes.f_22276_).m_22100_(20.0);
        player.m_21153_(20.0F);
        player.m_150110_().f_35937_ = false;
    }

    /** Brings a boss the way an event does, and gives it back once it has arrived. */
    static Mob arrive(String event) {
        // Bosses already present are listed first so the new one is found by difference, and
        // get(0) fails if the event made none.
        List<HeroBoss> before = overworld.m_6443_(HeroBoss.class, EVERYWHERE, boss -> true);
        game.runCommand("/cosmicevent start " + event + " 0");
        game.tick(1);
        return overworld.m_6443_(HeroBoss.class, EVERYWHERE, boss -> !before.contains(boss)).get(0);
    }

    /**
     * Ticks until the condition on what the player was told meanwhile holds (at most the given ticks); the player
     * heals between ticks, so a long fight does not kill him.
     */
    static List<String> fight(int ticks, Predicate<List<String>> until) {
        int before = player.received().size();
        List<String> said = new ArrayList<>();
        // The condition is checked before each tick, so one already true returns an empty list at
        // once. The loop also stops after the given number of ticks.
        for (int i = 0; i < ticks && !until.test(said); i++) {
            // Health is refilled before every tick, so damage a condition sees is what that one
            // tick dealt.
            player.m_21153_(TOUGH);
            game.tick(1);
            // Only messages received since this call began are kept, and the list is rebuilt after
            // each tick.
            said = player.received().subList(before, player.received().size()).stream()
                    .map(Component::getString).toList();
        }
        return said;
    }

    static List<CorpsLantern> lanterns() {
        return overworld.m_6443_(CorpsLantern.class, EVERYWHERE, lantern -> true);
    }

    static ServerBossEvent bar() {
        // Asserts a single bar, so tests with two bosses must pick their bar by name instead.
        assertEquals(1, player.bossBars().size());
        return player.bossBars().iterator().next();
    }

    static void hit(Mob boss, float damage) {
        boss.m_6469_(player.m_269291_().m_269075_(player), damage);
    }

    @Test
    void darkseidFightsThePlayerUnderHisBossBar() {
        Mob darkseid = arrive("darkseid");
        game.tick(1);
        assertEquals("Darkseid", bar().name().getString());
        assertEquals(BossEvent.BossBarColor.PURPLE, bar().color());
        // Stops once the player has been hurt and has heard Omega beams!, or after 1200 ticks.
        List<String> said = fight(1200, lines -> player.m_21223_() < TOUGH && lines.contains("Omega beams!"));
        assertSame(darkseid, player.m_21188_());
        assertTrue(said.contains("Omega beams!"), said.toString());
        hit(darkseid, 100.0F);
        game.tick(1);
        // A tick passes first, then progress must equal the current health divided by 500.
        assertEquals(darkseid.m_21223_() / 500.0F, bar().progress(), 1.0E-4);
        darkseid.m_146870_();
        // Removing the boss takes his bar off the player at once, without a tick.
        assertEquals(Set.of(), player.bossBars());
    }

    @Test
    void atHalfHealthBossesEnrageOnce() {
        Mob darkseid = arrive("darkseid");
        // Taking the bar's 500 as full health, 240 damage leaves 260, above half, and the next 20
        // leaves 240, below it.
        hit(darkseid, 240.0F);
        assertFalse(fight(40, lines -> false).contains("Darkseid is."), "not above half");
        hit(darkseid, 20.0F);
        // The line is said once in 40 ticks after crossing half, so the enrage does not repeat.
        assertEquals(1, fight(40, lines -> false).stream().filter("Darkseid is."::equals).count());

        GalactusBoss galactus = (GalactusBoss) arrive("galactus");
        game.tick(1);
        ServerBossEvent bar = player.bossBars().stream().filter(b -> b.name().getString().equals("Galactus"))
                .findFirst().orElseThrow();
        assertEquals(BossEvent.BossBarColor.PURPLE, bar.color());
        hit(galactus, 260.0F);
        game.tick(1);
        // After 260 damage, Galactus' bar turns from PURPLE to RED.
        assertEquals(BossEvent.BossBarColor.RED, bar.color());
    }

    @Test
    void galactusWindsUpHisMovesAndStrikesFromAbove() {
        GalactusBoss galactus = (GalactusBoss) arrive("galactus");
        Set<Integer> states = new HashSet<>();
        fight(2000, lines -> {
            // Every state seen is gathered, and the fight ends once the player is hurt and more
            // than two distinct states have appeared.
            states.add(galactus.state());
            return player.m_21223_() < TOUGH && states.size() > 2;
        });
        assertSame(galactus, player.m_21188_());
        assertTrue(states.stream().anyMatch(state -> state == GalactusBoss.BEAM_CHARGE
                || state == GalactusBoss.SLAM_RAISE || state == GalactusBoss.METEOR_CALL), states.toString());
        // Galactus must stay at or above the MOTION_BLOCKING height of his own column.
        assertTrue(galactus.m_20186_() >= overworld.m_6924_(Heightmap.Types.MOTION_BLOCKING,
                galactus.m_146903_(), galactus.m_146907_()), "never under the ground");
    }

    @Test
    void galactusFirstMeteorFallsRightOnTheTarget() {
        GalactusBoss galactus = (GalactusBoss) arrive("galactus");
        List<Float> strikes = new ArrayList<>();
        fight(4000, lines -> {
            // Since health is refilled each tick, TOUGH minus health is the damage of that one
            // tick in METEOR_STRIKE.
            if (galactus.state() == GalactusBoss.METEOR_STRIKE) strikes.add(TOUGH - player.m_21223_());
            // strikes.get(1) is read below, so the fight runs until at least two strike ticks are
            // recorded.
            return strikes.size() > 1;
        });
        // The state's first tick after the call strikes the player's own spot: a blast at his feet.
        assertEquals(43.0F, strikes.get(1), strikes.toString());
    }

    @Test
    void sinestroCagesThePlayerAndCallsHisCorpsWhoCannotHurtHim() {
        CosmicBoss sinestro = (CosmicBoss) arrive("sinestro");
        // Fights until any CorpsLantern exists, catching the call as soon as it happens.
        List<String> said = new ArrayList<>(fight(3000, lines -> !lanterns().isEmpty()));
        assertTrue(said.contains("Sinestro calls his Corps!"), said.toString());
        List<CorpsLantern> corps = lanterns();
        assertEquals(3, corps.size());
        assertTrue(corps.stream().allMatch(lantern -> lantern.corps == CorpsLantern.Corps.YELLOW));
        float health = sinestro.m_21223_();
        // m_7327_ from his own lantern on Sinestro returns false, and his health is unchanged.
        assertFalse(corps.get(0).m_7327_(sinestro), "his own corps cannot hurt him");
        assertEquals(health, sinestro.m_21223_());

        // Fights on until the player has the f_19597_ effect.
        said.addAll(fight(3000, lines -> player.m_21124_(MobEffects.f_19597_) != null));
        assertTrue(said.contains("Sinestro traps you in fear!"), said.toString());
        Display cage = overworld.m_6443_(Display.class, EVERYWHERE,
                display -> display.m_19880_().contains("palladiumcosmos.construct")).get(0);
        // The cage is the Display tagged palladiumcosmos.construct, and it must be within one
        // block of the player.
        assertTrue(cage.m_20182_().m_82554_(player.m_20182_()) < 1.0, "the cage holds the player");
        hit(sinestro, 1000.0F);
        assertTrue(sinestro.m_213877_());
        // With 1000 damage Sinestro is removed, and the cage goes with him.
        assertTrue(cage.m_213877_(), "his construct goes with him");
        assertEquals(List.of(), overworld.m_6443_(ItemEntity.class, EVERYWHERE, item -> true),
                "no ring to drop without Foi1y's Lanterns");
    }

    @Test
    void doomsShieldTakesMostOfAHit() {
        CosmicBoss doom = (CosmicBoss) arrive("doom");
        // Hit once with 180, then fought until Doom raises his shield.
        hit(doom, 180.0F);
        assertTrue(fight(3000, lines -> lines.contains("Doom raises his shield!")).contains("Doom raises his shield!"));
        game.tick(7); // the shield's charge
        float health = doom.m_21223_();
        // With the shield up, a 50 hit costs him only 10 health.
        hit(doom, 50.0F);
        assertEquals(health - 10.0F, doom.m_21223_(), 1.0E-3);
    }

    @Test
    void aBossWithNoOneToFightLeavesAfterTwoMinutes() {
        // With f_35937_ set the player is not fought, as the check below states.
        player.m_150110_().f_35937_ = true;
        Mob arishem = arrive("arishem");
        // For 2400 ticks, two minutes at 20 ticks a second, Arishem stays and the player is
        // untouched. On the next tick he leaves and his bar is gone.
        game.tick(2400);
        assertFalse(arishem.m_213877_());
        assertEquals(TOUGH, player.m_21223_(), "creative players are not fought");
        game.tick(1);
        assertTrue(arishem.m_213877_());
        assertEquals(Set.of(), player.bossBars());
    }
}
