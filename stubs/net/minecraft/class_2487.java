// Stand-in for Minecraft's net.minecraft.nbt.NbtCompound (intermediary class_2487).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class class_2487 implements class_2520 {
    private static final Pattern SIMPLE_KEY = Pattern.compile("[A-Za-z0-9._+-]+");

    /**
     * Keys keep insertion order here, so getKeys and toString follow put order; Minecraft's
     * NbtCompound is backed by a HashMap and keeps no order.
     */
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    public class_2487() {}

    // ---- put ----

    /** put(String, NbtElement): returns the previous element or null */
    public class_2520 method_10566(String key, class_2520 element) {
        if (element == null) throw new NullPointerException("Invalid null NBT value with key " + key);
        return entries.put(key, element);
    }

    /** putBoolean (stored as a byte) */
    public void method_10556(String key, boolean value) { entries.put(key, class_2481.of((byte) (value ? 1 : 0))); }

    public void putByte(String key, byte value) { entries.put(key, class_2481.of(value)); }

    /** putInt */
    public void method_10569(String key, int value) { entries.put(key, class_2497.of(value)); }

    /** putLong */
    public void method_10544(String key, long value) { entries.put(key, class_2503.of(value)); }

    /** putFloat */
    public void method_10548(String key, float value) { entries.put(key, class_2494.of(value)); }

    /** putDouble */
    public void method_10549(String key, double value) { entries.put(key, class_2489.of(value)); }

    /** putString */
    public void method_10582(String key, String value) { entries.put(key, class_2519.method_23256(value)); }

    /** putIntArray */
    public void method_10539(String key, int[] value) { entries.put(key, new class_2495(value)); }

    /** putLongArray */
    public void method_10564(String key, long[] value) { entries.put(key, new class_2501(value)); }

    // ---- get: a missing key or a wrong type gives the default ----

    /** get(String): the element or null */
    public class_2520 method_10580(String key) { return entries.get(key); }

    /** contains(String) */
    public boolean method_10545(String key) { return entries.containsKey(key); }

    private class_2514 number(String key) {
        return entries.get(key) instanceof class_2514 n ? n : null;
    }

    public byte getByte(String key) { class_2514 n = number(key); return n == null ? 0 : n.byteValue(); }

    /** getBoolean */
    public boolean method_10577(String key) { return getByte(key) != 0; }

    /** getInt */
    public int method_10550(String key) { class_2514 n = number(key); return n == null ? 0 : n.intValue(); }

    /** getLong */
    public long method_10537(String key) { class_2514 n = number(key); return n == null ? 0L : n.longValue(); }

    /** getFloat */
    public float method_10583(String key) { class_2514 n = number(key); return n == null ? 0f : n.floatValue(); }

    /** getDouble */
    public double method_10574(String key) { class_2514 n = number(key); return n == null ? 0d : n.doubleValue(); }

    /** getString */
    public String method_10558(String key) {
        return entries.get(key) instanceof class_2519 s ? s.asString() : "";
    }

    /** getIntArray */
    public int[] method_10561(String key) {
        return entries.get(key) instanceof class_2495 a ? a.getIntArray() : new int[0];
    }

    /** getLongArray */
    public long[] method_10565(String key) {
        return entries.get(key) instanceof class_2501 a ? a.getLongArray() : new long[0];
    }

    /** getCompound: a new empty (detached) compound when missing */
    public class_2487 method_10562(String key) {
        return entries.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    /** getList(key, type): the list if it is empty or holds that element type, else a new empty list */
    public class_2499 method_10554(String key, int type) {
        if (entries.get(key) instanceof class_2499 list && (list.isEmpty() || list.getHeldType() == type)) return list;
        return new class_2499();
    }

    /** getKeys */
    public Set<String> method_10541() { return entries.keySet(); }

    public boolean isEmpty() { return entries.isEmpty(); }

    @Override
    public byte getType() { return COMPOUND_TYPE; }

    @Override
    public class_2487 copy() {
        class_2487 c = new class_2487();
        for (Map.Entry<String, class_2520> e : entries.entrySet()) c.entries.put(e.getKey(), e.getValue().copy());
        return c;
    }

    @Override
    public boolean equals(Object o) { return o instanceof class_2487 c && c.entries.equals(entries); }

    @Override
    public int hashCode() { return entries.hashCode(); }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        boolean first = true;
        for (Map.Entry<String, class_2520> e : entries.entrySet()) {
            if (!first) sb.append(',');
            first = false;
            String k = e.getKey();
            sb.append(SIMPLE_KEY.matcher(k).matches() ? k : class_2519.quote(k)).append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }
}
