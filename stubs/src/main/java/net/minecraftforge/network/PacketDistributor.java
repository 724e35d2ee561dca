// Stand-in for Forge's PacketDistributor: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.network;

import java.util.*;
import java.util.function.*;

public class PacketDistributor<T> {
    public static net.minecraftforge.network.PacketDistributor<net.minecraft.server.level.ServerPlayer> PLAYER;
    public static net.minecraftforge.network.PacketDistributor<net.minecraft.world.entity.Entity> TRACKING_ENTITY_AND_SELF;
    public net.minecraftforge.network.PacketDistributor.PacketTarget with(Supplier<T> a0) { return null; }

    /** Where a message goes. */
    public static class PacketTarget {
    }
}
