// Stand-in for corewithstuff (net.yigitakln) GalaxyDefinition: only what palladiumcosmos uses, with plain behaviour.
package net.yigitakln.corewithstuff.common.cosmic;

import java.util.*;
import java.util.function.*;

public class GalaxyDefinition {
    public String displayName;
    public double enterRadius;
    public net.minecraft.resources.ResourceLocation id;
    public net.minecraft.world.phys.Vec3 position;
    public int primaryColor;
    public double size;
    public net.minecraft.resources.ResourceLocation spaceDimension;
    public net.minecraft.resources.ResourceLocation universe;
    public boolean drawsIn(net.minecraft.resources.ResourceLocation a0, net.minecraft.resources.ResourceLocation a1) { return false; }
}
