// Stand-in for Minecraft's AbstractTexture: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.client.renderer.texture;

import java.util.*;
import java.util.function.*;

public abstract class AbstractTexture implements AutoCloseable {
    @Override
    public void close() {
    }
}
