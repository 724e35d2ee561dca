package net.zenravia.palladiumcosmos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.zenravia.palladiumcosmos.PalladiumCosmos.CurtainPacket;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.Test;

/** S23: every change of dimension sends the travel curtain, dark blue for space, named after the world. */
class CurtainTest extends TestHost {
    @Test
    void changingDimensionDrawsTheCurtainForTheWorldReached() throws Exception {
        boot(true);
        ServerLevel krypton = level("palladiumcosmos:krypton");
        PalladiumCosmos.CHANNEL.sent().clear();

        SpaceKit.place(player, level("palladiumcosmos:dc_space"), 0, 300, 0);
        SpaceKit.place(player, krypton, 0, 80, 0);
        // Moving within a level is no crossing.
        SpaceKit.place(player, krypton, 500, 80, 500);

        List<CurtainPacket> curtains = sent(CurtainPacket.class);
        assertEquals(2, curtains.size());
        assertEquals("Dc Space", curtains.get(0).name);
        assertEquals(0x05070e, curtains.get(0).color);
        assertTrue(curtains.get(0).space);
        assertEquals("Krypton", curtains.get(1).name);
        assertEquals(0x0a0e1a, curtains.get(1).color);
        assertFalse(curtains.get(1).space);
    }
}
