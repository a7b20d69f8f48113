// Stand-in for Minecraft's net.minecraft.block.BlockRenderType (intermediary class_2464).
package net.minecraft;

public enum class_2464 {
    /** INVISIBLE */
    field_11455,
    /** MODEL */
    field_11458
}
