// Stand-in for Forge's NetworkRegistry: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.network;

import java.util.*;
import java.util.function.*;

public class NetworkRegistry {
    public static net.minecraftforge.network.simple.SimpleChannel newSimpleChannel(net.minecraft.resources.ResourceLocation a0, Supplier<String> a1, Predicate<String> a2, Predicate<String> a3) { return null; }
}
