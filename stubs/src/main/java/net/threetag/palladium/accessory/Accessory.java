// Stand-in for Palladium's Accessory: only what palladiumcosmos uses, with plain behaviour.
package net.threetag.palladium.accessory;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

/** Cosmetic accessories; each player's choices are kept by UUID (both sides see the same, as if synced). */
public class Accessory {
    private static final Map<UUID, AccessoryPlayerData> DATA = new HashMap<>();

    /** The player's accessory choices, made empty on first use. */
    public static Optional<AccessoryPlayerData> getPlayerData(Player player) {
        return Optional.of(DATA.computeIfAbsent(player.m_20148_(), uuid -> new AccessoryPlayerData()));
    }
}
