// Stand-in for Minecraft's Component: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.network.chat;

import java.util.*;
import java.util.function.*;

public interface Component {
    default String getString() { return null; }
    static net.minecraft.network.chat.MutableComponent m_237110_(String a0, Object... a1) { return null; }
    static net.minecraft.network.chat.MutableComponent m_237113_(String a0) { return null; }
    static net.minecraft.network.chat.MutableComponent m_237115_(String a0) { return null; }
    static net.minecraft.network.chat.Component m_237119_() { return null; }
    default net.minecraft.network.chat.MutableComponent m_6881_() { return null; }
    default List<net.minecraft.network.chat.Component> m_7360_() { return null; }
    default net.minecraft.network.chat.Style m_7383_() { return null; }
}
