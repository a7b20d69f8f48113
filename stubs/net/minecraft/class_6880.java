// Stand-in for Minecraft's net.minecraft.registry.entry.RegistryEntry (intermediary class_6880).
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;

public interface class_6880<T> {
    /** value() */
    T comp_349();

    /** isIn(TagKey) */
    boolean method_40220(class_6862<T> tag);

    /** matchesId(Identifier) */
    boolean method_40226(class_2960 id);

    /** The registry key, empty for a direct (unregistered) entry. */
    Optional<class_5321<T>> getKey();

    /** A direct entry: a bare value with no key and no tags. */
    static <T> class_6880<T> of(T value) {
        return new class_6880<T>() {
            @Override public T comp_349() { return value; }
            @Override public boolean method_40220(class_6862<T> tag) { return false; }
            @Override public boolean method_40226(class_2960 id) { return false; }
            @Override public Optional<class_5321<T>> getKey() { return Optional.empty(); }
            @Override public String toString() { return "Direct{" + value + "}"; }
        };
    }

    /** Stand-in for RegistryEntry.Reference (intermediary class_6880$class_6883): a registered value. */
    final class class_6883<T> implements class_6880<T> {
        private final class_5321<T> key;
        private final T value;
        final Set<class_6862<T>> tags = new LinkedHashSet<>();

        class_6883(class_5321<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        @Override public T comp_349() { return value; }

        @Override public boolean method_40220(class_6862<T> tag) { return tags.contains(tag); }

        @Override public boolean method_40226(class_2960 id) { return key.getValue().equals(id); }

        @Override public Optional<class_5321<T>> getKey() { return Optional.of(key); }

        public class_5321<T> registryKey() { return key; }

        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
