/*
 * Drives the cosmic boss events through a booted game: commands go through game.runCommand, server
 * ticks through game.tick, and heard(...) collects the chat lines a step produces so each test can
 * compare them in order. Events start from the start command, from rolls on the player's tick in a
 * galaxy level while the gamerule is on, or from breaking a lantern battery in the matching world.
 * The after-each stopall keeps an event from leaking into the next test. bosses(...) finds the
 * spawned CosmicBoss entities so their kind and place can be checked.
 */
package net.zenravia.palladiumcosmos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraftforge.registries.ForgeRegistries;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** S29: cosmic boss events (the roll on the tick, /cosmicevent and /palladiumcosmos event, battery, countdown, end). */
class CosmicEventsTest extends TestHost {
    @BeforeAll
    static void boot() throws Exception {
        // The lanterns namespace named here supplies the battery blocks and the red ring item that
        // the battery and defeat tests look up in the Forge registries.
        boot(false, "foi1ys_lanterns");
    }

    @AfterEach
    void endAll() {
        // Stops whatever a test left running, so a leftover event cannot answer "already running"
        // or add countdown lines in the next test.
        game.runCommand("/cosmicevent stopall");
        player.m_21153_(20.0F);
    }

    static List<CosmicBoss> bosses(ServerLevel level) {
        // Lists every CosmicBoss in the level wherever it is, since the predicate accepts all;
        // tests read get(0), so they expect a boss to be present.
        return level.m_6443_(CosmicBoss.class, EVERYWHERE, boss -> true);
    }

    @Test
    void anOperatorStartsAnEventThatCountsDownBringsItsBossAndEndsOnStop() {
        ServerLevel overworld = overworld();
        player.m_8999_(overworld, 0.0, 70.0, 0.0, 0.0F, 0.0F);
        // A 2-second delay gives the warning and then the confirmation, in that order, from one
        // command.
        assertEquals(List.of("Something vast is coming: Darkseid draws near.",
                "Started event darkseid; it arrives in 2 seconds."),
                heard(() -> game.runCommand("/cosmicevent start darkseid 2")));
        // 40 ticks are the 2 seconds at 20 ticks a second; the lines heard are two countdown
        // calls, then the arrival line at index 2.
        List<String> arrival = heard(() -> game.tick(40));
        assertEquals(List.of("Darkseid arrives in 2 seconds", "Darkseid arrives in 1 seconds"), arrival.subList(0, 2));
        Matcher at = Pattern.compile("Darkseid has arrived at (-?\\d+) (-?\\d+) (-?\\d+)!").matcher(arrival.get(2));
        assertTrue(at.matches(), arrival.get(2));
        CosmicBoss darkseid = bosses(overworld).get(0);
        assertEquals(CosmicBoss.Kind.DARKSEID, darkseid.kind);
        // The coordinates parsed from the arrival message must be the block the boss actually
        // stands on.
        assertEquals(new BlockPos(Integer.parseInt(at.group(1)), Integer.parseInt(at.group(2)),
                Integer.parseInt(at.group(3))), darkseid.m_20183_());
        // With the player at x 0, z 0, the boss's horizontal distance from the origin is its
        // distance from the player, allowed to be 17 to 19.
        assertEquals(18.0, Math.hypot(darkseid.m_20185_(), darkseid.m_20189_()), 1.0, "18 blocks from the player");

        assertEquals(List.of("- darkseid active"), heard(() -> game.runCommand("/palladiumcosmos event list")));
        assertEquals(List.of("Darkseid has left.", "Stopped event darkseid."),
                heard(() -> game.runCommand("/cosmicevent stop darkseid")));
        assertTrue(darkseid.m_213877_());
    }

