// Stand-in for Minecraft's RenderBuffers: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.renderer;

import java.util.*;
import java.util.function.*;

public class RenderBuffers {
    public net.minecraft.client.renderer.MultiBufferSource.BufferSource m_110104_() { return null; }
}
