// Stand-in for Minecraft's BlockEntity: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.block.entity;

import java.util.*;
import java.util.function.*;

public abstract class BlockEntity {
}
