// Stand-in for Minecraft's net.minecraft.screen.slot.Slot (intermediary class_1735).
package net.minecraft;

/** One inventory index shown at x/y in a menu. */
public class class_1735 {
    public final class_1263 inventory;
    private final int index;
    public final int x;
    public final int y;
    /** Position in the menu's slot list, set by addSlot. */
    public int id;

    public class_1735(class_1263 inventory, int index, int x, int y) {
        this.inventory = inventory;
        this.index = index;
        this.x = x;
        this.y = y;
    }

    public int getIndex() { return index; }

    /** getStack */
    public class_1799 method_7677() { return inventory.method_5438(index); }

    /** hasStack */
    public boolean method_7681() { return !method_7677().method_7960(); }

    /** setStack */
    public void method_53512(class_1799 stack) {
        inventory.method_5447(index, stack);
        method_7668();
    }

    /** markDirty */
    public void method_7668() { inventory.method_5431(); }

    /** canInsert */
    public boolean method_7680(class_1799 stack) { return true; }

    /** isEnabled */
    public boolean method_7682() { return true; }

    public boolean canTakeItems(class_1657 player) { return true; }

    public int getMaxItemCount() { return inventory.method_5444(); }

    public int getMaxItemCount(class_1799 stack) { return Math.min(getMaxItemCount(), stack.method_7914()); }

    /** Takes up to amount from the slot. */
    public class_1799 takeStack(int amount) {
        class_1799 stack = method_7677();
        if (stack.method_7960()) return class_1799.field_8037;
        // This stub splits the slot's stack itself and writes EMPTY back when it runs out, whereas
        // Minecraft's Slot asks the inventory's removeStack, so any inventory override of that
        // call is skipped here.
        class_1799 out = stack.method_7971(amount);
        if (stack.method_7960()) inventory.method_5447(index, class_1799.field_8037);
        method_7668();
        return out;
    }

    /** Puts up to count of the stack into the slot (empty or same item); returns what is left. */
    public class_1799 insertStack(class_1799 stack, int count) {
        if (stack.method_7960() || !method_7680(stack)) return stack;
        class_1799 here = method_7677();
        int n = Math.min(Math.min(count, stack.method_7947()), getMaxItemCount(stack) - here.method_7947());
        if (n <= 0) return stack;
        if (here.method_7960()) {
            method_53512(stack.method_7971(n));
        } else if (class_1799.areItemsAndComponentsEqual(here, stack)) {
            stack.method_7934(n);
            here.method_7933(n);
            method_7668();
        }
        return stack;
    }
}
