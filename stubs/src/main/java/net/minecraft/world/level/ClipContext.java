// Stand-in for Minecraft's ClipContext: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.*;

public class ClipContext {
    public ClipContext(net.minecraft.world.phys.Vec3 a0, net.minecraft.world.phys.Vec3 a1, net.minecraft.world.level.ClipContext.Block a2, net.minecraft.world.level.ClipContext.Fluid a3, net.minecraft.world.entity.Entity a4) { }

    public enum Block {
        COLLIDER;
    }

    public enum Fluid {
        NONE;
    }
}
