// Stand-in for Minecraft's net.minecraft.util.Formatting (intermediary class_124).
package net.minecraft;

public enum class_124 {
    /** GRAY */
    field_1080("gray", 0xAAAAAA),
    /** RED */
    field_1065("red", 0xFF5555);

    private final String name;
    private final Integer colorValue;

    class_124(String name, Integer colorValue) {
        this.name = name;
        this.colorValue = colorValue;
    }

    /** RGB colour, or null for non-colour formats. */
    public Integer getColorValue() { return colorValue; }

    public boolean isColor() { return colorValue != null; }

    public String getName() { return name; }
}
