// Stand-in for Minecraft's ResourceManager: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

/**
 * Finds pack files on the classpath: id "ns:path" is the file {@code <root>/ns/path}, where root is
 * "assets" for the client's manager and "data" for the server's. The host's one way to read and list them (the
 * lang files, the dimensions, the worldgen data).
 */
public class ResourceManager {
    private final String root;

    public ResourceManager(String root) {
        this.root = root;
    }

    /** getResourceOrThrow */
    public Resource m_215593_(ResourceLocation id) throws FileNotFoundException {
        URL url = loader().getResource(name(id));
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

    /** Every copy of the file of this id on the classpath, in classpath order. */
    public List<Resource> getResourceStack(ResourceLocation id) {
        try {
            return Collections.list(loader().getResources(name(id))).stream().map(Resource::new).toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Every file {@code <root>/<ns>/<folder>/<path><suffix>} in the classpath's folders and jars, by id "ns:path"
     * (in id order), each with all its copies in classpath order (where one copy is read, the last one wins).
     */
    public Map<ResourceLocation, List<Resource>> listResourceStacks(String folder, String suffix) {
        Map<ResourceLocation, List<Resource>> found = new TreeMap<>();
        try {
            for (URL top : Collections.list(loader().getResources(root))) {
                for (Map.Entry<String, URL> file : files(top).entrySet()) {
                    String name = file.getKey();
                    int slash = name.indexOf('/');
                    if (slash > 0 && name.startsWith(folder + "/", slash + 1) && name.endsWith(suffix)) {
                        // Ids here drop the folder and suffix ("ns:path"); the game's listed ids
                        // keep them ("ns:folder/path.json").
                        String path = name.substring(slash + folder.length() + 2, name.length() - suffix.length());
                        found.computeIfAbsent(new ResourceLocation(name.substring(0, slash), path),
                                id -> new ArrayList<>()).add(new Resource(file.getValue()));
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot list the classpath's " + root, e);
        }
        return found;
    }

    /** The files under one classpath root (a folder or a jar), by name relative to it ("ns/folder/path.json"). */
    private Map<String, URL> files(URL top) throws IOException, URISyntaxException {
        Map<String, URL> files = new TreeMap<>();
        if (top.getProtocol().equals("jar")) {
            JarURLConnection connection = (JarURLConnection) top.openConnection();
            connection.setUseCaches(false);
            try (JarFile jar = connection.getJarFile()) {
                for (JarEntry entry : Collections.list(jar.entries())) {
                    if (!entry.isDirectory() && entry.getName().startsWith(root + "/")) {
                        files.put(entry.getName().substring(root.length() + 1), new URL(top, "/" + entry.getName()));
                    }
                }
            }
        } else if (top.getProtocol().equals("file")) {
            Path dir = Path.of(top.toURI());
            try (Stream<Path> walk = Files.walk(dir)) {
                for (Path file : walk.filter(Files::isRegularFile).toList()) {
                    files.put(dir.relativize(file).toString().replace('\\', '/'), file.toUri().toURL());
                }
            }
        }
        return files;
    }

    private String name(ResourceLocation id) {
        return root + "/" + id.m_135827_() + "/" + id.m_135815_();
    }

    private static ClassLoader loader() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return loader != null ? loader : ResourceManager.class.getClassLoader();
    }
}
