// Stand-in for Minecraft's net.minecraft.util.Formatting (intermediary class_124).
package net.minecraft;

public enum class_124 {
    /** GRAY */
    field_1080(0xAAAAAA),
    /** RED */
    field_1065(0xFF5555);

    private final Integer colorValue;

    class_124(Integer colorValue) {
        this.colorValue = colorValue;
    }

    /** RGB colour, or null for non-colour formats. */
    public Integer getColorValue() { return colorValue; }

    public boolean isColor() { return colorValue != null; }
}
