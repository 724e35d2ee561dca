// Stand-in for Minecraft's CubeListBuilder: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.model.geom.builders;

import java.util.*;
import java.util.function.*;

public class CubeListBuilder {
    public net.minecraft.client.model.geom.builders.CubeListBuilder m_171488_(float a0, float a1, float a2, float a3, float a4, float a5, net.minecraft.client.model.geom.builders.CubeDeformation a6) { return null; }
    public net.minecraft.client.model.geom.builders.CubeListBuilder m_171514_(int a0, int a1) { return null; }
    public net.minecraft.client.model.geom.builders.CubeListBuilder m_171555_(boolean a0) { return null; }
    public static net.minecraft.client.model.geom.builders.CubeListBuilder m_171558_() { return null; }
}
