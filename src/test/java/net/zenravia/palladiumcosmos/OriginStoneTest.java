package net.zenravia.palladiumcosmos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.baranhan.viltrumitecore.ViltrumiteCore;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.threetag.palladium.power.SuperpowerUtil;
import net.zenravia.palladiumcosmos.PalladiumCosmos.OriginPacket;
import net.zenravia.palladiumcosmos.PalladiumCosmos.PowerMenuPacket;
import net.zenravia.palladiumcosmos.PalladiumCosmos.PowerPacket;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** S6: the Origin Stone at login; S7: choosing an origin; S8: picking an origin power (gamerule BornWithPowers). */
class OriginStoneTest extends TestHost {
    private static final int TERRAN = 0, MARTIAN = 1, ASGARDIAN = 2, KRYPTONIAN = 3, VILTRUMITE = 4;
    private static final ResourceLocation KRYPTONIAN_POWER = new ResourceLocation("dreyse_heroes", "kryptonian");

    @BeforeAll
    static void boot() throws Exception {
        boot(true, "palladium", "dreyse_heroes", "viltrumitecore");
    }

    @BeforeEach
    void reset() {
        game.runCommand("superpower remove dreyse_heroes:kryptonian @s");
        player.getPersistentData().m_128473_("PlayerPersisted");
        player.m_150109_().f_35974_.replaceAll(stack -> ItemStack.f_41583_);
        player.m_8999_(overworld(), 0.5, 65.0, 0.5, 0.0F, 0.0F);
        player.setPermissionLevel(0);
        gamerule(OriginStone.RULE, true);
        PalladiumCosmos.CHANNEL.sent().clear();
    }

    private static int stones() {
        return player.m_150109_().f_35974_.stream()
                .filter(stack -> stack.m_150930_(ModBlocks.ORIGIN_STONE.get())).mapToInt(ItemStack::m_41613_).sum();
    }

    private static void holdStone() {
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
        PalladiumCosmos.CHANNEL.sendToServer(new OriginPacket(KRYPTONIAN));
        PalladiumCosmos.CHANNEL.sent().clear();
        game.runCommand("viltrumite power @s");
        relogin();
        assertEquals(List.of(List.of("superman", "kryptonian")), powerMenus());
        assertEquals(0, stones()); // a player with an origin gets no stone
        assertFalse(ViltrumiteCore.isViltrumite(player));

        holdStone();
        PalladiumCosmos.CHANNEL.sendToServer(new OriginPacket(VILTRUMITE));
        PalladiumCosmos.CHANNEL.sendToServer(new PowerPacket(1));
        assertTrue(ViltrumiteCore.isViltrumite(player));
        relogin();
        assertTrue(ViltrumiteCore.isViltrumite(player));
    }

    @Test
    void choosingAnOriginSendsThePlayerToItsWorldAndSetsTheRespawnPoint() {
        holdStone();
        PalladiumCosmos.CHANNEL.sendToServer(new OriginPacket(KRYPTONIAN));
        ServerLevel krypton = player.m_284548_();
        assertEquals("palladiumcosmos:krypton", krypton.m_46472_().m_135782_().toString());
        BlockPos at = player.m_20183_();
        assertTrue(Math.abs(at.m_123341_()) <= 64 && Math.abs(at.m_123343_()) <= 64);
        assertEquals(krypton.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, at.m_123341_(), at.m_123343_()),
                at.m_123342_());
        assertEquals(krypton.m_46472_(), player.m_8963_());
        assertEquals(at, player.m_8961_());
        assertEquals("You are Kryptonian.", lastMessage());
        assertEquals(0, stones());
        assertEquals(OriginStone.Origin.KRYPTONIAN, OriginStone.of(player));

        holdStone();
        PalladiumCosmos.CHANNEL.sendToServer(new OriginPacket(ASGARDIAN));
        assertEquals(AsgardWorld.ASGARD, player.m_9236_().m_46472_());
        assertEquals(new Vec3(9.5, 43.0, 163.5), player.m_20182_());
        assertEquals(new BlockPos(9, 43, 163), player.m_8961_());
    }

    @Test
    void anOriginNeedsTheStoneOrAnOperatorAndItsWorld() {
        PalladiumCosmos.CHANNEL.sendToServer(new OriginPacket(KRYPTONIAN));
        assertEquals(overworld(), player.m_9236_());
        assertEquals(null, OriginStone.of(player));

        holdStone();
        PalladiumCosmos.CHANNEL.sendToServer(new OriginPacket(MARTIAN));
        assertEquals("The world of the Martian is not here.", lastMessage());
        PalladiumCosmos.CHANNEL.sendToServer(new OriginPacket(9));
        assertEquals(1, stones());
        assertEquals(null, OriginStone.of(player));

        PalladiumCosmos.CHANNEL.sendToServer(new OriginPacket(TERRAN));
        assertEquals("You are Terran.", lastMessage());
        assertEquals(overworld(), player.m_9236_()); // Terrans stay where they are
        assertEquals(0, stones());

        player.setPermissionLevel(2);
        PalladiumCosmos.CHANNEL.sendToServer(new OriginPacket(VILTRUMITE)); // the menu lets operators pick
        assertEquals(OriginStone.Origin.VILTRUMITE, OriginStone.of(player));
    }

    @Test
    void pickingAnOfferedPowerRunsItsCommandOnce() {
        holdStone();
        PalladiumCosmos.CHANNEL.sendToServer(new OriginPacket(KRYPTONIAN));
        assertEquals(List.of(List.of("superman", "kryptonian")), powerMenus());
        PalladiumCosmos.CHANNEL.sendToServer(new PowerPacket(1));
        assertTrue(SuperpowerUtil.hasSuperpower(player, KRYPTONIAN_POWER));
        assertEquals("You were born with the power of Kryptonian.", lastMessage());
        int messages = player.received().size();
        PalladiumCosmos.CHANNEL.sendToServer(new PowerPacket(1));
        assertEquals(messages, player.received().size());

        // A new origin takes the old power back and offers the new origin's powers.
        holdStone();
        PalladiumCosmos.CHANNEL.sendToServer(new OriginPacket(VILTRUMITE));
        assertFalse(SuperpowerUtil.hasSuperpower(player, KRYPTONIAN_POWER));
        assertEquals(List.of("viltrumite_dreyse", "viltrumite_core"), powerMenus().get(1));
    }

    @Test
    void powersNeedTheRuleAnOriginAndAnInstalledGift() {
        PalladiumCosmos.CHANNEL.sendToServer(new PowerPacket(1)); // no origin yet
        holdStone();
        gamerule(OriginStone.RULE, false);
        PalladiumCosmos.CHANNEL.sendToServer(new OriginPacket(KRYPTONIAN));
        assertEquals(List.of(), powerMenus());
        PalladiumCosmos.CHANNEL.sendToServer(new PowerPacket(1));
        gamerule(OriginStone.RULE, true);
        PalladiumCosmos.CHANNEL.sendToServer(new PowerPacket(0)); // Superman needs Powerborne, not loaded
        PalladiumCosmos.CHANNEL.sendToServer(new PowerPacket(2));
        assertEquals("You are Kryptonian.", lastMessage());
        assertTrue(SuperpowerUtil.getSuperpowers(player).isEmpty());
    }
}
