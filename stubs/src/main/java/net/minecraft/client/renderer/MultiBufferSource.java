// Stand-in for Minecraft's MultiBufferSource: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

/** Hands out a vertex consumer per render type. */
@FunctionalInterface
public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    /**
     * The client's buffer source. Nothing is drawn; the vertices ended into its buffers are
     * counted ({@link #vertices()}), so a test can see that something was drawn.
     */
    class BufferSource implements MultiBufferSource {
        private int vertices;
        private final VertexConsumer counter = new VertexConsumer() {
            @Override
            public void m_5752_() {
                vertices++;
            }
        };

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return counter;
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
