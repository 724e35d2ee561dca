/*
 * Boots the host once with the two Legends mods and checks two behaviours on the shared player.
 * The first is a gamerule whose changes reach the client as rule packets and which, while on,
 * keeps a sustained ability active with no cooldown. The second is a suit command that swaps the
 * chest item and grants the suit's abilities. The first test reads the channel's record of sent
 * packets, and the second reads the Legends network record. Each test clears its record before
 * acting and clears the player's character abilities at its end, so neither test sees what the
 * other left behind.
 */
package net.zenravia.palladiumcosmos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.network.LegendsNetworkManager;
import com.tihyo.legends.network.client.ClientPacketSyncOnEquip;
import com.tihyo.legendssuperheroes.LegendsSuperheroes;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;
import net.zenravia.palladiumcosmos.PalladiumCosmos.LegendsRulePacket;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** S24: the legendsNoCooldowns gamerule mirrored to the client and holding abilities, and /legendssuit give|take. */
class LegendsTest extends TestHost {
    @BeforeAll
    static void boot() throws Exception {
        boot(true, "legendsmod", "legends_superheroes");
    }

    /**
     * Maps each recorded rule packet to its on flag, in the record's order, so a list such as
     * [false, true] shows one entry per change sent.
     */
    private static List<Boolean> rulePackets() {
        return sent(LegendsRulePacket.class).stream().map(packet -> packet.on).toList();
    }

    @Test
    void theRuleIsMirroredWhenItChangesAndHoldsAbilitiesWhileOn() {
        // Cleared first so the lists compared below hold only the packets this test causes.
        PalladiumCosmos.CHANNEL.sent().clear();
        // A fresh login makes the next tick send the rule again.
        relogin();
        game.tick(3);
        // Three ticks give a single packet, not one per tick: the value is sent for the login, not
        // on every tick.
        assertEquals(List.of(false), rulePackets());

        gamerule(LegendsCompat.RULE, true);
        game.tick(3);
        // Turning the rule on adds exactly one packet, true, after the login's false, and the
        // client's copy follows it.
        assertEquals(List.of(false, true), rulePackets());
        assertTrue(LegendsCompat.clientRule, "the client holds the rule");

        // A sustained ability is held short of its end, and never cools down.
        LegendsAbilities.assign(player, LegendsSuperheroes.VILTRUMITE_FLIGHT);
        LegendsSuperheroes.VILTRUMITE_FLIGHT.activate(player);
        // Four hundred ticks would end or cool down the flight without the rule; the two checks
        // below show it still active with cooldown 0.
        game.tick(400);
        assertTrue(LegendsSuperheroes.VILTRUMITE_FLIGHT.isActive(player));
        assertEquals(0, LegendsSuperheroes.VILTRUMITE_FLIGHT.getCooldown(player));

        gamerule(LegendsCompat.RULE, false);
        // Within 40 ticks of the rule going off, the held flight ends, a cooldown starts and a
        // third packet, false, is recorded.
        game.tick(40);
        assertFalse(LegendsSuperheroes.VILTRUMITE_FLIGHT.isActive(player));
        assertTrue(LegendsSuperheroes.VILTRUMITE_FLIGHT.getCooldown(player) > 0);
        assertEquals(List.of(false, true, false), rulePackets());
        // The player is shared, so its abilities are cleared to give the other test the same
        // start.
        LegendsAbilities.clearCharacterAbilities(player);
    }

    @Test
    void legendsSuitGivesTheSuitWithItsPowersAndTakesItBack() {
        Item worn = ForgeRegistries.ITEMS.getValue(new ResourceLocation("legends_superheroes", "invincible_chest"));
        player.m_8061_(EquipmentSlot.CHEST, new ItemStack(worn));
        // Cleared after the old chest is worn, so entry 0 read below is the sync caused by the
        // suit's equip.
        LegendsNetworkManager.SENT.clear();
        // Not for a player without operator rights.
        assertEquals(0, game.server.m_129892_().m_230957_(player.m_20203_(),
                "/legendssuit give legends_superheroes:omniman"));
        // The same command through the game's runner succeeds with 4, where the player's own
        // source above got 0.
        assertEquals(4, game.runCommand("/legendssuit give legends_superheroes:omniman"));
        assertEquals(new ResourceLocation("legends_superheroes", "omniman_chest"),
                ForgeRegistries.ITEMS.getKey(player.m_6844_(EquipmentSlot.CHEST).m_41720_()));
        assertTrue(player.m_150109_().m_36063_(new ItemStack(worn)), "the old chest went to the inventory");

        // Twelve ticks let the suit's flight be assigned and its equip sync be sent, carrying this
        // player's entity id.
        game.tick(12);
        assertTrue(LegendsAbilities.getActiveAssignableAbilities(player)
                .containsKey("legends_superheroes:viltrumite_flight"));
        assertEquals(player.m_19879_(),
                ((ClientPacketSyncOnEquip) LegendsNetworkManager.SENT.get(0).message()).entityId);

        // An id with no suit gives 0 and changes nothing; taking the suit back then leaves the
        // chest slot empty.
        assertEquals(0, game.runCommand("/legendssuit give legends_superheroes:nobody"));
        assertEquals(4, game.runCommand("/legendssuit take legends_superheroes:omniman"));
        assertTrue(player.m_6844_(EquipmentSlot.CHEST).m_41619_());
        LegendsAbilities.clearCharacterAbilities(player);
    }
}
