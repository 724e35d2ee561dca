// Stand-in for corewithstuff (net.yigitakln) WorldPlanet: only what palladiumcosmos uses, with plain behaviour.
package net.yigitakln.corewithstuff.common;

import java.util.*;
import java.util.function.*;

public class WorldPlanet {
    public int atmosphereColor;
    public net.minecraft.resources.ResourceLocation destination;
    public boolean emissive;
    public int glowColor;
    public float glowRadius;
    public List<net.yigitakln.corewithstuff.common.PlanetLayer> layers;
    public net.minecraft.resources.ResourceLocation texture;
    public String galaxy() { return null; }
    public net.minecraft.world.phys.Vec3 getDynamicPosition(long a0, List a1) { return null; }
    public double getLandingRadius() { return 0.0; }
    public boolean isBodyInteractive() { return false; }
    public String resolvedDisplayName() { return null; }
}
