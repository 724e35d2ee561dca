// Stand-in for Minecraft's EntityModelSet: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.model.geom;

import java.util.*;
import java.util.function.*;

public class EntityModelSet {
    public net.minecraft.client.model.geom.ModelPart m_171103_(net.minecraft.client.model.geom.ModelLayerLocation a0) { return null; }
}
