// Stand-in for Shooting Star's StarEngine: only what palladiumcosmos uses, with plain behaviour.
package dev.aek.shootingstardemo.mc1201.star;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModList;

/**
 * Shooting Star ("shootingstar") casts: each one is recorded. Without the mod loaded a cast fails as
 * the missing mod would (its classes would not be there).
 */
public class StarEngine {
    /** A skill cast by a player. */
    public record Cast(ServerPlayer player, StarSkill skill) {
    }

    public static final List<Cast> CASTS = new ArrayList<>();

    public static void cast(ServerPlayer player, StarSkill skill) {
        if (!ModList.get().isLoaded("shootingstar")) {
            throw new IllegalStateException("Shooting Star is not loaded");
        }
        CASTS.add(new Cast(player, skill));
    }
}
