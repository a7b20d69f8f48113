// Stand-in for Minecraft's net.minecraft.block.ShapeContext (intermediary class_3726).
package net.minecraft;

/**
 * The game's ShapeContext also has isDescending, isAbove and more.
 */
public interface class_3726 {
    /** The entity the shape is asked for, or null. */
    class_1297 getEntity();

    static class_3726 absent() {
        return () -> null;
    }
}
