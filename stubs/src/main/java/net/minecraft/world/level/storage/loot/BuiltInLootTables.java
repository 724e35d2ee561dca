// Stand-in for Minecraft's BuiltInLootTables: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.storage.loot;

import java.util.*;
import java.util.function.*;

public class BuiltInLootTables {
    public static net.minecraft.resources.ResourceLocation f_78692_;
}
