// Stand-in for CoreWithStuff's WorldPlanet: only what palladiumcosmos uses, with plain behaviour.
package net.yigitakln.corewithstuff.common;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/**
 * A body in a system dimension: where it sits (or what it circles), how it looks, and the dimension
 * that touching it lands on.
 */
public class WorldPlanet {
    /** Id within its system; other bodies name it in {@link #orbits}. */
    public String id;
    public String displayName;
    public String galaxyName;
    /** The centre, or for an orbiting body its orbit centre relative to the parent's position. */
    public Vec3 position = new Vec3(0, 0, 0);
    /** Id of the body this one circles, or null for a body that orbits {@link #position} itself. */
    public String orbits;
    public double orbitRadius;
    /** Ticks per revolution; 0 or less keeps the body still. */
    public long orbitPeriod;
    /** Diameter in blocks. */
    public double size = 1.0;
    public boolean interactive = true;
    public int atmosphereColor;
    /** The dimension landing on this body leads to, or null for a body nobody lands on. */
    public ResourceLocation destination;
    public boolean emissive;
    public int glowColor;
    public float glowRadius;
    public List<PlanetLayer> layers;
    public ResourceLocation texture;

    public String galaxy() {
        return galaxyName;
    }

    /**
     * Where the body is at this game time: its orbit centre (the parent's position plus
     * {@link #position} when it circles another body of {@code bodies}) plus its place on a flat
     * circular orbit in the x/z plane.
     */
    public Vec3 getDynamicPosition(long gameTime, List<WorldPlanet> bodies) {
        Vec3 centre = position;
        if (orbits != null) {
            for (WorldPlanet parent : bodies) {
                if (parent != this && orbits.equals(parent.id)) {
                    Vec3 at = parent.getDynamicPosition(gameTime, bodies);
                    centre = new Vec3(at.f_82479_ + position.f_82479_, at.f_82480_ + position.f_82480_,
                            at.f_82481_ + position.f_82481_);
                    break;
                }
            }
        }
        if (orbitPeriod <= 0) {
            return centre;
        }
        double angle = 2.0 * Math.PI * (gameTime % orbitPeriod) / orbitPeriod;
        return new Vec3(centre.f_82479_ + Math.cos(angle) * orbitRadius, centre.f_82480_,
                centre.f_82481_ + Math.sin(angle) * orbitRadius);
    }

    /** Touching the body's surface lands: the radius is half its size. */
    public double getLandingRadius() {
        return size / 2.0;
    }

    public boolean isBodyInteractive() {
        return interactive;
    }

    /** The name to show, or null when the body has none. */
    public String resolvedDisplayName() {
        return displayName;
    }
}
