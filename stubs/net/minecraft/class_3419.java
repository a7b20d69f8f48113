// Stand-in for Minecraft's net.minecraft.sound.SoundCategory (intermediary class_3419).
package net.minecraft;

/**
 * Only two constants; Minecraft has more.
 */
public enum class_3419 {
    /** BLOCKS */
    field_15245,
    /** PLAYERS */
    field_15248
}
