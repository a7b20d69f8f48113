// Stand-in for Minecraft's net.minecraft.registry.SimpleRegistry (intermediary class_2370).
package net.minecraft;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Values by id, each with one Reference entry; tags are lists of entries filled by addToTag.
 * get / getEntry(Identifier) / containsId are the lookups a mixin may modify at their HEAD.
 */
public class class_2370<T> implements class_2378<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final Map<class_2960, class_6880.class_6883<T>> byId = new LinkedHashMap<>();
    private final Map<T, class_6880.class_6883<T>> byValue = new IdentityHashMap<>();
    private final Map<class_6862<T>, List<class_6880<T>>> tags = new LinkedHashMap<>();

    public class_2370(class_5321<? extends class_2378<T>> key) {
        this.key = key;
    }

    /** Registers value under id; a second value for an id, or a value registered twice, throws. */
    public class_6880.class_6883<T> add(class_2960 id, T value) {
        // There is no frozen check, so values can be added at any time. Vanilla throws once the
        // registry is frozen after bootstrap.
        if (id == null || value == null) throw new NullPointerException("Null id or value for " + key);
        if (byId.containsKey(id)) throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + key.getValue());
        if (byValue.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry " + key.getValue());
        class_6880.class_6883<T> entry = new class_6880.class_6883<>(class_5321.method_29179(key, id), value);
        byId.put(id, entry);
        byValue.put(value, entry);
        return entry;
    }

    /** get(Identifier) */
    @Override
    public T method_10223(class_2960 id) {
        class_6880.class_6883<T> entry = byId.get(id);
        return entry == null ? null : entry.comp_349();
    }

    /** getEntry(Identifier) */
    public Optional<class_6880.class_6883<T>> method_55841(class_2960 id) {
        return Optional.ofNullable(byId.get(id));
    }

    /** containsId(Identifier) */
    @Override
    public boolean method_10250(class_2960 id) {
        return byId.containsKey(id);
    }

    /** getId(value) */
    @Override
    public class_2960 method_10221(T value) {
        class_6880.class_6883<T> entry = byValue.get(value);
        return entry == null ? null : entry.registryKey().getValue();
    }

    /** The value's registered entry; an unregistered value gets a direct entry in no tag. */
    public class_6880<T> getEntry(T value) {
        class_6880.class_6883<T> entry = byValue.get(value);
        return entry != null ? entry : class_6880.of(value);
    }

    /** Puts registered values into a tag (each once, in order). */
    @SafeVarargs
    public final void addToTag(class_6862<T> tag, T... values) {
        // Tags are filled this way only in the stub. Vanilla binds tag contents from data packs
        // all at once, while this keeps adding to an existing tag instead of replacing it.
        List<class_6880<T>> list = tags.computeIfAbsent(tag, t -> new ArrayList<>());
        for (T value : values) {
            class_6880.class_6883<T> entry = byValue.get(value);
            if (entry == null) throw new IllegalStateException("Tagging unregistered value " + value + " with " + tag);
            if (entry.tags.add(tag)) list.add(entry);
        }
    }

    /** getEntryList(TagKey) */
    @Override
    public Optional<class_6885.class_6888<T>> method_40266(class_6862<T> tag) {
        List<class_6880<T>> list = tags.get(tag);
        return list == null ? Optional.empty() : Optional.of(new class_6885.class_6888<>(tag, list));
    }

    @Override
    public Iterator<T> iterator() {
        Iterator<class_6880.class_6883<T>> it = byId.values().iterator();
        return new Iterator<T>() {
            @Override public boolean hasNext() { return it.hasNext(); }
            @Override public T next() { return it.next().comp_349(); }
        };
    }

    @Override
    public String toString() { return "Registry[" + key.getValue() + "]"; }
}
