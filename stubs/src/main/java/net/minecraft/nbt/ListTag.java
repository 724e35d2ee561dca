// Stand-in for Minecraft's ListTag: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.nbt;

import java.util.*;
import java.util.function.*;

public class ListTag extends AbstractList<net.minecraft.nbt.Tag> implements net.minecraft.nbt.Tag {
    public ListTag() { }
    public net.minecraft.nbt.Tag get(int a0) { return null; }
    public String m_128778_(int a0) { return null; }
    public int size() { return 0; }
}
