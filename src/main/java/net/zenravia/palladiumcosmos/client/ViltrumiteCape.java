package net.zenravia.palladiumcosmos.client;

import net.zenravia.palladiumcosmos.ViltrumiteFlightRule;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

/** Cape animation for flying Viltrumites. */
public final class ViltrumiteCape {

    private ViltrumiteCape() {}

    /** Poses the cape part while the player flies without the standard visual; otherwise the
     *  model's own pose is left untouched. */
    public static void pose(ModelPart cape, Player player, float partialTicks) {
        // Returning early leaves whatever rotation the model set, so the cape only changes while
        // flying without the standard visual.
        if (cape == null || !ViltrumiteFlightRule.flying(player)
                || ViltrumiteFlightRule.standardVisual(player)) return;
        float flight = ViltrumiteFlightRule.throttle(player, partialTicks);
        // Throttle is scaled so the pose is fully cruising from 0.35 upward; for example, a
        // throttle of 0.175 gives a blend of 0.5.
        float blend = Mth.m_14036_(flight / 0.35F, 0F, 1F);
        float time  = player.f_19797_ + partialTicks;
        /* resting: slow bob around a raised angle */
        float resting = 18F + Mth.m_14031_(time / 12F) * 6F;
        /* cruising: fluttering faster and wider with throttle */
        float flutter = Mth.m_14031_(time * (0.9F + flight * 1.6F)) * (2F + flight * 4F);
        float cruise  = 6F + flutter;
        // Angles are worked out in degrees and converted to radians here; a resting pose of 18
        // degrees becomes about 0.314 rad.
        cape.f_104203_ = Mth.m_14179_(blend, resting, cruise) * 0.017453292F;
        /* side flutter that builds with speed */
        cape.f_104205_ = Mth.m_14031_(time * 0.7F) * 1.5F * blend * 0.017453292F;
    }
}
