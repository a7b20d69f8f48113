// Host (stand-in for Fabric Loader / the game): the vanilla bootstrap.
package host;

/** Forces, once, the class init of the vanilla blocks, items and biomes, which register themselves. */
public final class Bootstrap {
    private static boolean done;

    public static synchronized void initialize() {
        if (done) return;
        done = true;
        // Unlike the vanilla Bootstrap, no registry is frozen afterwards.
        init(net.minecraft.class_2246.class);
        init(net.minecraft.class_1802.class);
        init(net.minecraft.class_1972.class);
    }

    private static void init(Class<?> c) {
        try {
            Class.forName(c.getName(), true, c.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
