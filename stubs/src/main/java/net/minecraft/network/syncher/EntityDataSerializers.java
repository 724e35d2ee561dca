// Stand-in for Minecraft's EntityDataSerializers: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.network.syncher;

import java.util.*;
import java.util.function.*;

public class EntityDataSerializers {
    public static net.minecraft.network.syncher.EntityDataSerializer<Integer> f_135028_;
    public static net.minecraft.network.syncher.EntityDataSerializer<Boolean> f_135035_;
}