    @Test
    void theCommandsRefuseWhatTheyCannotDo() {
        assertEquals(List.of("Unknown event: thanos"), heard(() -> game.runCommand("/cosmicevent start thanos")));
        assertEquals(List.of("Event doom is not running."), heard(() -> game.runCommand("/cosmicevent stop doom")));
        game.runCommand("/cosmicevent start doom");
        assertEquals(List.of("Event doom is already running."),
                heard(() -> game.runCommand("/cosmicevent start doom 5")));
        game.runCommand("/cosmicevent start galactus 0");
        // Doom, started earlier without a delay, is listed at 10 seconds, and a delay of 0 is
        // accepted for galactus and listed as 0 seconds.
        assertEquals(List.of("- doom arriving in 10 seconds", "- galactus arriving in 0 seconds"),
                heard(() -> game.runCommand("/cosmicevent list")));
        // Run through the server's dispatcher with the player's own command source instead of
        // game.runCommand, the list command must yield 0, which the message ties to operator
        // rights.
        assertEquals(0, game.server.m_129892_().m_230957_(player.m_20203_(), "/cosmicevent list"),
                "players who are not operators may not");
        // Stopall reports each running event's departure before the total count, here 2.
        assertEquals(List.of("Doctor Doom has left.", "Galactus has left.", "Stopped 2 events."),
                heard(() -> game.runCommand("/cosmicevent stopall")));
        assertEquals(List.of("No cosmic event is running."), heard(() -> game.runCommand("/cosmicevent list")));
    }

    @Test
    void theCountdownCallsTensAndTheLastFiveSecondsAndADefeatIsAnnounced() {
        player.m_8999_(overworld(), 0.0, 70.0, 0.0, 0.0F, 0.0F);
        game.runCommand("/cosmicevent start atrocitus 12");
        // 12 seconds are 240 ticks; the calls come at 10 and then at each of the last five
        // seconds, six lines in all, so the arrival line is index 6.
        List<String> said = heard(() -> game.tick(240));
        assertEquals(List.of("Atrocitus arrives in 10 seconds", "Atrocitus arrives in 5 seconds",
                "Atrocitus arrives in 4 seconds", "Atrocitus arrives in 3 seconds", "Atrocitus arrives in 2 seconds",
                "Atrocitus arrives in 1 seconds"), said.subList(0, 6));
        assertTrue(said.get(6).startsWith("Atrocitus has arrived at "));
        CosmicBoss atrocitus = bosses(overworld()).get(0);
        atrocitus.m_6469_(player.m_269291_().m_269075_(player), 1000.0F);
        // One tick after the 1000 dealt through the player's damage source is enough for the
        // defeat to be announced and the event to end, as the list below shows.
        assertTrue(heard(() -> game.tick(1)).contains("Atrocitus has been defeated!"));
        assertEquals(List.of("No cosmic event is running."), heard(() -> game.runCommand("/cosmicevent list")));
        // The first item entity in the overworld is taken as the boss's drop, so no other item
        // entity is expected there.
        ItemEntity ring = overworld()
                .m_6443_(ItemEntity.class, EVERYWHERE, item -> true).get(0);
        assertEquals(new ResourceLocation("foi1ys_lanterns", "red_lantern_ring"),
                ForgeRegistries.ITEMS.getKey(ring.m_32055_().m_41720_()), "he leaves his ring behind");
    }

    @Test
    void eventsDoNotOutliveTheServer() throws Exception {
        game.runCommand("/cosmicevent start doom");
        // Booting again with the same arguments comes between starting doom and listing; the
        // running event must not survive it.
        boot(false, "foi1ys_lanterns");
        assertEquals(List.of("No cosmic event is running."), heard(() -> game.runCommand("/cosmicevent list")));
    }

    /** Ticks the player through rolls (one every 6000 of its ticks) until an event warns, at most 300 rolls. */
    static List<String> roll() {
        // At most 300 tries, so a level where no event can roll ends the loop with an empty list
        // instead of running on.
        for (int i = 0; i < 300; i++) {
            // Setting the counter to 5999 before every single tick puts each tick on a roll, so
            // each try costs one tick rather than 6000.
            player.f_19797_ = 5999;
            List<String> said = heard(() -> game.tick(1));
            // The first tick that produces any line is taken as the event's warning and returned
            // whole.
            if (!said.isEmpty()) {
                return said;
            }
        }
        return List.of();
    }

