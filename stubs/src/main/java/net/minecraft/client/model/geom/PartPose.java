// Stand-in for Minecraft's PartPose: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.model.geom;

import java.util.*;
import java.util.function.*;

public class PartPose {
    public static net.minecraft.client.model.geom.PartPose f_171404_;
    public static net.minecraft.client.model.geom.PartPose m_171423_(float a0, float a1, float a2, float a3, float a4, float a5) { return null; }
}
