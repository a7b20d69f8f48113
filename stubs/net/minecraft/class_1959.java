// Stand-in for Minecraft's net.minecraft.world.biome.Biome (intermediary class_1959).
package net.minecraft;

/** A biome; it carries nothing here (the flat world has one, plains). */
public class class_1959 {
}
