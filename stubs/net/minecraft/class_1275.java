// Stand-in for Minecraft's net.minecraft.util.Nameable (intermediary class_1275).
package net.minecraft;

public interface class_1275 {
    /** getDisplayName */
    class_2561 method_5476();
}
