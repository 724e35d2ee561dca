// Stand-in for Minecraft's RandomSource: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.util;

import java.util.Random;

/** A source of random numbers; {@link #m_216327_()} gives one over java.util.Random. */
public interface RandomSource {
    /** create: a random source with a random seed. */
    static RandomSource m_216327_() {
        return new Plain(new Random());
    }

    /** nextBoolean */
    boolean m_188499_();

    /** nextDouble, in [0, 1) */
    double m_188500_();

    /** nextFloat, in [0, 1) */
    float m_188501_();

    /** nextInt, in [0, bound) */
    int m_188503_(int bound);

    /** nextGaussian */
    double m_188583_();

    /** The random source over java.util.Random; WorldgenRandom builds on it. */
    class Plain implements RandomSource {
        private final Random random;

        protected Plain(Random random) {
            this.random = random;
        }

        @Override
        public boolean m_188499_() {
            return random.nextBoolean();
        }

        @Override
        public double m_188500_() {
            return random.nextDouble();
        }

        @Override
        public float m_188501_() {
            return random.nextFloat();
        }

        @Override
        public int m_188503_(int bound) {
            return random.nextInt(bound);
        }

        @Override
        public double m_188583_() {
            return random.nextGaussian();
        }
    }
}
