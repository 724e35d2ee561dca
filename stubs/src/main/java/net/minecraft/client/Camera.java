// Stand-in for Minecraft's Camera: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client;

import java.util.*;
import java.util.function.*;

public class Camera {
    public net.minecraft.world.phys.Vec3 m_90583_() { return null; }
}
