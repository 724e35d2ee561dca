// Stand-in for Minecraft's LayerDefinition: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.model.geom.builders;

import java.util.*;
import java.util.function.*;

public class LayerDefinition {
    public net.minecraft.client.model.geom.ModelPart m_171564_() { return null; }
    public static net.minecraft.client.model.geom.builders.LayerDefinition m_171565_(net.minecraft.client.model.geom.builders.MeshDefinition a0, int a1, int a2) { return null; }
}
