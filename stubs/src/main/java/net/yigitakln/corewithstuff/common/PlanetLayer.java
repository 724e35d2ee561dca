// Stand-in for CoreWithStuff's PlanetLayer: only what palladiumcosmos uses, with plain behaviour.
package net.yigitakln.corewithstuff.common;

import net.minecraft.resources.ResourceLocation;

/** One drawn layer of a body (surface, clouds...): only its texture matters here. */
public class PlanetLayer {
    public ResourceLocation texture;
}
