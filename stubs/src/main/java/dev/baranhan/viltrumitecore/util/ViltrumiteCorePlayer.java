// Stand-in for Viltrumite Core's ViltrumiteCorePlayer: only what palladiumcosmos uses, with plain behaviour.
package dev.baranhan.viltrumitecore.util;

import dev.baranhan.viltrumitecore.ViltrumiteCore;

import net.minecraft.world.entity.player.Player;

/**
 * What Viltrumite Core adds to every player (in the game by a mixin; in the stand-in the host's ServerPlayer and
 * client player implement it): whether the player is of the Viltrumite race, as {@link ViltrumiteCore} records it.
 */
public interface ViltrumiteCorePlayer {
    default boolean isViltrumite() {
        return ViltrumiteCore.isViltrumite((Player) this);
    }
}
