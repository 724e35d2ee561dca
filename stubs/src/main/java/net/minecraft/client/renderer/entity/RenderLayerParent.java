// Stand-in for Minecraft's RenderLayerParent: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.renderer.entity;

import java.util.*;
import java.util.function.*;

public interface RenderLayerParent<T extends net.minecraft.world.entity.Entity, M extends net.minecraft.client.model.EntityModel<T>> {
    M m_7200_();
}
