// Stand-in for Minecraft's ParticleOptions: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.core.particles;

import java.util.*;
import java.util.function.*;

public interface ParticleOptions {
}
