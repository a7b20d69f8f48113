// Stand-in for Minecraft's net.minecraft.util.UseAction (intermediary class_1839).
package net.minecraft;

/**
 * Only NONE; Minecraft's UseAction also has EAT, DRINK, BOW and more.
 */
public enum class_1839 {
    /** NONE */
    field_8952
}
