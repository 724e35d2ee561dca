/*
 * Checks that a boss killed by the player's own attack grants the matching palladiumcosmos
 * superpower and a chat line, and that a kill not made by the player, or a boot without palladium,
 * grants nothing. Each test calls bootStrong first. After that, boss, slay and has all act on the
 * static player inherited from TestHost. A repeat kill regrants silently, and a lantern boss gives
 * no power at all.
 */
package net.zenravia.palladiumcosmos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.threetag.palladium.power.SuperpowerUtil;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.Test;

/** S12: killing Galactus, Darkseid, Arishem or Doom grants the player that boss's power through Palladium. */
class BossRewardTest extends TestHost {
    /**
     * Boots with the given mod ids; an empty list leaves palladium out. It then sets the base of
     * one player attribute to 1.0E6, which is what lets slay assert that a single attack removes
     * the boss.
     */
    private static void bootStrong(String... mods) throws Exception {
        boot(false, mods);
        player.m_21051_(Attributes.f_22281_).m_22100_(1.0E6);
    }

    /** A boss of that type next to the player. */
    private static LivingEntity boss(EntityType<? extends LivingEntity> type) {
        // Spawns the boss in the player's current level, 3 blocks along x from the player at the
        // same height and with zero rotation, so the attack in slay has a close target.
        LivingEntity boss = type.m_20615_(player.m_9236_());
        boss.m_7678_(player.m_20185_() + 3, player.m_20186_(), player.m_20189_(), 0.0F, 0.0F);
        player.m_9236_().m_7967_(boss);
        return boss;
    }

    /**
     * One attack, then an assertion that the boss was removed; the type goes into the failure
     * message, so a failed kill names the boss that survived.
     */
    private static void slay(EntityType<? extends LivingEntity> type) {
        LivingEntity boss = boss(type);
        player.attack(boss);
        assertTrue(boss.m_213877_(), type + " slain");
    }

    /**
     * Looks the power up under the palladiumcosmos namespace; for example, has("darkseid") checks
     * palladiumcosmos:darkseid.
     */
    private static boolean has(String power) {
        return SuperpowerUtil.hasSuperpower(player, new ResourceLocation("palladiumcosmos", power));
    }

    @Test
    void slayingGalactusGrantsThePowerCosmic() throws Exception {
        bootStrong("palladium");
        slay(HeroBoss.GALACTUS.get());
        assertTrue(has("galactus"));
        assertEquals("The Power Cosmic is yours.", lastMessage());
    }

    @Test
    void eachBossGrantsItsOwnPowerAndSaysSoOnce() throws Exception {
        bootStrong("palladium");
        slay(CosmicBoss.type(CosmicBoss.Kind.DARKSEID));
        assertEquals("The Omega Force is yours.", lastMessage());
        slay(CosmicBoss.type(CosmicBoss.Kind.ARISHEM));
        assertEquals("The power of Arishem is yours.", lastMessage());
        assertTrue(has("darkseid") && has("arishem"));
        // Slain again, the boss gives its power back without a word; a lantern boss has no power to give.
        game.runCommand("superpower remove palladiumcosmos:darkseid @s");
        // Counted after Darkseid's power was removed, so the comparison below sees only what the
        // next two kills add.
        int messages = player.received().size();
        // Sinestro is a lantern boss, so this kill must add neither a power nor a message.
        slay(CosmicBoss.type(CosmicBoss.Kind.SINESTRO));
        slay(CosmicBoss.type(CosmicBoss.Kind.DARKSEID));
        assertTrue(has("darkseid"));
        // An unchanged count shows that the repeat Darkseid kill gave the power back without a
        // message and that Sinestro said nothing.
        assertEquals(messages, player.received().size());
        // Two entries, darkseid and arishem, so neither Sinestro nor the second Darkseid kill
        // added a power.
        assertEquals(2, SuperpowerUtil.getSuperpowers(player).size());
    }

    @Test
    void noRewardForABossThePlayerDidNotSlayOrWithoutPalladium() throws Exception {
        bootStrong("palladium");
        LivingEntity galactus = boss(HeroBoss.GALACTUS.get());
        // The damage source is built with two null arguments, so the kill is not the player's; the
        // boss is removed yet no power appears.
        galactus.m_6469_(player.m_269291_().m_269104_(null, null), 1.0E6F);
        assertTrue(galactus.m_213877_());
        assertTrue(SuperpowerUtil.getSuperpowers(player).isEmpty());

        // Reboots with no mods, so palladium is absent; the kill must then produce no message, and
        // HeroPower must report no Galactus.
        bootStrong();
        int messages = player.received().size();
        slay(HeroBoss.GALACTUS.get());
        assertEquals(messages, player.received().size());
        assertFalse(HeroPower.hasGalactus(player));
    }
}
