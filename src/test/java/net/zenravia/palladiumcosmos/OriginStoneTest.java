package net.zenravia.palladiumcosmos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.baranhan.viltrumitecore.ViltrumiteCore;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.threetag.palladium.power.SuperpowerUtil;
import net.zenravia.palladiumcosmos.PalladiumCosmos.OriginPacket;
import net.zenravia.palladiumcosmos.PalladiumCosmos.PowerMenuPacket;
import net.zenravia.palladiumcosmos.PalladiumCosmos.PowerPacket;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** S6: the Origin Stone at login; S7: choosing an origin; S8: picking an origin power (gamerule BornWithPowers). */
class OriginStoneTest {
    private static final int TERRAN = 0, MARTIAN = 1, ASGARDIAN = 2, KRYPTONIAN = 3, VILTRUMITE = 4;
    private static final ResourceLocation KRYPTONIAN_POWER = new ResourceLocation("dreyse_heroes", "kryptonian");
    private static Main.Running game;
    private static ServerLevel overworld;

    @BeforeAll
    static void boot() throws Exception {
        game = TestHost.boot(true, "palladium", "dreyse_heroes", "viltrumitecore");
        overworld = game.server.m_129880_(Level.f_46428_);
    }

    @AfterAll
    static void stop() {
        game.stop();
    }

    @BeforeEach
    void reset() {
        game.runCommand("superpower remove dreyse_heroes:kryptonian @s");
        game.player.getPersistentData().m_128473_("PlayerPersisted");
        game.player.m_150109_().f_35974_.replaceAll(stack -> ItemStack.f_41583_);
        game.player.m_8999_(overworld, 0.5, 65.0, 0.5, 0.0F, 0.0F);
        game.player.setPermissionLevel(0);
        rule().m_46246_(true, game.server);
        PalladiumCosmos.CHANNEL.sent().clear();
    }

    private static GameRules.BooleanValue rule() {
        return game.server.m_129900_().m_46170_(OriginStone.RULE);
    }

    private static void relogin() {
        game.server.m_6846_().remove(game.player);
        game.server.m_6846_().placeNewPlayer(game.player);
    }

    private static int stones() {
        return game.player.m_150109_().f_35974_.stream()
                .filter(stack -> stack.m_150930_(ModBlocks.ORIGIN_STONE.get())).mapToInt(ItemStack::m_41613_).sum();
    }

    private static void holdStone() {
        game.player.m_150109_().f_35977_ = 0;
        game.player.m_150109_().f_35974_.set(0, new ItemStack(ModBlocks.ORIGIN_STONE.get()));
    }

    private static List<List<String>> powerMenus() {
        return PalladiumCosmos.CHANNEL.sent().stream().map(sent -> sent.message())
                .filter(PowerMenuPacket.class::isInstance).map(menu -> ((PowerMenuPacket) menu).powers).toList();
    }

    private static String lastMessage() {
        List<Component> received = game.player.received();
        return received.get(received.size() - 1).getString();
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
        PalladiumCosmos.CHANNEL.sendToServer(new OriginPacket(KRYPTONIAN));
        PalladiumCosmos.CHANNEL.sent().clear();
        game.runCommand("viltrumite power @s");
        relogin();
        assertEquals(List.of(List.of("superman", "kryptonian")), powerMenus());
        assertEquals(0, stones()); // a player with an origin gets no stone
        assertFalse(ViltrumiteCore.isViltrumite(game.player));

        holdStone();
        PalladiumCosmos.CHANNEL.sendToServer(new OriginPacket(VILTRUMITE));
        PalladiumCosmos.CHANNEL.sendToServer(new PowerPacket(1));
        assertTrue(ViltrumiteCore.isViltrumite(game.player));
        relogin();
        assertTrue(ViltrumiteCore.isViltrumite(game.player));
    }

