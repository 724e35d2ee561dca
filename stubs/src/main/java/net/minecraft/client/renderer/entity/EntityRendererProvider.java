// Stand-in for Minecraft's EntityRendererProvider: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.renderer.entity;

import java.util.*;
import java.util.function.*;

@FunctionalInterface
public interface EntityRendererProvider<T extends net.minecraft.world.entity.Entity> {
    EntityRenderer<T> m_174009_(Context context);

    public static class Context {
        public net.minecraft.client.model.geom.ModelPart m_174023_(net.minecraft.client.model.geom.ModelLayerLocation a0) { return null; }
    }
}
