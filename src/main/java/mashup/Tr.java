/*
 * Helpers that build translatable texts from a key and format arguments, either as text or as a
 * resolved string.
 */
package mashup;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

/** Переводимые тексты по ключу с аргументами. */
public final class Tr {
    private Tr() {}

    public static class_5250 t(String key, Object... args) { return class_2561.method_43469(key, args); }
    /**
     * Returns the resolved string of the same translatable text that t builds.
     */
    public static String s(String key, Object... args) { return class_2561.method_43469(key, args).getString(); }
}
