// Stand-in for Minecraft's net.minecraft.world.gen.feature.PlacedFeature (intermediary class_6796).
package net.minecraft;

/** Only a registry key type here: placed features are read from data files by the server world. */
public class class_6796 {
}
