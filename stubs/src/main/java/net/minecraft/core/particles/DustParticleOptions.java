// Stand-in for Minecraft's DustParticleOptions: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.core.particles;

import java.util.*;
import java.util.function.*;

public class DustParticleOptions implements net.minecraft.core.particles.ParticleOptions {
    public DustParticleOptions(org.joml.Vector3f a0, float a1) { }
}
