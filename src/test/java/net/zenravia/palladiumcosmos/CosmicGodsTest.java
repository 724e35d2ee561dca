/*
 * Checks the cosmic gods' abilities by firing them through trigger(...) on a shared player in the
 * overworld and reading their effects on spawned zombies, the player's Pehkui scales and inventory
 * items. Telekinesis keeps the gripped mob's id in the player's persistent data under HELD, so
 * tests read that tag to see what is held or that nothing is. The before-each reset clears nearby
 * zombies, sets three scales back to 1 and stands the player at (0.5, 64, 0.5) facing +z, which
 * every placement along the z axis relies on.
 */
package net.zenravia.palladiumcosmos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import virtuoel.pehkui.Pehkui;

/** S16: the cosmic gods' powers by tags: telekinesis hold and throw, gravity wave, grow (Pehkui), reassemble. */
class CosmicGodsTest extends TestHost {
    /**
     * Key in the player's persistent data holding the id of the held mob; the tag is absent when
     * nothing is held.
     */
    static final String HELD = "palladiumcosmos_telekinesis";
    static ServerLevel overworld;

    @BeforeAll
    static void boot() throws Exception {
        boot(false, "pehkui");
        overworld = overworld();
    }

    @BeforeEach
    void reset() {
        // Zombies left within 100 blocks by earlier tests are removed so they cannot be aimed at,
        // hit or spared in place of the new ones.
        overworld.m_6249_(null, player.m_20191_().m_82400_(100), e -> e instanceof Zombie)
                .forEach(e -> e.m_146870_());
        // Grow changes these scales, and 1 is the value each test starts from.
        for (String type : new String[] {"base", "hitbox_width", "hitbox_height"}) {
            game.runCommand("scale set pehkui:" + type + " 1 @s");
        }
        // Clears the flag the grow test sets, since that flag changes what grow gives.
        player.m_20260_(false);
        player.m_8999_(overworld, 0.5, 64, 0.5, 0, 0); // facing south (+z)
    }

    static Zombie zombie(ServerLevel level, double z) {
        // Spawns at x 0.5, y 64 and the given z, straight ahead of the reset player, so its
        // distance ahead is z minus 0.5.
        Zombie zombie = EntityType.ZOMBIE.m_20615_(level);
        zombie.m_6034_(0.5, 64, z);
        level.m_7967_(zombie);
        return zombie;
    }

    @Test
    void telekinesisHoldsTheAimedMobInFrontAndThrowsItWhereThePlayerLooks() {
        Zombie zombie = zombie(overworld, 12.5);
        // Thirty triggers let the grip pull the zombie in from 12 blocks out to its holding place.
        for (int i = 0; i < 30; i++) {
            trigger("telekinesis_manhattan");
        }
        assertEquals(zombie.m_19879_(), player.getPersistentData().m_128451_(HELD));
        // Held 3 + 2 + 0.6 blocks ahead of the eyes, its middle at eye height.
        assertEquals(6.1, zombie.m_20189_(), 0.1);
        // Eye height is 64 + 1.62 = 65.62; taking off half the zombie's 1.95 height, 0.975, puts
        // its feet at about 64.65.
        assertEquals(65.62 - 1.95 / 2, zombie.m_20186_(), 0.1);
        trigger("telekinesis_throw");
        assertFalse(player.getPersistentData().m_128441_(HELD));
        // The throw follows the look direction: facing due south gives a fast +z motion and none
        // along x.
        assertTrue(zombie.m_20184_().f_82481_ > 2.0);
        assertEquals(0.0, zombie.m_20184_().f_82479_, 1.0E-6);
    }

    @Test
    void aThrowIsNotRegrabbedNothingIsGrabbedBehindAWallAndAGoneMobIsReplaced() {
        Zombie zombie = zombie(overworld, 8.5);
        // Grip and throw in one trigger call; the thrown zombie must not be gripped again straight
        // away.
        trigger("telekinesis_arishem", "telekinesis_throw");
        assertFalse(player.getPersistentData().m_128441_(HELD));
        // A block at y 65 sits on the line of sight at eye height 65.62, 4 blocks ahead, so
        // nothing behind it is gripped.
        overworld.m_7731_(new BlockPos(0, 65, 4), Blocks.f_50069_.m_49966_(), 3);
        trigger("telekinesis_arishem");
        assertFalse(player.getPersistentData().m_128441_(HELD));
        overworld.m_7731_(new BlockPos(0, 65, 4), Blocks.f_50016_.m_49966_(), 3);
        trigger("telekinesis_arishem");
        assertEquals(zombie.m_19879_(), player.getPersistentData().m_128451_(HELD));
        // A second zombie further along the same line, 14 blocks ahead, becomes the target once
        // the first is gone.
        Zombie next = zombie(overworld, 14.5);
        zombie.m_146870_(); // the held mob is gone: the next one aimed at is gripped
        trigger("telekinesis_arishem");
        assertEquals(next.m_19879_(), player.getPersistentData().m_128451_(HELD));
    }