    @Test
    void eventsRollOnTheirOwnInTheirGalaxiesWhileTheGameruleAllows() {
        player.m_8999_(level("palladiumcosmos:marvel_space"), 0.0, 100.0, 0.0, 0.0F, 0.0F);
        List<String> said = roll();
        // A roll in marvel_space brings one of three bosses, each with a 30-second countdown; the
        // warning and the first call must match one pair exactly.
        assertTrue(List.of(List.of("Something vast is coming: Galactus draws near.", "Galactus arrives in 30 seconds"),
                List.of("Something vast is coming: Arishem draws near.", "Arishem arrives in 30 seconds"),
                List.of("Something vast is coming: Doctor Doom draws near.", "Doctor Doom arrives in 30 seconds"))
                .contains(said), said.toString());
        // Ending the rolled event keeps its countdown lines from being heard as the next roll's
        // result.
        game.runCommand("/cosmicevent stopall");

        player.m_8999_(overworld(), 0.0, 70.0, 0.0, 0.0F, 0.0F);
        // In the overworld all 300 rolls must stay silent.
        assertEquals(List.of(), roll(), "no cosmic boss comes to the overworld");
        player.m_8999_(level("palladiumcosmos:marvel_space"), 0.0, 100.0, 0.0, 0.0F, 0.0F);
        gamerule(CosmicEvents.RULE, false);
        // The finally block turns the gamerule back on even when the assertion fails, so later
        // tests still roll.
        try {
            assertEquals(List.of(), roll(), "doCosmicBossEvents false");
        } finally {
            gamerule(CosmicEvents.RULE, true);
        }
    }

    @Test
    void takingALanternBatteryInItsBosssWorldSummonsTheBoss() {
        ServerLevel korugar = level("palladiumcosmos:korugar");
        player.m_8999_(korugar, 0.0, 100.0, 0.0, 0.0F, 0.0F);
        // Each call places a fresh yellow battery at (3, 100, 3), has the player break it and
        // returns the lines heard.
        Supplier<List<String>> takeBattery = () -> heard(() -> {
            korugar.m_7731_(new BlockPos(3, 100, 3), ForgeRegistries.BLOCKS.getValue(
                    new ResourceLocation("foi1ys_lanterns", "yellow_lantern_battery")).m_49966_(), 3);
            korugar.playerBreakBlock(player, new BlockPos(3, 100, 3));
        });
        assertEquals(List.of("Player took the battery. Sinestro is coming for it!",
                "Something vast is coming: Sinestro draws near."), takeBattery.get());
        // A second battery taken while the summon is pending says nothing.
        assertEquals(List.of(), takeBattery.get(), "once is enough");
        // Over 160 ticks (8 seconds) the arrival is the sixth line heard, so five countdown lines
        // come before it.
        assertTrue(heard(() -> game.tick(160)).get(5).startsWith("Sinestro has arrived at "));
        assertEquals(List.of(), takeBattery.get(), "Sinestro is already here");
        assertEquals(CosmicBoss.Kind.SINESTRO, bosses(korugar).get(0).kind);

        // A battery of another corps, or one taken on another world, summons no one.
        korugar.m_7731_(new BlockPos(3, 100, 3), ForgeRegistries.BLOCKS.getValue(
                new ResourceLocation("foi1ys_lanterns", "red_lantern_battery")).m_49966_(), 3);
        // The red battery in Korugar, like the yellow one on Okaara below, must produce no line.
        assertEquals(List.of(), heard(() -> korugar.playerBreakBlock(player, new BlockPos(3, 100, 3))));
        ServerLevel okaara = level("palladiumcosmos:okaara");
        player.m_8999_(okaara, 0.0, 100.0, 0.0, 0.0F, 0.0F);
        okaara.m_7731_(new BlockPos(3, 100, 3), ForgeRegistries.BLOCKS.getValue(
                new ResourceLocation("foi1ys_lanterns", "yellow_lantern_battery")).m_49966_(), 3);
        assertEquals(List.of(), heard(() -> okaara.playerBreakBlock(player, new BlockPos(3, 100, 3))));
        player.m_8999_(korugar, 0.0, 100.0, 0.0, 0.0F, 0.0F);
    }
}
