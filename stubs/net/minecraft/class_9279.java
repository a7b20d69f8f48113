// Stand-in for Minecraft's net.minecraft.component.type.NbtComponent (intermediary class_9279).
package net.minecraft;

import java.util.function.Consumer;

/** Immutable wrapper of a compound: built from a copy, read back as a copy. */
public final class class_9279 {
    private final class_2487 nbt;

    private class_9279(class_2487 nbt) {
        this.nbt = nbt;
    }

    /** of */
    public static class_9279 method_57456(class_2487 nbt) {
        return new class_9279(nbt.copy());
    }

    /** set: edits a copy of the stack's component; an empty result removes the component. */
    public static void method_57452(class_9331<class_9279> type, class_1799 stack, Consumer<class_2487> edit) {
        class_9279 old = stack.method_57824(type);
        class_2487 nbt = old == null ? new class_2487() : old.method_57461();
        edit.accept(nbt);
        if (nbt.method_10541().isEmpty()) {
            stack.remove(type);
        } else {
            stack.method_57379(type, new class_9279(nbt));
        }
    }

    /** copyNbt */
    public class_2487 method_57461() {
        return nbt.copy();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_9279 other && nbt.equals(other.nbt);
    }

    @Override
    public int hashCode() {
        return nbt.hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(nbt);
    }
}
