package net.zenravia.palladiumcosmos.testing;

import net.minecraftforge.fml.loading.MixinClassLoader;

import org.junit.platform.launcher.LauncherInterceptor;

/**
 * Runs JUnit with the host's {@link MixinClassLoader} as the context class loader, so the test classes, and all the
 * mod and stand-in classes they touch, are loaded through the mixin transformer as in the game.
 */
public class MixinLauncherInterceptor implements LauncherInterceptor {
    @Override
    public <T> T intercept(Invocation<T> invocation) {
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        // The loader is set before proceeding, so classes loaded during discovery and execution go
        // through the mixin loader.
        thread.setContextClassLoader(MixinClassLoader.get());
        try {
            return invocation.proceed();
        } finally {
            // It is put back even when the run throws, so later code on this thread gets the old
            // loader.
            thread.setContextClassLoader(previous);
        }
    }

    @Override
    public void close() {
    }
}
