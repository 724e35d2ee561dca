// Stand-in for Minecraft's HitResult: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.phys;

import java.util.*;
import java.util.function.*;

public abstract class HitResult {
    public net.minecraft.world.phys.HitResult.Type m_6662_() { return null; }
    public net.minecraft.world.phys.Vec3 m_82450_() { return null; }

    public enum Type {
        MISS;
    }
}
