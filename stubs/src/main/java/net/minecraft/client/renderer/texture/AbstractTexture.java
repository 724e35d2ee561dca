// Stand-in for Minecraft's AbstractTexture: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.renderer.texture;

/** A texture the client can draw with. */
public abstract class AbstractTexture implements AutoCloseable {
    /**
     * Frees nothing here; the game releases its GPU texture.
     */
    @Override
    public void close() {
    }
}
