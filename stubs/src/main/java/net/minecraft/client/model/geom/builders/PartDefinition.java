// Stand-in for Minecraft's PartDefinition: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.model.geom.builders;

import java.util.*;
import java.util.function.*;

public class PartDefinition {
    public net.minecraft.client.model.geom.builders.PartDefinition m_171599_(String a0, net.minecraft.client.model.geom.builders.CubeListBuilder a1, net.minecraft.client.model.geom.PartPose a2) { return null; }
}
