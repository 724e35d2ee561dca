// Stand-in for Forge's NetworkRegistry: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

/** Makes message channels. */
public class NetworkRegistry {
    /**
     * A new channel. Client and server are the same program here, so they always speak the same
     * protocol version and the version checks never refuse anyone.
     */
    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
            Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        // The version supplier and both predicates are ignored; Forge checks them on each
        // connection.
        return new SimpleChannel(name);
    }
}
