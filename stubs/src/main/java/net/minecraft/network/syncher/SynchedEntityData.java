// Stand-in for Minecraft's SynchedEntityData: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.network.syncher;

import java.util.*;
import java.util.function.*;

public class SynchedEntityData {
    public static <T> net.minecraft.network.syncher.EntityDataAccessor<T> m_135353_(Class<? extends net.minecraft.world.entity.Entity> a0, net.minecraft.network.syncher.EntityDataSerializer<T> a1) { return null; }
    public <T> T m_135370_(net.minecraft.network.syncher.EntityDataAccessor<T> a0) { return null; }
    public void m_135372_(net.minecraft.network.syncher.EntityDataAccessor a0, int a1) { }
    public void m_135372_(net.minecraft.network.syncher.EntityDataAccessor a0, boolean a1) { }
    public void m_135381_(net.minecraft.network.syncher.EntityDataAccessor a0, int a1) { }
    public void m_135381_(net.minecraft.network.syncher.EntityDataAccessor a0, boolean a1) { }
}
