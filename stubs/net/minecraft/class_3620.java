// Stand-in for Minecraft's net.minecraft.block.MapColor (intermediary class_3620).
package net.minecraft;

public class class_3620 {
    /**
     * No color value, unlike Minecraft's.
     */
    public static final class_3620 field_15987 = new class_3620();
    public static final class_3620 field_16005 = new class_3620();
    public static final class_3620 field_16023 = new class_3620();
}
