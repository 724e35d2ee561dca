/*
 * Renders CorpsLantern entities with a player model, choosing one of each corps' numbered skin
 * textures by the entity's variant. The static block builds a path array for every Corps, and
 * m_5478_ indexes into it.
 */
package net.zenravia.palladiumcosmos.client;

import java.util.EnumMap;
import java.util.Map;

import net.zenravia.palladiumcosmos.CorpsLantern;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

public class CorpsLanternRenderer extends HumanoidMobRenderer<CorpsLantern, PlayerModel<CorpsLantern>> {

    /** Ids dos recursos em {@code assets/palladiumcosmos/textures/entity/}, na ordem do {@code variant}. */
    private static final Map<CorpsLantern.Corps, ResourceLocation[]> SKINS = new EnumMap<>(CorpsLantern.Corps.class);

    static {
        for (CorpsLantern.Corps corps : CorpsLantern.Corps.values()) {
            ResourceLocation[] skins = new ResourceLocation[corps.skins];
            for (int i = 0; i < skins.length; i++) {
                // The i + 1 makes file numbers start at 1, so index 0 maps to <id>_1.png and the
                // last index to <id>_<skins>.png.
                skins[i] = new ResourceLocation("palladiumcosmos", "textures/entity/" + corps.id + "_" + (i + 1) + ".png");
            }
            SKINS.put(corps, skins);
        }
    }

    public CorpsLanternRenderer(EntityRendererProvider.Context context) {
        super(context, new PlayerModel<>(context.m_174023_(ModelLayers.f_171162_), false), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(CorpsLantern entity) {
        ResourceLocation[] skins = SKINS.get(entity.corps);
        // floorMod keeps any variant, negative or too large, inside the array. With 3 skins,
        // variant -1 gives index 2 and variant 4 gives index 1.
        return skins[Math.floorMod(entity.getVariant(), skins.length)];
    }
}
