/*
 * Drives the Origin Stone flow through the packets a client would send. An origin packet picks a
 * race by index, and a power packet picks a power after the server sends a power menu. Login hands
 * out a stone and offers the powers again. All tests share one player, so each starts from a
 * reset: no persisted data, an empty inventory, the overworld spawn, no operator rights, the rule
 * on and a cleared channel record. Results are read from the stone count, the recorded origin, the
 * last chat message and the recorded power menus.
 */
package net.zenravia.palladiumcosmos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.baranhan.viltrumitecore.ViltrumiteCore;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.threetag.palladium.power.SuperpowerUtil;
import net.zenravia.palladiumcosmos.PalladiumCosmos.OriginPacket;
import net.zenravia.palladiumcosmos.PalladiumCosmos.PowerMenuPacket;
import net.zenravia.palladiumcosmos.PalladiumCosmos.PowerPacket;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** S6: the Origin Stone at login; what S7's origin and S8's power (BornWithPowers) need; ChoiceScreensTest picks. */
class OriginStoneTest extends TestHost {
    /**
     * Origin indexes as the origin packet takes them; index 9 below matches none and is refused.
     */
    private static final int TERRAN = 0, MARTIAN = 1, KRYPTONIAN = 3, VILTRUMITE = 4;

    @BeforeAll
    static void boot() throws Exception {
        boot(true, "palladium", "dreyse_heroes", "viltrumitecore");
    }

    @BeforeEach
    void reset() {
        // Dropping the PlayerPersisted data clears any origin or power an earlier test recorded.
        player.getPersistentData().m_128473_("PlayerPersisted");
        player.m_150109_().f_35974_.replaceAll(stack -> ItemStack.f_41583_);
        player.m_8999_(overworld(), 0.5, 65.0, 0.5, 0.0F, 0.0F);
        player.setPermissionLevel(0);
        gamerule(OriginStone.RULE, true);
        // Cleared so each test counts only the packets it causes.
        PalladiumCosmos.CHANNEL.sent().clear();
    }

    private static int stones() {
        // Counts are summed over every slot, so two single stones and one stack of two both read
        // 2.
        return player.m_150109_().f_35974_.stream()
                .filter(stack -> stack.m_150930_(ModBlocks.ORIGIN_STONE.get())).mapToInt(ItemStack::m_41613_).sum();
    }

    private static void holdStone() {
        // Selects slot 0 and puts a stone there, so the stone is the held item an origin pick
        // needs.
        player.m_150109_().f_35977_ = 0;
        player.m_150109_().f_35974_.set(0, new ItemStack(ModBlocks.ORIGIN_STONE.get()));
    }

    private static List<List<String>> powerMenus() {
        return sent(PowerMenuPacket.class).stream().map(menu -> menu.powers).toList();
    }

    @Test
    void loggingInHandsOutOneOriginStone() {
        relogin();
        assertEquals(1, stones());
        relogin();
        assertEquals(1, stones()); // a player carrying one gets none
    }

    @Test
    void loginReoffersPowersAndUndoesRaceGiftsExceptARaceRecordedAsThePower() {
        holdStone();
        // The Kryptonian origin is recorded and the stone used; the record is then cleared so the
        // login's menu is the only one counted.
        PalladiumCosmos.CHANNEL.sendToServer(new OriginPacket(KRYPTONIAN));
        PalladiumCosmos.CHANNEL.sent().clear();
        // This makes the player a Viltrumite; the relogin undoes it because the recorded origin is
        // Kryptonian.
        game.runCommand("viltrumite power @s");
        relogin();
        assertEquals(List.of(List.of("superman", "kryptonian")), powerMenus());
        assertEquals(0, stones()); // a player with an origin gets no stone
        assertFalse(ViltrumiteCore.isViltrumite(player));

        holdStone();
        PalladiumCosmos.CHANNEL.sendToServer(new OriginPacket(VILTRUMITE));
        // The Viltrumite origin with power 1 is the case where the race is recorded as the power,
        // so the relogin below keeps it.
        PalladiumCosmos.CHANNEL.sendToServer(new PowerPacket(1));
        assertTrue(ViltrumiteCore.isViltrumite(player));
        relogin();
        assertTrue(ViltrumiteCore.isViltrumite(player));
    }

    @Test
    void anOriginNeedsTheStoneOrAnOperatorAndItsWorld() {
        // With no stone and no operator rights the pick changes nothing, neither the world nor the
        // origin.
        PalladiumCosmos.CHANNEL.sendToServer(new OriginPacket(KRYPTONIAN));
        assertEquals(overworld(), player.m_9236_());
        assertEquals(null, OriginStone.of(player));

        holdStone();
        // Martian's world is not loaded in this boot, so the pick is refused with a message; index
        // 9 is refused too, and the stone is kept through both.
        PalladiumCosmos.CHANNEL.sendToServer(new OriginPacket(MARTIAN));
        assertEquals("The world of the Martian is not here.", lastMessage());
        PalladiumCosmos.CHANNEL.sendToServer(new OriginPacket(9));
        assertEquals(1, stones());
        assertEquals(null, OriginStone.of(player));

        PalladiumCosmos.CHANNEL.sendToServer(new OriginPacket(TERRAN));
        assertEquals("You are Terran.", lastMessage());
        assertEquals(overworld(), player.m_9236_()); // Terrans stay where they are
        // A granted origin uses the stone up.
        assertEquals(0, stones());

        // With permission level 2 the pick works with no stone held.
        player.setPermissionLevel(2);
        PalladiumCosmos.CHANNEL.sendToServer(new OriginPacket(VILTRUMITE)); // the menu lets operators pick
        assertEquals(OriginStone.Origin.VILTRUMITE, OriginStone.of(player));
    }

    @Test
    void powersNeedTheRuleAnOriginAndAnInstalledGift() {
        PalladiumCosmos.CHANNEL.sendToServer(new PowerPacket(1)); // no origin yet
        holdStone();
        gamerule(OriginStone.RULE, false);
        PalladiumCosmos.CHANNEL.sendToServer(new OriginPacket(KRYPTONIAN));
        // With the rule off, an origin pick sends no power menu, and the power pick after it does
        // nothing.
        assertEquals(List.of(), powerMenus());
        PalladiumCosmos.CHANNEL.sendToServer(new PowerPacket(1));
        gamerule(OriginStone.RULE, true);
        PalladiumCosmos.CHANNEL.sendToServer(new PowerPacket(0)); // Superman needs Powerborne, not loaded
        // Even with the rule back on, neither pick adds a power: index 0 lacks its mod and index 2
        // leaves the set empty, so the last message is still the origin's.
        PalladiumCosmos.CHANNEL.sendToServer(new PowerPacket(2));
        assertEquals("You are Kryptonian.", lastMessage());
        assertTrue(SuperpowerUtil.getSuperpowers(player).isEmpty());
    }
}
