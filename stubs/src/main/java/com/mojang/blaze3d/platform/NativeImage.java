// Stand-in for Minecraft's NativeImage: only what palladiumcosmos uses, with plain behaviour.
package com.mojang.blaze3d.platform;

import java.util.*;
import java.util.function.*;

public class NativeImage implements AutoCloseable {
    @Override
    public void close() { }
    public int m_84982_() { return 0; }
    public int m_84985_(int a0, int a1) { return 0; }
    public void m_84988_(int a0, int a1, int a2) { }
    public static com.mojang.blaze3d.platform.NativeImage m_85058_(java.io.InputStream a0) { return null; }
    public int m_85084_() { return 0; }
}
