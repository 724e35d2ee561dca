package net.zenravia.palladiumcosmos;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.baranhan.viltrumitecore.event.CoreEvents;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.GameRules;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.Test;

/** S38: Viltrumite Core's world events run only while doViltrumiteWorldEvents is on (CoreEventsMixin). */
class ViltrumiteEventsTest extends TestHost {
    @Test
    void viltrumiteWorldEventsRunOnlyWhileTheRuleIsOn() throws Exception {
        boot(false, "viltrumitecore");
        ServerLevel viltrum = level("palladiumcosmos:viltrum");
        int overworldTicks = CoreEvents.worldEventTicks(overworld());
        int viltrumTicks = CoreEvents.worldEventTicks(viltrum);
        game.tick(5); // off by default
        assertEquals(viltrumTicks, CoreEvents.worldEventTicks(viltrum));

        GameRules.BooleanValue rule = game.server.m_129900_().m_46170_(ViltrumiteEvents.RULE);
        rule.m_46246_(true, game.server);
        game.tick(3);
        assertEquals(overworldTicks + 3, CoreEvents.worldEventTicks(overworld()));
        assertEquals(viltrumTicks + 3, CoreEvents.worldEventTicks(viltrum));

        // Read live: switched off, the next tick is already quiet.
        rule.m_46246_(false, game.server);
        game.tick(2);
        assertEquals(viltrumTicks + 3, CoreEvents.worldEventTicks(viltrum));
    }
}
