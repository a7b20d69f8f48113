// Stand-in for Minecraft's net.minecraft.block.MapColor (intermediary class_3620).
package net.minecraft;

public class class_3620 {
    public static final class_3620 field_15987 = new class_3620("orange", 0xD87F33);
    public static final class_3620 field_16005 = new class_3620("iron_gray", 0xA7A7A7);
    public static final class_3620 field_16023 = new class_3620("stone_gray", 0x707070);

    public final String name;
    public final int color;

    private class_3620(String name, int color) {
        this.name = name;
        this.color = color;
    }

    @Override
    public String toString() { return "MapColor{" + name + "}"; }
}
