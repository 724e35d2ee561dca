// Stand-in for Minecraft's MutableComponent: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.network.chat;

import java.util.*;
import java.util.function.*;

public class MutableComponent implements net.minecraft.network.chat.Component {
    public net.minecraft.network.chat.MutableComponent m_130940_(net.minecraft.ChatFormatting a0) { return null; }
    public net.minecraft.network.chat.MutableComponent m_130944_(net.minecraft.ChatFormatting a0, net.minecraft.ChatFormatting a1) { return null; }
    public net.minecraft.network.chat.MutableComponent m_130946_(String a0) { return null; }
    public net.minecraft.network.chat.MutableComponent m_130948_(net.minecraft.network.chat.Style a0) { return null; }
    public net.minecraft.network.chat.MutableComponent m_7220_(net.minecraft.network.chat.Component a0) { return null; }
}
