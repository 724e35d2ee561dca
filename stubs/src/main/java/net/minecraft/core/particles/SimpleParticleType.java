// Stand-in for Minecraft's SimpleParticleType: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.core.particles;

/** A particle kind without options, known by its name. */
public class SimpleParticleType implements ParticleOptions {
    private final String name;

    public SimpleParticleType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
