package net.zenravia.palladiumcosmos;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.GameRules;

/**
 * Gamerule gating the Viltrumite world events.
 *
 * Read directly at each call site, not through a cached boolean, so a
 * /gamerule change takes effect immediately.
 */
public final class ViltrumiteEvents {
    /** Whether Viltrumite world events run in this world; false by default. */
    public static GameRules.Key<GameRules.BooleanValue> RULE;

    private ViltrumiteEvents() {}

    /**
     * Must run before any world loads, or the rule is not registered and allowed always returns
     * false.
     */
    static void init() {
        RULE = GameRules.m_46189_("doViltrumiteWorldEvents",
                GameRules.Category.SPAWNING,
                GameRules.BooleanValue.m_46250_(false));
    }

    /** Live read: a /gamerule toggle changes the answer immediately. */
    public static boolean allowed(ServerLevel level) {
        // A null RULE means init never ran, and events are then never allowed.
        return RULE != null && level.m_46469_().m_46207_(RULE);
    }
}
