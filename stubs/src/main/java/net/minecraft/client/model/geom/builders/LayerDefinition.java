// Stand-in for Minecraft's LayerDefinition: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

/** A mesh with its texture size, ready to bake into model parts. */
public class LayerDefinition {
    private final MeshDefinition mesh;

    private LayerDefinition(MeshDefinition mesh) {
        this.mesh = mesh;
    }

    /** create: the texture size only matters when drawing, so it is not kept. */
    public static LayerDefinition m_171565_(MeshDefinition mesh, int textureWidth, int textureHeight) {
        return new LayerDefinition(mesh);
    }

    /** bakeRoot: a new part tree. */
    public ModelPart m_171564_() {
        return mesh.m_171576_().bake();
    }
}
