package net.zenravia.palladiumcosmos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.server.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.zenravia.palladiumcosmos.PalladiumCosmos.CurtainPacket;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.Test;

/** S23: every change of dimension sends the travel curtain, dark blue for space, named after the world. */
class CurtainTest {
    @Test
    void changingDimensionDrawsTheCurtainForTheWorldReached() throws Exception {
        Main.Running game = TestHost.boot(true);
        try {
            ServerPlayer player = game.player;
            ServerLevel krypton = SpaceKit.level(game, "palladiumcosmos:krypton");
            PalladiumCosmos.CHANNEL.sent().clear();

            SpaceKit.place(player, SpaceKit.level(game, "palladiumcosmos:dc_space"), 0, 300, 0);
            SpaceKit.place(player, krypton, 0, 80, 0);
            // Moving within a level is no crossing.
            SpaceKit.place(player, krypton, 500, 80, 500);

            List<CurtainPacket> curtains = SpaceKit.sent(CurtainPacket.class);
            assertEquals(2, curtains.size());
            assertEquals("Dc Space", curtains.get(0).name);
            assertEquals(0x05070e, curtains.get(0).color);
            assertTrue(curtains.get(0).space);
            assertEquals("Krypton", curtains.get(1).name);
            assertEquals(0x0a0e1a, curtains.get(1).color);
            assertFalse(curtains.get(1).space);
        } finally {
            game.stop();
        }
    }
}
