// Stand-in for Minecraft's DamageTypeTags: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.tags;

import java.util.*;
import java.util.function.*;

public interface DamageTypeTags {
    net.minecraft.tags.TagKey<net.minecraft.world.damagesource.DamageType> f_268415_ = null;
}
