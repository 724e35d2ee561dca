// Stand-in for Forge's SimpleChannel: only what palladiumcosmos uses, with plain behaviour.
package net.minecraftforge.network.simple;

import java.util.*;
import java.util.function.*;

public class SimpleChannel {
    public <MSG> void registerMessage(int a0, Class<MSG> a1, BiConsumer<MSG,net.minecraft.network.FriendlyByteBuf> a2, Function<net.minecraft.network.FriendlyByteBuf,MSG> a3, BiConsumer<MSG,Supplier<net.minecraftforge.network.NetworkEvent.Context>> a4) { }
    public <MSG> void send(net.minecraftforge.network.PacketDistributor.PacketTarget a0, MSG a1) { }
    public <MSG> void sendToServer(MSG a0) { }
}
