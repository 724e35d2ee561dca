// Stand-in for Minecraft's EntityHitResult: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.phys;

import java.util.*;
import java.util.function.*;

public class EntityHitResult extends net.minecraft.world.phys.HitResult {
    public net.minecraft.world.entity.Entity m_82443_() { return null; }
}
