// Stand-in for Minecraft's net.minecraft.world.gen.GenerationStep (intermediary class_2893).
package net.minecraft;

public class class_2893 {
    /** GenerationStep.Feature: the feature steps (only the one the mod uses). */
    public enum class_2895 {
        /** SURFACE_STRUCTURES */
        field_13173
    }
}
