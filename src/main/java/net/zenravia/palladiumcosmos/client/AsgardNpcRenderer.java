/*
 * Draws Asgard NPCs with a player-shaped model and picks the skin from the entity's type: Heimdall
 * and Odin each have a single texture, while Viltrumites rotate through seven numbered skins
 * chosen by the entity's variant number.
 */
package net.zenravia.palladiumcosmos.client;

import net.zenravia.palladiumcosmos.AsgardNpc;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

/** Humanoid player-model renderer with a skin chosen per entity type. */
public class AsgardNpcRenderer extends HumanoidMobRenderer<AsgardNpc, PlayerModel<AsgardNpc>> {

    private static final ResourceLocation ODIN =
            new ResourceLocation("palladiumcosmos", "textures/entity/odin.png");
    private static final ResourceLocation[] VILTRUMITES = {
            skin("viltrumite", 1), skin("viltrumite", 2), skin("viltrumite", 3), skin("viltrumite", 4),
            skin("viltrumite", 5), skin("viltrumite", 6), skin("viltrumite", 7) };

    /**
     * Builds a numbered texture path in the mod's namespace, so skin("viltrumite", 3) gives
     * textures/entity/viltrumite_3.png.
     */
    private static ResourceLocation skin(String kind, int index) {
        return new ResourceLocation("palladiumcosmos", "textures/entity/" + kind + "_" + index + ".png");
    }
    private static final ResourceLocation HEIMDALL =
            new ResourceLocation("palladiumcosmos", "textures/entity/heimdall.png");

    public AsgardNpcRenderer(EntityRendererProvider.Context context) {
        super(context, new PlayerModel<>(context.m_174023_(ModelLayers.f_171162_), false), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(AsgardNpc entity) {
        if (entity.m_6095_() == AsgardNpc.HEIMDALL.get()) {
            return HEIMDALL;
        }
        if (entity.m_6095_() == AsgardNpc.VILTRUMITE.get()) {
            // floorMod keeps any variant, negative ones too, inside the seven skins: variant 9
            // picks index 2 (viltrumite_3) and variant -1 picks index 6 (viltrumite_7).
            return VILTRUMITES[Math.floorMod(entity.getVariant(), VILTRUMITES.length)];
        }
        // Every other entity type falls back to Odin's skin.
        return ODIN;
    }
}
