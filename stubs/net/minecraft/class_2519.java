// Stand-in for Minecraft's net.minecraft.nbt.NbtString (intermediary class_2519).
package net.minecraft;

public class class_2519 implements class_2520 {
    private final String value;

    private class_2519(String value) { this.value = java.util.Objects.requireNonNull(value); }

    /** of(String) */
    public static class_2519 method_23256(String value) { return new class_2519(value); }

    @Override
    public byte getType() { return STRING_TYPE; }

    @Override
    public class_2520 copy() { return this; }

    public String asString() { return value; }

    @Override
    public boolean equals(Object o) { return o instanceof class_2519 s && s.value.equals(value); }

    @Override
    public int hashCode() { return value.hashCode(); }

    @Override
    public String toString() { return quote(value); }

    /** The value in double quotes, with backslash escapes. */
    static String quote(String s) {
        // Always double quotes here; Minecraft switches to single quotes for text with a double
        // but no single quote.
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\');
            sb.append(c);
        }
        return sb.append('"').toString();
    }
}
