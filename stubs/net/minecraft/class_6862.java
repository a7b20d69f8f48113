// Stand-in for Minecraft's net.minecraft.registry.tag.TagKey (intermediary class_6862).
package net.minecraft;

/** A named tag in one registry; equal by (registry, id). */
public record class_6862<T>(class_5321<? extends class_2378<T>> registry, class_2960 id) {
    /** of(registry key, id) */
    public static <T> class_6862<T> method_40092(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        // Keys are not interned as in Minecraft, so compare them with equals, not ==.
        return new class_6862<>(registry, id);
    }

    @Override
    public String toString() { return "TagKey[" + registry.getValue() + " / " + id + "]"; }
}
