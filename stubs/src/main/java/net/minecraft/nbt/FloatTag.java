// Stand-in for Minecraft's FloatTag: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.nbt;

import java.util.*;
import java.util.function.*;

public class FloatTag extends net.minecraft.nbt.NumericTag {
    public static net.minecraft.nbt.Tag m_128566_(float a0) { return null; }
}
