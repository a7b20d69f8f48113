// Stand-in for Minecraft's net.minecraft.state.StateManager (intermediary class_2689).
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Every state of one owner (a block), one per combination of property values. */
public class class_2689<O, S extends class_2688<O, S>> {
    private final List<S> states;

    /** Makes the state object for one combination of values. */
    public interface Factory<O, S> {
        S create(O owner, Map<class_2769<?>, Comparable<?>> entries);
    }

    protected class_2689(O owner, Factory<O, S> factory, Map<String, class_2769<?>> properties) {
        List<Map<class_2769<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (class_2769<?> p : properties.values()) {
            List<Map<class_2769<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<class_2769<?>, Comparable<?>> c : combos) {
                for (Comparable<?> v : p.getValues()) {
                    Map<class_2769<?>, Comparable<?>> m = new LinkedHashMap<>(c);
                    m.put(p, v);
                    next.add(m);
                }
            }
            combos = next;
        }
        Map<Map<class_2769<?>, Comparable<?>>, S> byEntries = new LinkedHashMap<>();
        List<S> list = new ArrayList<>();
        for (Map<class_2769<?>, Comparable<?>> c : combos) {
            S s = factory.create(owner, c);
            byEntries.put(c, s);
            list.add(s);
        }
        for (S s : list) s.createWithTable(byEntries);
        this.states = Collections.unmodifiableList(list);
    }

    /** The first state: every property at its first value. */
    public S getDefaultState() { return states.get(0); }

    public static class class_2690<O, S extends class_2688<O, S>> {
        private final O owner;
        // Sorted by name, as the state's string lists them.
        private final Map<String, class_2769<?>> namedProperties = new TreeMap<>();

        public class_2690(O owner) {
            this.owner = owner;
        }

        public class_2690<O, S> method_11667(class_2769<?>... properties) {
            for (class_2769<?> p : properties) {
                if (namedProperties.containsKey(p.getName()))
                    throw new IllegalArgumentException(owner + " has duplicate property: " + p.getName());
                if (p.getValues().size() <= 1)
                    throw new IllegalArgumentException(owner + " attempted use property " + p.getName() + " with <= 1 possible values");
                // Unlike Minecraft's builder, this one does not check each value's name against
                // [a-z0-9_]+.
                namedProperties.put(p.getName(), p);
            }
            return this;
        }

        public class_2689<O, S> build(Factory<O, S> factory) {
            return new class_2689<>(owner, factory, namedProperties);
        }
    }
}
