package net.zenravia.palladiumcosmos;

import dev.baranhan.viltrumitecore.util.ViltrumiteCorePlayer;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.ModList;

/**
 * Whether a player counts as a Viltrumite: by origin stone, by a worn Omni-Man or Invincible
 * suit, or by the Viltrumite Core mark when that mod is installed.
 */
final class ViltrumiteRace {

    /**
     * Checked once when the class loads, so marked() never touches the optional mod's player type
     * when that mod is absent.
     */
    private static final boolean INSTALLED = ModList.get().isLoaded("viltrumitecore");

    private ViltrumiteRace() {
    }

    static boolean of(Player player) {
        if (OriginStone.of(player) == OriginStone.Origin.VILTRUMITE) {
            return true;
        }
        if (LegendsCompat.wearing(player, "legends_superheroes:omniman")
                || LegendsCompat.wearing(player, "legends_superheroes:invincible")) {
            return true;
        }
        // The mod check runs first, so marked() is only reached with the mod loaded.
        return INSTALLED && marked(player);
    }

    private static boolean marked(Player player) {
        return player instanceof ViltrumiteCorePlayer core && core.isViltrumite();
    }
}
