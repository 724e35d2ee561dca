// Stand-in for Orbital Railgun's OrbitalRailgunStrikeManager: only what palladiumcosmos uses, with plain behaviour.
package net.tysontheember.orbitalrailgun.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModList;

/**
 * Orbital Railgun ("orbital_railgun") strikes: each one started is recorded. Without the mod loaded a
 * start fails as the missing mod would (its classes would not be there).
 */
public class OrbitalRailgunStrikeManager {
    /** A strike called by a player on a block of a level, at that level's game time. */
    public record Strike(ServerPlayer player, ResourceKey<Level> level, BlockPos target, long gameTime) {
    }

    public static final List<Strike> STRIKES = new ArrayList<>();

    public static void startStrike(ServerPlayer player, BlockPos target) {
        if (!ModList.get().isLoaded("orbital_railgun")) {
            throw new IllegalStateException("Orbital Railgun is not loaded");
        }
        STRIKES.add(new Strike(player, player.m_9236_().m_46472_(), target, player.m_9236_().m_46467_()));
    }
}
