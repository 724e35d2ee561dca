// Stand-in for Minecraft's MeshDefinition: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.model.geom.builders;

import java.util.*;
import java.util.function.*;

public class MeshDefinition {
    public MeshDefinition() { }
    public net.minecraft.client.model.geom.builders.PartDefinition m_171576_() { return null; }
}
