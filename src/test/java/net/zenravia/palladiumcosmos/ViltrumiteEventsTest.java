package net.zenravia.palladiumcosmos;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.baranhan.viltrumitecore.event.CoreEvents;

import net.minecraft.server.level.ServerLevel;
import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.Test;

/** S38: Viltrumite Core's world events run only while doViltrumiteWorldEvents is on (CoreEventsMixin). */
class ViltrumiteEventsTest extends TestHost {
    @Test
    void viltrumiteWorldEventsRunOnlyWhileTheRuleIsOn() throws Exception {
        boot(false, "viltrumitecore");
        ServerLevel viltrum = level("palladiumcosmos:viltrum");
        // Both counts are read as baselines, so the asserts check only the ticks this test runs.
        int overworldTicks = CoreEvents.worldEventTicks(overworld());
        int viltrumTicks = CoreEvents.worldEventTicks(viltrum);
        game.tick(5); // off by default
        assertEquals(viltrumTicks, CoreEvents.worldEventTicks(viltrum));

        gamerule(ViltrumiteEvents.RULE, true);
        game.tick(3);
        // While the rule is on, each world gains one per server tick, so 3 ticks give +3 in both.
        assertEquals(overworldTicks + 3, CoreEvents.worldEventTicks(overworld()));
        assertEquals(viltrumTicks + 3, CoreEvents.worldEventTicks(viltrum));

        // Read live: switched off, the next tick is already quiet.
        gamerule(ViltrumiteEvents.RULE, false);
        game.tick(2);
        assertEquals(viltrumTicks + 3, CoreEvents.worldEventTicks(viltrum));
    }
}
