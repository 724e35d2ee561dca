// Stand-in for Minecraft's ModelLayerLocation: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.model.geom;

import java.util.*;
import java.util.function.*;

public class ModelLayerLocation {
    public ModelLayerLocation(net.minecraft.resources.ResourceLocation a0, String a1) { }
}
