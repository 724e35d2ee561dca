// Stand-in for Minecraft's CubeDeformation: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.model.geom.builders;

/** How much a cube is grown on each side; only matters when drawing, so it is not kept. */
public class CubeDeformation {
    /** NONE */
    public static final CubeDeformation f_171458_ = new CubeDeformation(0.0F);

    /**
     * grow is dropped; Minecraft keeps it for each axis.
     */
    public CubeDeformation(float grow) {
    }
}
