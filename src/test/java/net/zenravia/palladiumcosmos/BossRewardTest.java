package net.zenravia.palladiumcosmos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.threetag.palladium.power.SuperpowerUtil;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** S12: killing Galactus, Darkseid, Arishem or Doom grants the player that boss's power through Palladium. */
class BossRewardTest {
    private Main.Running game;

    @AfterEach
    void stop() {
        game.stop();
    }

    private void boot(String... mods) throws Exception {
        game = TestHost.boot(false, mods);
        game.player.m_21051_(Attributes.f_22281_).m_22100_(1.0E6);
    }

    /** A boss of that type next to the player. */
    private LivingEntity boss(EntityType<? extends LivingEntity> type) {
        LivingEntity boss = type.m_20615_(game.player.m_9236_());
        boss.m_7678_(game.player.m_20185_() + 3, game.player.m_20186_(), game.player.m_20189_(), 0.0F, 0.0F);
        game.player.m_9236_().m_7967_(boss);
        return boss;
    }

    private void slay(EntityType<? extends LivingEntity> type) {
        LivingEntity boss = boss(type);
        game.player.attack(boss);
        assertTrue(boss.m_213877_(), type + " slain");
    }

    private boolean has(String power) {
        return SuperpowerUtil.hasSuperpower(game.player, new ResourceLocation("palladiumcosmos", power));
    }

    private String lastMessage() {
        return game.player.received().get(game.player.received().size() - 1).getString();
    }

    @Test
    void slayingGalactusGrantsThePowerCosmic() throws Exception {
        boot("palladium");
        slay(HeroBoss.GALACTUS.get());
        assertTrue(has("galactus"));
        assertEquals("The Power Cosmic is yours.", lastMessage());
    }

    @Test
    void eachBossGrantsItsOwnPowerAndSaysSoOnce() throws Exception {
        boot("palladium");
        slay(CosmicBoss.type(CosmicBoss.Kind.DARKSEID));
        assertEquals("The Omega Force is yours.", lastMessage());
        slay(CosmicBoss.type(CosmicBoss.Kind.ARISHEM));
        assertEquals("The power of Arishem is yours.", lastMessage());
        slay(CosmicBoss.type(CosmicBoss.Kind.DOOM));
        assertEquals("The power of Doom is yours.", lastMessage());
        assertTrue(has("darkseid") && has("arishem") && has("doctor_doom"));
        // Slain again, the boss gives its power back without a word; a lantern boss has no power to give.
        game.runCommand("superpower remove palladiumcosmos:darkseid @s");
        int messages = game.player.received().size();
        slay(CosmicBoss.type(CosmicBoss.Kind.SINESTRO));
        slay(CosmicBoss.type(CosmicBoss.Kind.DARKSEID));
        assertTrue(has("darkseid"));
        assertEquals(messages, game.player.received().size());
        assertEquals(3, SuperpowerUtil.getSuperpowers(game.player).size());
    }

    @Test
    void noRewardForABossThePlayerDidNotSlayOrWithoutPalladium() throws Exception {
        boot("palladium");
        LivingEntity galactus = boss(HeroBoss.GALACTUS.get());
        galactus.m_6469_(game.player.m_269291_().m_269104_(null, null), 1.0E6F);
        assertTrue(galactus.m_213877_());
        assertTrue(SuperpowerUtil.getSuperpowers(game.player).isEmpty());
        game.stop();

        boot();
        int messages = game.player.received().size();
        slay(HeroBoss.GALACTUS.get());
        assertEquals(messages, game.player.received().size());
        assertFalse(HeroPower.hasGalactus(game.player));
    }
}
