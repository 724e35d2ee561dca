// Stand-in for corewithstuff (net.yigitakln) PlanetLayer: only what palladiumcosmos uses, with plain behaviour.
package net.yigitakln.corewithstuff.common;

import java.util.*;
import java.util.function.*;

public class PlanetLayer {
    public net.minecraft.resources.ResourceLocation texture;
}
