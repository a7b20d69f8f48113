// Stand-in for Minecraft's net.minecraft.inventory.SimpleInventory (intermediary class_1277).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1277 implements class_1263 {
    private final int size;
    private final class_2371<class_1799> stacks;
    private List<class_1265> listeners;

    public class_1277(int size) {
        this.size = size;
        this.stacks = class_2371.method_10213(size, class_1799.field_8037);
    }

    /** addListener */
    public void method_5489(class_1265 listener) {
        if (listeners == null) listeners = new ArrayList<>();
        listeners.add(listener);
    }

    @Override
    public int method_5439() {
        return size;
    }

    @Override
    public class_1799 method_5438(int slot) {
        return slot >= 0 && slot < stacks.size() ? stacks.get(slot) : class_1799.field_8037;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        stacks.set(slot, stack);
        if (!stack.method_7960() && stack.method_7947() > getMaxCount(stack)) {
            stack.method_7939(getMaxCount(stack));
        }
        method_5431();
    }

    @Override
    public class_1799 method_5441(int slot) {
        class_1799 stack = stacks.get(slot);
        if (stack.method_7960()) return class_1799.field_8037;
        stacks.set(slot, class_1799.field_8037);
        return stack;
    }

    /** isEmpty */
    public boolean method_5442() {
        for (class_1799 s : stacks) {
            if (!s.method_7960()) return false;
        }
        return true;
    }

    /** clear */
    public void method_5448() {
        for (int i = 0; i < size; i++) stacks.set(i, class_1799.field_8037);
        method_5431();
    }

    @Override
    public void method_5431() {
        if (listeners != null) {
            for (class_1265 l : new ArrayList<>(listeners)) l.method_5453(this);
        }
    }

    /** canInsert: could addStack take at least part of it. */
    public boolean method_27070(class_1799 stack) {
        for (class_1799 s : stacks) {
            if (s.method_7960()) return true;
            if (class_1799.areItemsAndComponentsEqual(s, stack) && s.method_7947() < getMaxCount(s)) return true;
        }
        return false;
    }

    /** addStack: fills matching stacks, then empty slots; returns what did not fit. */
    public class_1799 method_5491(class_1799 stack) {
        if (stack.method_7960()) return class_1799.field_8037;
        class_1799 rest = stack.method_7972();
        for (int i = 0; i < size && !rest.method_7960(); i++) {
            class_1799 s = stacks.get(i);
            if (!s.method_7960() && class_1799.areItemsAndComponentsEqual(s, rest)) {
                int move = Math.min(rest.method_7947(), getMaxCount(s) - s.method_7947());
                if (move > 0) {
                    s.method_7933(move);
                    rest.method_7934(move);
                    method_5431();
                }
            }
        }
        // Spreads what is left over every empty slot, at most a max stack each; Minecraft's
        // SimpleInventory puts all of it into the first empty slot, where setStack caps the count.
        for (int i = 0; i < size && !rest.method_7960(); i++) {
            if (stacks.get(i).method_7960()) {
                stacks.set(i, rest.method_7971(getMaxCount(rest)));
                method_5431();
            }
        }
        return rest.method_7960() ? class_1799.field_8037 : rest;
    }
}
