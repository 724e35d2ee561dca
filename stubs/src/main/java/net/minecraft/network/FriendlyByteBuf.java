// Stand-in for Minecraft's FriendlyByteBuf: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.network;

import java.util.*;
import java.util.function.*;

public class FriendlyByteBuf {
    public void m_130070_(String a0) { }
    public void m_130130_(int a0) { }
    public int m_130242_() { return 0; }
    public String m_130277_() { return null; }
    public boolean readBoolean() { return false; }
    public double readDouble() { return 0.0; }
    public float readFloat() { return 0.0F; }
    public int readInt() { return 0; }
    public int readableBytes() { return 0; }
    public void writeBoolean(boolean a0) { }
    public void writeDouble(double a0) { }
    public void writeFloat(float a0) { }
    public void writeInt(int a0) { }
}
