// Stand-in for Minecraft's ResourceManager: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import net.minecraft.resources.ResourceLocation;

/**
 * Finds pack files on the classpath: id "ns:path" is the file {@code <root>/ns/path}, where root is
 * "assets" for the client's manager and "data" for the server's.
 */
public class ResourceManager {
    private final String root;

    public ResourceManager(String root) {
        this.root = root;
    }

    /** getResourceOrThrow */
    public Resource m_215593_(ResourceLocation id) throws FileNotFoundException {
        String name = root + "/" + id.m_135827_() + "/" + id.m_135815_();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        URL url = (loader != null ? loader : ResourceManager.class.getClassLoader()).getResource(name);
        if (url == null) {
            throw new FileNotFoundException(id.toString());
        }
        return new Resource(url);
    }

    /** open */
    public InputStream m_215595_(ResourceLocation id) throws IOException {
        return m_215593_(id).m_215507_();
    }

    /** openAsReader */
    public Reader m_215597_(ResourceLocation id) throws IOException {
        return new InputStreamReader(m_215595_(id), StandardCharsets.UTF_8);
    }
}
