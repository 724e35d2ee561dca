// Stand-in for CoreWithStuff's UniverseDefinition: only what palladiumcosmos uses, with plain behaviour.
package net.yigitakln.corewithstuff.common.cosmic;

import net.minecraft.resources.ResourceLocation;

/** A universe: the space dimension its galaxies are drawn in, entered by flying into one. */
public class UniverseDefinition {
    public ResourceLocation dimension;
}
