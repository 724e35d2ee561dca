// Stand-in for Minecraft's Vec2: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.phys;

import java.util.*;
import java.util.function.*;

public class Vec2 {
    public static net.minecraft.world.phys.Vec2 f_82462_;
}
