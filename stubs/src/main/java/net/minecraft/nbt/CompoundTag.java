// Stand-in for Minecraft's CompoundTag: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.nbt;

import java.util.*;
import java.util.function.*;

public class CompoundTag implements net.minecraft.nbt.Tag {
    public CompoundTag() { }
    public void m_128356_(String a0, long a1) { }
    public void m_128359_(String a0, String a1) { }
    public net.minecraft.nbt.Tag m_128365_(String a0, net.minecraft.nbt.Tag a1) { return null; }
    public void m_128379_(String a0, boolean a1) { }
    public void m_128385_(String a0, int[] a1) { }
    public void m_128405_(String a0, int a1) { }
    public net.minecraft.nbt.Tag m_128423_(String a0) { return null; }
    public Set<String> m_128431_() { return null; }
    public net.minecraft.nbt.ListTag m_128437_(String a0, int a1) { return null; }
    public boolean m_128441_(String a0) { return false; }
    public int m_128451_(String a0) { return 0; }
    public long m_128454_(String a0) { return 0; }
    public double m_128459_(String a0) { return 0.0; }
    public String m_128461_(String a0) { return null; }
    public int[] m_128465_(String a0) { return null; }
    public net.minecraft.nbt.CompoundTag m_128469_(String a0) { return null; }
    public boolean m_128471_(String a0) { return false; }
    public void m_128473_(String a0) { }
}
