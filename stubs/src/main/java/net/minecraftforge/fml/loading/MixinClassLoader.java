// Stand-in for Forge's mod loader (the mixin part): the class loader that applies the mod's mixins.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/**
 * Loads the stand-in host and the mod (every class not from the JDK or the real libraries) itself, child-first,
 * passing each class through the Mixin transformer, as the game's loader does; the libraries come from the parent.
 * There is one per JVM ({@link #get()}); Main and the tests run inside it.
 *
 * <p>Mixin's side is CLIENT: the host may start a client beside the server in one JVM, and the client mixins only
 * touch client classes, which a server-only run never loads.
 */
public final class MixinClassLoader extends ClassLoader {

    /** The config the mod's jar names in its manifest (MixinConfigs). */
    private static final String MIXIN_CONFIG = "palladiumcosmos.mixins.json";

    /** Loaded by the parent: the JDK, the real libraries, and this loader with its Mixin service. */
    private static final List<String> PARENT_FIRST = List.of(
            "java.", "javax.", "jdk.", "sun.", "com.sun.", "org.w3c.", "org.xml.",
            "org.spongepowered.", "org.objectweb.asm.", "com.google.gson.", "org.slf4j.", "io.netty.",
            "org.joml.", "it.unimi.dsi.fastutil.", "com.google.common.", "com.google.thirdparty.",
            "org.junit.", "org.opentest4j.", "org.apiguardian.",
            MixinClassLoader.class.getName(), MixinHostService.class.getName());

    static {
        registerAsParallelCapable();
    }

    static MixinClassLoader instance;

    private final IMixinTransformer transformer;

    private MixinClassLoader(IMixinTransformer transformer) {
        super("mixin", MixinClassLoader.class.getClassLoader());
        this.transformer = transformer;
    }

    /** The loader, starting Mixin with the mod's config on first use. */
    public static synchronized MixinClassLoader get() {
        if (instance == null) {
            MixinBootstrap.init();
            Mixins.addConfiguration(MIXIN_CONFIG);
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            // The game's launcher moves Mixin through its phases as the game starts; here all at once.
            try {
                Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
                gotoPhase.setAccessible(true);
                gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
                gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot start Mixin's default phase", e);
            }
            instance = new MixinClassLoader(((MixinHostService) MixinService.getService()).createTransformer());
        }
        return instance;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                byte[] bytes = parentFirst(name) ? null : readClass(name);
                if (bytes == null) {
                    return getParent().loadClass(name);
                }
                bytes = transformer.transformClassBytes(name, name, bytes);
                loaded = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) {
                resolveClass(loaded);
            }
            return loaded;
        }
    }

    private static boolean parentFirst(String name) {
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static byte[] readClass(String name) throws ClassNotFoundException {
        try {
            return MixinHostService.classBytes(name);
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }
}
