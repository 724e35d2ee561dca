// Stand-in for Minecraft's RegistryAccess: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.core;

import java.util.*;
import java.util.function.*;

public class RegistryAccess {
    public <T> net.minecraft.core.Registry<T> m_175515_(net.minecraft.resources.ResourceKey<? extends net.minecraft.core.Registry<? extends T>> a0) { return null; }
}
