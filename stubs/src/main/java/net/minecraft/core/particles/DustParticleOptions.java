// Stand-in for Minecraft's DustParticleOptions: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.core.particles;

import org.joml.Vector3f;

/** A coloured dust particle (red, green, blue in 0..1) of a given scale. */
public class DustParticleOptions implements ParticleOptions {
    private final Vector3f color;
    private final float scale;

    public DustParticleOptions(Vector3f color, float scale) {
        this.color = color;
        this.scale = scale;
    }

    @Override
    public String toString() {
        return "dust " + color + " x" + scale;
    }
}
