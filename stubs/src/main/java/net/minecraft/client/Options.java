// Stand-in for Minecraft's Options: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client;

import java.util.*;
import java.util.function.*;

public class Options {
    public boolean f_92062_;
    public net.minecraft.client.KeyMapping f_92091_;
    public void m_92157_(net.minecraft.client.CameraType a0) { }
    public net.minecraft.client.CameraType m_92176_() { return null; }
}
