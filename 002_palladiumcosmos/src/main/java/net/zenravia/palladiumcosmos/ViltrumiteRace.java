package net.zenravia.palladiumcosmos;

import dev.baranhan.viltrumitecore.util.ViltrumiteCorePlayer;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.ModList;

/**
 * Who is a Viltrumite.
 *
 * The origin stone decides first. When ViltrumiteCore is installed, players it
 * marks as Viltrumite through its player interface count as well.
 */
final class ViltrumiteRace {
    /**
     * Evaluated once at class load; the mod list does not change at runtime.
     */
    private static final boolean INSTALLED = ModList.get().isLoaded("viltrumitecore");

    private ViltrumiteRace() {}

    /** True if the player is a Viltrumite by origin stone or by ViltrumiteCore. */
    static boolean of(Player player) {
        // The origin stone answers first, so ViltrumiteCore is only asked for other origins.
        if (OriginStone.of(player) == OriginStone.Origin.VILTRUMITE) return true;
        return INSTALLED && marked(player);
    }

    private static boolean marked(Player player) {
        // Players not implementing the ViltrumiteCore interface are never Viltrumite by this
        // route.
        return player instanceof ViltrumiteCorePlayer core
                && core.isViltrumite();
    }
}
