// Stand-in for Minecraft's net.minecraft.state.State (intermediary class_2688).
package net.minecraft;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * One combination of property values. The state manager builds every combination up front and
 * links them through the with-table, so with() returns the one canonical instance.
 */
public abstract class class_2688<O, S> {
    /**
     * Each state keeps its own fixed property values and answers get and with from them; with()
     * reads the table that createWithTable fills once all of the owner's states exist, so it works
     * only after that call.
     */
    protected final O owner;
    private final Map<class_2769<?>, Comparable<?>> entries;
    private Map<class_2769<?>, Map<Comparable<?>, S>> withTable;

    protected class_2688(O owner, Map<class_2769<?>, Comparable<?>> entries) {
        this.owner = owner;
        this.entries = Collections.unmodifiableMap(new LinkedHashMap<>(entries));
    }

    public boolean method_28498(class_2769<?> property) {
        return entries.containsKey(property);
    }

    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        Comparable<?> v = entries.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return property.getType().cast(v);
    }

    public <T extends Comparable<T>, V extends T> S method_11657(class_2769<T> property, V value) {
        Comparable<?> old = entries.get(property);
        if (old == null) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        if (old.equals(value)) return self();
        S s = withTable.get(property).get(value);
        if (s == null) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner + ", it is not an allowed value");
        return s;
    }

    @SuppressWarnings("unchecked")
    private S self() { return (S) this; }

    /** Host: the state with the named property at the value written as the state's string writes it (as /setblock reads it). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public S withValue(String name, String value) {
        for (class_2769 p : entries.keySet()) {
            if (!p.getName().equals(name)) continue;
            for (Object v : p.getValues()) if (p.name((Comparable) v).equals(value)) return (S) method_11657(p, (Comparable) v);
            throw new IllegalArgumentException("Property " + name + " of " + owner + " has no value " + value);
        }
        throw new IllegalArgumentException(owner + " has no property " + name);
    }

    /** Called by the state manager once every state of the owner exists. */
    void createWithTable(Map<Map<class_2769<?>, Comparable<?>>, S> states) {
        // Unlike the game, which throws IllegalStateException when this table is set a second
        // time, this stub rebuilds and replaces it on every call.
        Map<class_2769<?>, Map<Comparable<?>, S>> table = new HashMap<>();
        for (Map.Entry<class_2769<?>, Comparable<?>> e : entries.entrySet()) {
            class_2769<?> p = e.getKey();
            Map<Comparable<?>, S> byValue = new HashMap<>();
            for (Comparable<?> v : p.getValues()) {
                Map<class_2769<?>, Comparable<?>> key = new LinkedHashMap<>(entries);
                key.put(p, v);
                byValue.put(v, states.get(key));
            }
            table.put(p, byValue);
        }
        this.withTable = table;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected String propertiesString() {
        if (entries.isEmpty()) return "";
        return entries.entrySet().stream()
                .map(e -> e.getKey().getName() + "=" + ((class_2769) e.getKey()).name((Comparable) e.getValue()))
                .collect(Collectors.joining(",", "[", "]"));
    }

    @Override
    public String toString() {
        return owner + propertiesString();
    }
}
