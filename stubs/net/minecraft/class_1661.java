// Stand-in for Minecraft's net.minecraft.entity.player.PlayerInventory (intermediary class_1661).
package net.minecraft;

/** 36 main slots (0..8 the hotbar) plus the off hand at index 36. */
public class class_1661 implements class_1263 {
    /**
     * Slot indices differ from Minecraft, whose inventory also holds four armour slots, puts the
     * off hand at index 40 and has size 41; here the size is 37 with the off hand at 36.
     */
    public static final int MAIN_SIZE = 36;
    public static final int OFF_HAND_SLOT = 36;

    /** player */
    public final class_1657 field_7546;
    public final class_2371<class_1799> main = class_2371.method_10213(MAIN_SIZE, class_1799.field_8037);
    public final class_2371<class_1799> offHand = class_2371.method_10213(1, class_1799.field_8037);
    /** Selected hotbar slot, 0..8. */
    public int selectedSlot;

    public class_1661(class_1657 player) {
        this.field_7546 = player;
    }

    public class_1799 getMainHandStack() { return main.get(selectedSlot); }

    public int method_5439() { return MAIN_SIZE + 1; }

    public class_1799 method_5438(int slot) {
        if (slot >= 0 && slot < MAIN_SIZE) return main.get(slot);
        return slot == OFF_HAND_SLOT ? offHand.get(0) : class_1799.field_8037;
    }

    public void method_5447(int slot, class_1799 stack) {
        if (stack == null) stack = class_1799.field_8037;
        if (slot >= 0 && slot < MAIN_SIZE) main.set(slot, stack);
        else if (slot == OFF_HAND_SLOT) offHand.set(0, stack);
    }

    /**
     * markDirty does nothing here, while Minecraft counts each change.
     */
    public void method_5431() { }

    /** Main-hand slot, then off hand, then the main slots in order: the first holding the same item with room. */
    public int getOccupiedSlotWithRoomForStack(class_1799 stack) {
        if (hasRoomFor(method_5438(selectedSlot), stack)) return selectedSlot;
        if (hasRoomFor(method_5438(OFF_HAND_SLOT), stack)) return OFF_HAND_SLOT;
        for (int i = 0; i < MAIN_SIZE; i++) if (hasRoomFor(main.get(i), stack)) return i;
        return -1;
    }

    private boolean hasRoomFor(class_1799 existing, class_1799 stack) {
        return !existing.method_7960() && class_1799.areItemsAndComponentsEqual(existing, stack)
                && existing.method_7947() < getMaxCount(existing);
    }

    public int getEmptySlot() {
        for (int i = 0; i < MAIN_SIZE; i++) if (main.get(i).method_7960()) return i;
        return -1;
    }

    /** Moves as much of the stack as fits (same-item stacks first, then empty slots); the stack shrinks. */
    public boolean insertStack(class_1799 stack) {
        if (stack.method_7960()) return false;
        int before = stack.method_7947();
        while (!stack.method_7960()) {
            int slot = getOccupiedSlotWithRoomForStack(stack);
            if (slot < 0) slot = getEmptySlot();
            if (slot < 0) break;
            class_1799 existing = method_5438(slot);
            if (existing.method_7960()) {
                int n = Math.min(stack.method_7947(), getMaxCount(stack));
                method_5447(slot, stack.method_46651(n));
                stack.method_7934(n);
            } else {
                int n = Math.min(stack.method_7947(), getMaxCount(existing) - existing.method_7947());
                existing.method_7933(n);
                stack.method_7934(n);
            }
        }
        return stack.method_7947() < before;
    }

    /** offerOrDrop: insert, and drop what does not fit at the player's feet. */
    public void method_7398(class_1799 stack) {
        insertStack(stack);
        if (!stack.method_7960()) {
            class_1657 p = field_7546;
            class_1264.method_5449(p.method_37908(), p.method_23317(), p.getY() + p.getEyeHeight() - 0.3, p.method_23321(), stack);
        }
    }

    @Override
    public String toString() {
        return "PlayerInventory" + main + " off=" + offHand.get(0);
    }
}
