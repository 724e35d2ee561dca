// Stand-in for Minecraft's SimpleParticleType: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.core.particles;

import java.util.*;
import java.util.function.*;

public class SimpleParticleType implements ParticleOptions {
}
