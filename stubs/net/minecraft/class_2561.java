// Stand-in for Minecraft's net.minecraft.text.Text (intermediary class_2561).
package net.minecraft;

public interface class_2561 extends class_5348 {
    /** literal */
    static class_5250 method_43470(String text) {
        return class_5250.literal(text);
    }

    /** translatable: the format is the key's text in the mods' lang files, else the key itself. */
    static class_5250 method_43469(String key, Object... args) {
        return class_5250.translatable(key, args);
    }

    /** RGB colour set by formatting, or null. */
    Integer getColor();

    /** This text as one drawable line. */
    default class_5481 asOrderedText() {
        // Only the plain string and one colour pass here; Minecraft's asOrderedText keeps each
        // part's own style.
        return class_5481.of(getString(), getColor());
    }
}
