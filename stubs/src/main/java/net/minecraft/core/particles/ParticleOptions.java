// Stand-in for Minecraft's ParticleOptions: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.core.particles;

/** What a particle looks like; the stand-in draws no particles. */
public interface ParticleOptions {
}
