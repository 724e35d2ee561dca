// Stand-in for Minecraft's CubeListBuilder: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.model.geom.builders;

/**
 * Builds the cubes of a model part. Cubes only matter when drawing, which the stand-in does not
 * do, so the calls are accepted and nothing is kept.
 */
public class CubeListBuilder {

    /** create */
    public static CubeListBuilder m_171558_() {
        return new CubeListBuilder();
    }

    /** texOffs */
    public CubeListBuilder m_171514_(int u, int v) {
        return this;
    }

    /** mirror */
    public CubeListBuilder m_171555_(boolean mirror) {
        return this;
    }

    /** addBox */
    public CubeListBuilder m_171488_(float x, float y, float z, float width, float height, float depth,
            CubeDeformation deformation) {
        // No box is recorded, unlike Minecraft's builder.
        return this;
    }
}
