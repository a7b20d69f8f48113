// Stand-in for Minecraft's net.minecraft.sound.BlockSoundGroup (intermediary class_2498).
package net.minecraft;

/**
 * Holds no sounds, volume or pitch, unlike Minecraft's class.
 */
public class class_2498 {
    public static final class_2498 field_11533 = new class_2498();
}
