// Stand-in for Minecraft's Attributes: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import java.util.function.*;

public class Attributes {
    public static net.minecraft.world.entity.ai.attributes.Attribute f_22276_;
    public static net.minecraft.world.entity.ai.attributes.Attribute f_22277_;
    public static net.minecraft.world.entity.ai.attributes.Attribute f_22278_;
    public static net.minecraft.world.entity.ai.attributes.Attribute f_22279_;
    public static net.minecraft.world.entity.ai.attributes.Attribute f_22281_;
    public static net.minecraft.world.entity.ai.attributes.Attribute f_22282_;
    public static net.minecraft.world.entity.ai.attributes.Attribute f_22284_;
    public static net.minecraft.world.entity.ai.attributes.Attribute f_22285_;
}
