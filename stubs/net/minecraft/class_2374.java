// Stand-in for Minecraft's net.minecraft.util.math.Position (intermediary class_2374).
package net.minecraft;

public interface class_2374 {
    /** getX */
    double method_10216();
    /** getY */
    double method_10214();
    /** getZ */
    double method_10215();
}
