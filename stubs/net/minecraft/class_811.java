// Stand-in for Minecraft's net.minecraft.client.render.model.json.ModelTransformationMode (intermediary class_811).
package net.minecraft;

public enum class_811 {
    /** FIXED (item frames, and the mod's belt and lift riders) */
    field_4319
}
