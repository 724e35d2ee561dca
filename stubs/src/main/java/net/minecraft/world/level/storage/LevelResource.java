// Stand-in for Minecraft's LevelResource: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.level.storage;

import java.util.*;
import java.util.function.*;

public class LevelResource {
    public static net.minecraft.world.level.storage.LevelResource f_78182_;
}
