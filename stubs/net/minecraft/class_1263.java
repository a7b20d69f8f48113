// Stand-in for Minecraft's net.minecraft.inventory.Inventory (intermediary class_1263).
package net.minecraft;

public interface class_1263 {
    /** size */
    int method_5439();

    /** getStack */
    class_1799 method_5438(int slot);

    /** setStack */
    void method_5447(int slot, class_1799 stack);

    /** markDirty */
    void method_5431();

    /** removeStack(slot): takes the whole slot. */
    default class_1799 method_5441(int slot) {
        class_1799 stack = method_5438(slot);
        if (stack.method_7960()) return class_1799.field_8037;
        method_5447(slot, class_1799.field_8037);
        return stack;
    }

    /** getMaxCountPerStack */
    default int method_5444() {
        return 64;
    }

    /** The most of this stack one slot holds. */
    default int getMaxCount(class_1799 stack) {
        return Math.min(method_5444(), stack.method_7914());
    }

    /** isValid: may this stack go into the slot (automation). */
    default boolean method_5437(int slot, class_1799 stack) {
        return true;
    }

    /** canPlayerUse */
    default boolean method_5443(class_1657 player) {
        // Always true here, where each Minecraft inventory implements this check itself.
        return true;
    }

    /** onOpen */
    default void method_5435(class_1657 player) {
    }

    /** onClose */
    default void method_5432(class_1657 player) {
    }

    /** count: total of this item over all slots. */
    default int method_18861(class_1792 item) {
        int n = 0;
        for (int i = 0; i < method_5439(); i++) {
            class_1799 s = method_5438(i);
            if (s.method_7909() == item) n += s.method_7947();
        }
        return n;
    }
}
