// Stand-in for Minecraft's MobType: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity;

import java.util.*;
import java.util.function.*;

public class MobType {
    public static net.minecraft.world.entity.MobType f_21640_;
    public static net.minecraft.world.entity.MobType f_21641_;
}
