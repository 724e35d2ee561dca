// Stand-in for Minecraft's MultiBufferSource: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.VertexConsumer;

/** Hands out a vertex consumer per render type. */
@FunctionalInterface
public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    /**
     * The client's buffer source. Nothing is drawn; the render types asked for are kept in order
     * ({@link #types()}) and the vertices ended into its buffers are counted ({@link #vertices()}),
     * so a test can see what was drawn.
     */
    class BufferSource implements MultiBufferSource {
        private final List<RenderType> types = new ArrayList<>();
        private int vertices;
        private final VertexConsumer counter = new VertexConsumer() {
            @Override
            public void m_5752_() {
                // Counts only; Minecraft's buffer stores the vertex and draws it at endBatch.
                vertices++;
            }
        };

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            types.add(type);
            return counter;
        }

        /** The render types asked for so far, in order. */
        public List<RenderType> types() {
            return types;
        }

        /** endBatch: the batch would be drawn now; there is nothing to draw. */
        public void m_109912_(RenderType type) {
        }

        /** How many vertices were ended into this source. */
        public int vertices() {
            return vertices;
        }
    }
}