    /** A zombie that belongs to a player. */
    static class Pet extends Zombie implements OwnableEntity {
        final UUID owner;

        Pet(Level level, UUID owner) {
            super(EntityType.ZOMBIE, level);
            this.owner = owner;
        }

        /**
         * Returns the UUID given at construction, the player's in the gravity test, which is what
         * lets the wave spare this zombie.
         */
        @Override
        public UUID m_21805_() {
            return owner;
        }
    }

    @Test
    void theGravityWaveHurtsLiftsAndPushesAwayWhatIsNearButNotThePlayersPets() {
        // Near is 5 blocks ahead, far 16 ahead and the pet 5 behind; only near is expected to be
        // hit.
        Zombie near = zombie(overworld, 5.5);
        Zombie far = zombie(overworld, 16.5);
        Pet pet = new Pet(overworld, player.m_20148_());
        pet.m_6034_(0.5, 64, -4.5);
        overworld.m_7967_(pet);
        float full = near.m_21223_();
        trigger("gravity_wave");
        // Near loses exactly 8 health, gains the effect and ends further along +z and above y 64.
        assertEquals(full - 8.0F, near.m_21223_(), 1.0E-4);
        assertNotNull(near.m_21124_(MobEffects.f_19620_));
        assertTrue(near.m_20189_() > 5.5 && near.m_20186_() > 64.0);
        for (Zombie spared : new Zombie[] {far, pet}) {
            assertEquals(full, spared.m_21223_(), 1.0E-4);
            assertNull(spared.m_21124_(MobEffects.f_19620_));
        }
    }

    @Test
    void growScalesThePlayerThroughPehkuiByWhereAndHowHeStands() {
        trigger("grow");
        ResourceLocation base = new ResourceLocation("pehkui", "base");
        // The first grow, standing in the overworld, gives base scale 21 over a 20-tick delay.
        assertEquals(21.0, Pehkui.getScale(player, base));
        assertEquals(20, Pehkui.getDelay(player, base));
        player.m_20260_(true);
        trigger("grow");
        // With the flag set, the same trigger gives 40.
        assertEquals(40.0, Pehkui.getScale(player, base));
        player.m_8999_(level("palladiumcosmos:dc_space"), 0, 200, 0, 0, 0);
        trigger("grow");
        // In dc_space at y 200 the scale is 400 with no delay, and hitbox width and third-person
        // scales drop to 0.125 and 0.2.
        assertEquals(400.0, Pehkui.getScale(player, base));
        assertEquals(0, Pehkui.getDelay(player, base));
        assertEquals(0.125, Pehkui.getScale(player, new ResourceLocation("pehkui", "hitbox_width")), 1.0E-9);
        assertEquals(0.2, Pehkui.getScale(player, new ResourceLocation("pehkui", "third_person")), 1.0E-9);
    }

    @Test
    void reassembleMendsAWornToolByATwentiethEverySecond() {
        // A new item with a maximum of 1561 carries 100 damage; the second item has no maximum and
        // nothing to mend.
        ItemStack sword = new ItemStack(new Item(new Item.Properties().m_41503_(1561)));
        sword.m_41721_(100);
        ItemStack stone = new ItemStack(new Item(new Item.Properties()));
        player.m_150109_().m_6836_(0, sword);
        player.m_150109_().m_6836_(1, stone);
        for (int i = 0; i < 20; i++) {
            trigger("reassemble");
        }
        // A twentieth of 1561 is 78.05, so 20 triggers mend 78 and leave 22 damage.
        assertEquals(100 - 78, sword.m_41773_());
        assertEquals(0, stone.m_41773_());
        for (int i = 0; i < 20; i++) {
            trigger("reassemble");
        }
        // The next 20 triggers would mend 78 again, but the damage stops at 0.
        assertEquals(0, sword.m_41773_());
    }
}
