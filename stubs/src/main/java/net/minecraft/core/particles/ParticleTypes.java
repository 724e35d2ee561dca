// Stand-in for Minecraft's ParticleTypes: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.core.particles;

import java.util.*;
import java.util.function.*;

public class ParticleTypes {
    public static net.minecraft.core.particles.SimpleParticleType f_123744_;
    public static net.minecraft.core.particles.SimpleParticleType f_123745_;
    public static net.minecraft.core.particles.SimpleParticleType f_123747_;
    public static net.minecraft.core.particles.SimpleParticleType f_123748_;
    public static net.minecraft.core.particles.SimpleParticleType f_123750_;
    public static net.minecraft.core.particles.SimpleParticleType f_123756_;
    public static net.minecraft.core.particles.SimpleParticleType f_123762_;
    public static net.minecraft.core.particles.SimpleParticleType f_123789_;
    public static net.minecraft.core.particles.SimpleParticleType f_123796_;
    public static net.minecraft.core.particles.SimpleParticleType f_123799_;
    public static net.minecraft.core.particles.SimpleParticleType f_123801_;
    public static net.minecraft.core.particles.SimpleParticleType f_123810_;
    public static net.minecraft.core.particles.SimpleParticleType f_123812_;
    public static net.minecraft.core.particles.SimpleParticleType f_123813_;
    public static net.minecraft.core.particles.SimpleParticleType f_175830_;
    public static net.minecraft.core.particles.SimpleParticleType f_235902_;
}
