// Stand-in for CoreWithStuff's GalaxyDefinition: only what palladiumcosmos uses, with plain behaviour.
package net.yigitakln.corewithstuff.common.cosmic;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/** A galaxy of a universe: where it floats in the universe's space and the space dimension inside it. */
public class GalaxyDefinition {
    public ResourceLocation id;
    public ResourceLocation universe;
    public String displayName;
    public Vec3 position;
    public double size;
    /** Distance from {@link #position} that enters the galaxy; 0 or less means half the size. */
    public double enterRadius;
    public int primaryColor;
    public ResourceLocation spaceDimension;

    /** Whether the galaxy is drawn in {@code dimension}: it is, in its universe's space. */
    public boolean drawsIn(ResourceLocation dimension, ResourceLocation universeDimension) {
        return dimension != null && dimension.equals(universeDimension);
    }
}
