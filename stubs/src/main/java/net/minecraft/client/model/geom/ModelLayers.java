// Stand-in for Minecraft's ModelLayers: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

/** The vanilla model layers the stand-in knows. */
public class ModelLayers {
    /** PLAYER */
    public static final ModelLayerLocation f_171162_ =
            new ModelLayerLocation(new ResourceLocation("minecraft", "player"), "main");
}
