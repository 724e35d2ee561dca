// Stand-in for Minecraft's EntityModelSet: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.builders.LayerDefinition;

/**
 * The layer definitions the client knows, baked into fresh parts on request. It starts with the
 * player layer; the client's {@code EntityRenderersEvent.RegisterLayerDefinitions} adds or
 * replaces more.
 */
public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();

    public EntityModelSet() {
        // Only the player layer is known; Minecraft's set holds every vanilla layer.
        roots.put(ModelLayers.f_171162_, LayerDefinition.m_171565_(PlayerModel.createMesh(), 64, 64));
    }

    /** Adds or replaces the definition of a layer. */
    public void put(ModelLayerLocation layer, LayerDefinition definition) {
        roots.put(layer, definition);
    }

    /** bakeLayer: a new part tree for the layer; throws when the layer is unknown. */
    public ModelPart m_171103_(ModelLayerLocation layer) {
        LayerDefinition definition = roots.get(layer);
        if (definition == null) {
            throw new IllegalArgumentException("No model for layer " + layer);
        }
        return definition.m_171564_();
    }
}
