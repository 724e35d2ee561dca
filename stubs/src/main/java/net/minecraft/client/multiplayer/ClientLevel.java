// Stand-in for Minecraft's ClientLevel: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.multiplayer;

import java.util.*;
import java.util.function.*;

public class ClientLevel extends net.minecraft.world.level.Level {
    public net.minecraft.world.entity.Entity m_6815_(Integer a0) { return null; }
}
