// Stand-in for Minecraft's net.minecraft.state.property.EnumProperty (intermediary class_2754).
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class class_2754<T extends Enum<T> & class_3542> extends class_2769<T> {
    private final List<T> values;

    protected class_2754(String name, Class<T> type, Collection<T> values) {
        super(name, type);
        if (values.isEmpty()) throw new IllegalArgumentException("Trying to make empty EnumProperty '" + name + "'");
        Set<String> names = new HashSet<>();
        for (T v : values) {
            if (!names.add(v.method_15434()))
                throw new IllegalArgumentException("Multiple values have the same name '" + v.method_15434() + "'");
        }
        this.values = Collections.unmodifiableList(new ArrayList<>(values));
    }

    public static <T extends Enum<T> & class_3542> class_2754<T> method_11850(String name, Class<T> type) {
        return new class_2754<>(name, type, List.of(type.getEnumConstants()));
    }

    @Override
    public List<T> getValues() { return values; }

    @Override
    public String name(T value) { return value.method_15434(); }
}
