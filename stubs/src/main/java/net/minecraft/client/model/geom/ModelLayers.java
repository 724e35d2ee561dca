// Stand-in for Minecraft's ModelLayers: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.model.geom;

import java.util.*;
import java.util.function.*;

public class ModelLayers {
    public static net.minecraft.client.model.geom.ModelLayerLocation f_171162_;
}
