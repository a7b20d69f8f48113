// Stand-in for Fabric API's net.fabricmc.fabric.api.transfer.v1.item.ItemVariant.
package net.fabricmc.fabric.api.transfer.v1.item;

import java.util.Objects;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1935;

/** An item with its components, without a count. Immutable; equal when item and components are. */
public final class ItemVariant {
    private static ItemVariant blank;

    private final class_1799 stack; // private count-1 copy carrying item and components

    private ItemVariant(class_1799 stack) {
        this.stack = stack;
    }

    public static ItemVariant blank() {
        if (blank == null) blank = new ItemVariant(class_1799.field_8037);
        return blank;
    }

    public static ItemVariant of(class_1799 stack) {
        return stack.method_7960() ? blank() : new ItemVariant(stack.method_46651(1));
    }

    public static ItemVariant of(class_1935 item) {
        return of(new class_1799(item));
    }

    public boolean isBlank() {
        return stack.method_7960();
    }

    /**
     * Fabric's variant also exposes getComponents(), which is absent here.
     */
    public class_1792 getItem() {
        return isBlank() ? class_1802.AIR : stack.method_7909();
    }

    /** Same item and components as the stack. */
    public boolean matches(class_1799 other) {
        if (isBlank()) return other.method_7960();
        return class_1799.areItemsAndComponentsEqual(stack, other);
    }

    /**
     * Fabric also offers a no-argument toStack() for one item; only the counted form exists here.
     */
    public class_1799 toStack(int count) {
        return isBlank() ? class_1799.field_8037 : stack.method_46651(count);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ItemVariant other)) return false;
        if (isBlank() || other.isBlank()) return isBlank() && other.isBlank();
        return class_1799.areItemsAndComponentsEqual(stack, other.stack);
    }

    @Override
    public int hashCode() {
        return isBlank() ? 0 : Objects.hash(stack.method_7909(), stack.getComponents());
    }

    @Override
    public String toString() {
        return isBlank() ? "ItemVariant{blank}" : "ItemVariant{" + stack.method_7909() + " " + stack.getComponents() + "}";
    }
}
