// Stand-in for Minecraft's net.minecraft.state.property.Property (intermediary class_2769).
package net.minecraft;

import java.util.List;

public abstract class class_2769<T extends Comparable<T>> {
    private final String name;
    private final Class<T> type;

    protected class_2769(String name, Class<T> type) {
        // Minecraft checks the name when a builder adds the property; this stub checks it here.
        if (!name.matches("[a-z0-9_]+")) throw new IllegalArgumentException("Invalid property name: " + name);
        this.name = name;
        this.type = type;
    }

    public String getName() { return name; }

    public Class<T> getType() { return type; }

    /** All values, in order; the first one is in the first state. */
    public abstract List<T> getValues();

    /** The text of a value as shown in a state's string, e.g. "north". */
    public abstract String name(T value);

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{name=" + name + ", values=" + getValues() + "}";
    }
}
