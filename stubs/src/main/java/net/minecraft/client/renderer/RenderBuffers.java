// Stand-in for Minecraft's RenderBuffers: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.renderer;

/** The client's buffers for drawing. */
public class RenderBuffers {
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();

    /** bufferSource */
    public MultiBufferSource.BufferSource m_110104_() {
        return bufferSource;
    }
}
