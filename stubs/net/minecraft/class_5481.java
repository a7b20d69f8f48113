// Stand-in for Minecraft's net.minecraft.text.OrderedText (intermediary class_5481).
package net.minecraft;

/** A line of text ready to draw; here it only carries its string and colour. */
public interface class_5481 {
    String asString();

    /** RGB colour from formatting, or null for the caller's colour. */
    default Integer color() { return null; }

    /**
     * There is one colour per line here, whereas Minecraft's OrderedText styles each character.
     */
    static class_5481 of(String text, Integer color) {
        return new class_5481() {
            @Override public String asString() { return text; }
            @Override public Integer color() { return color; }
            @Override public String toString() { return text; }
        };
    }
}
