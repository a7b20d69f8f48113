// Stand-in for Minecraft's net.minecraft.registry.Registry (intermediary class_2378).
package net.minecraft;

import java.util.Optional;

public interface class_2378<T> extends Iterable<T> {
    /**
     * register(registry, id, value): stores the value; a BlockItem also becomes its block's item
     * (class_1792.BLOCK_ITEMS). Returns the value.
     */
    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        ((class_2370<V>) registry).add(id, value);
        // Vanilla fills the block-to-item map in Items.register, not in Registry.register.
        if (value instanceof class_1747 bi) class_1792.BLOCK_ITEMS.put(bi.getBlock(), bi);
        return value;
    }

    /** get(Identifier): the value, or null (a defaulted registry gives its default) */
    T method_10223(class_2960 id);

    /** getId(value): the id, or null (a defaulted registry gives its default id) */
    class_2960 method_10221(T value);

    /** containsId */
    boolean method_10250(class_2960 id);

    /** getEntryList(tag): the tag's entries, empty if nothing was ever put in the tag */
    Optional<class_6885.class_6888<T>> method_40266(class_6862<T> tag);
}
