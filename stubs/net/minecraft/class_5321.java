// Stand-in for Minecraft's net.minecraft.registry.RegistryKey (intermediary class_5321).
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Interned: equal (registry, value) pairs give the same instance, so == works as in vanilla. */
public final class class_5321<T> {
    private static final class_2960 ROOT = class_2960.method_60655("minecraft", "root");
    private static final Map<String, class_5321<?>> INSTANCES = new ConcurrentHashMap<>();

    private final class_2960 registry;
    private final class_2960 value;

    private class_5321(class_2960 registry, class_2960 value) {
        this.registry = registry;
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    private static <T> class_5321<T> intern(class_2960 registry, class_2960 value) {
        return (class_5321<T>) INSTANCES.computeIfAbsent(registry + " / " + value,
                k -> new class_5321<>(registry, value));
    }

    /** of(registry key, id) */
    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registry, class_2960 value) {
        return intern(registry.getValue(), value);
    }

    /** The key of a registry itself (e.g. minecraft:block). */
    public static <T> class_5321<class_2378<T>> ofRegistry(class_2960 registry) {
        return intern(ROOT, registry);
    }

    /** The id of the value. */
    public class_2960 getValue() { return value; }

    @Override
    public String toString() { return "ResourceKey[" + registry + " / " + value + "]"; }
}