    @Test
    void choosingAnOriginSendsThePlayerToItsWorldAndSetsTheRespawnPoint() {
        holdStone();
        PalladiumCosmos.CHANNEL.sendToServer(new OriginPacket(KRYPTONIAN));
        ServerLevel krypton = game.player.m_284548_();
        assertEquals("palladiumcosmos:krypton", krypton.m_46472_().m_135782_().toString());
        BlockPos at = game.player.m_20183_();
        assertTrue(Math.abs(at.m_123341_()) <= 64 && Math.abs(at.m_123343_()) <= 64);
        assertEquals(krypton.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, at.m_123341_(), at.m_123343_()),
                at.m_123342_());
        assertEquals(krypton.m_46472_(), game.player.m_8963_());
        assertEquals(at, game.player.m_8961_());
        assertEquals("You are Kryptonian.", lastMessage());
        assertEquals(0, stones());
        assertEquals(OriginStone.Origin.KRYPTONIAN, OriginStone.of(game.player));

        holdStone();
        PalladiumCosmos.CHANNEL.sendToServer(new OriginPacket(ASGARDIAN));
        assertEquals(AsgardWorld.ASGARD, game.player.m_9236_().m_46472_());
        assertEquals(new Vec3(9.5, 43.0, 163.5), game.player.m_20182_());
        assertEquals(new BlockPos(9, 43, 163), game.player.m_8961_());
    }

    @Test
    void anOriginNeedsTheStoneOrAnOperatorAndItsWorld() {
        PalladiumCosmos.CHANNEL.sendToServer(new OriginPacket(KRYPTONIAN));
        assertEquals(overworld, game.player.m_9236_());
        assertEquals(null, OriginStone.of(game.player));

        holdStone();
        PalladiumCosmos.CHANNEL.sendToServer(new OriginPacket(MARTIAN));
        assertEquals("The world of the Martian is not here.", lastMessage());
        PalladiumCosmos.CHANNEL.sendToServer(new OriginPacket(9));
        assertEquals(1, stones());
        assertEquals(null, OriginStone.of(game.player));

        PalladiumCosmos.CHANNEL.sendToServer(new OriginPacket(TERRAN));
        assertEquals("You are Terran.", lastMessage());
        assertEquals(overworld, game.player.m_9236_()); // Terrans stay where they are
        assertEquals(0, stones());

        game.player.setPermissionLevel(2);
        PalladiumCosmos.CHANNEL.sendToServer(new OriginPacket(VILTRUMITE)); // the menu lets operators pick
        assertEquals(OriginStone.Origin.VILTRUMITE, OriginStone.of(game.player));
    }

    @Test
    void pickingAnOfferedPowerRunsItsCommandOnce() {
        holdStone();
        PalladiumCosmos.CHANNEL.sendToServer(new OriginPacket(KRYPTONIAN));
        assertEquals(List.of(List.of("superman", "kryptonian")), powerMenus());
        PalladiumCosmos.CHANNEL.sendToServer(new PowerPacket(1));
        assertTrue(SuperpowerUtil.hasSuperpower(game.player, KRYPTONIAN_POWER));
        assertEquals("You were born with the power of Kryptonian.", lastMessage());
        int messages = game.player.received().size();
        PalladiumCosmos.CHANNEL.sendToServer(new PowerPacket(1));
        assertEquals(messages, game.player.received().size());

        // A new origin takes the old power back and offers the new origin's powers.
        holdStone();
        PalladiumCosmos.CHANNEL.sendToServer(new OriginPacket(VILTRUMITE));
        assertFalse(SuperpowerUtil.hasSuperpower(game.player, KRYPTONIAN_POWER));
        assertEquals(List.of("viltrumite_dreyse", "viltrumite_core"), powerMenus().get(1));
    }

    @Test
    void powersNeedTheRuleAnOriginAndAnInstalledGift() {
        PalladiumCosmos.CHANNEL.sendToServer(new PowerPacket(1)); // no origin yet
        holdStone();
        rule().m_46246_(false, game.server);
        PalladiumCosmos.CHANNEL.sendToServer(new OriginPacket(KRYPTONIAN));
        assertEquals(List.of(), powerMenus());
        PalladiumCosmos.CHANNEL.sendToServer(new PowerPacket(1));
        rule().m_46246_(true, game.server);
        PalladiumCosmos.CHANNEL.sendToServer(new PowerPacket(0)); // Superman needs Powerborne, not loaded
        PalladiumCosmos.CHANNEL.sendToServer(new PowerPacket(2));
        assertEquals("You are Kryptonian.", lastMessage());
        assertTrue(SuperpowerUtil.getSuperpowers(game.player).isEmpty());
    }
}
