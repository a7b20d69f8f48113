// Stand-in for Minecraft's net.minecraft.world.gen.feature.util.FeatureContext (intermediary class_5821).
package net.minecraft;

/**
 * Unlike Minecraft's FeatureContext, no config, generator or placed feature is carried here.
 */
public class class_5821<FC> {
    private final class_5281 world;
    private final class_5819 random;
    private final class_2338 origin;

    public class_5821(class_5281 world, class_5819 random, class_2338 origin) {
        this.world = world;
        this.random = random;
        this.origin = origin;
    }

    /** getWorld */
    public class_5281 method_33652() {
        return world;
    }

    /** getRandom */
    public class_5819 method_33654() {
        return random;
    }

    /** getOrigin */
    public class_2338 method_33655() {
        return origin;
    }
}
