// Host (stand-in for Fabric Loader), tests only: JUnit discovers and runs the test classes with the game
// loader as context class loader, so they load through it and see the mixed-in game classes.
package host.mixin;

import org.junit.platform.launcher.LauncherInterceptor;

/**
 * Swaps the game loader in only for the length of one launcher invocation.
 */
public class GameLoaderInterceptor implements LauncherInterceptor {
    @Override
    public <T> T intercept(Invocation<T> invocation) {
        Thread thread = Thread.currentThread();
        // The caller's loader is kept so the finally block can put it back, even when the
        // invocation throws.
        ClassLoader previous = thread.getContextClassLoader();
        thread.setContextClassLoader(GameClassLoader.get());
        try {
            return invocation.proceed();
        } finally {
            thread.setContextClassLoader(previous);
        }
    }

    /**
     * Nothing is held, so there is nothing to release.
     */
    @Override
    public void close() {
    }
}
