// Stand-in for Minecraft's net.minecraft.nbt.NbtList (intermediary class_2499).
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** A list of elements of one type; the type is set by the first element added. */
public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> items = new ArrayList<>();
    private byte heldType = 0;

    public class_2499() {}

    /** The element type id, 0 while empty. */
    public byte getHeldType() { return heldType; }

    private void check(class_2520 element) {
        if (element == null) throw new NullPointerException("Null NBT list element");
        // An element of type 0 passes this check and leaves the list untyped; Minecraft's NbtList
        // refuses end tags.
        if (heldType != 0 && element.getType() != heldType) {
            throw new UnsupportedOperationException("Trying to add tag of type " + element.getType()
                    + " to list of " + heldType);
        }
    }

    @Override
    public void add(int index, class_2520 element) {
        check(element);
        items.add(index, element);
        heldType = element.getType();
    }

    @Override
    public class_2520 set(int index, class_2520 element) {
        // With one element, index 0 may be replaced by a tag of another type, which becomes the
        // list's type; Minecraft's NbtList throws UnsupportedOperationException on that type
        // change.
        if (items.size() == 1 && index == 0) heldType = 0;
        check(element);
        heldType = element.getType();
        return items.set(index, element);
    }

    @Override
    public class_2520 remove(int index) {
        class_2520 old = items.remove(index);
        if (items.isEmpty()) heldType = 0;
        return old;
    }

    @Override
    public class_2520 get(int index) { return items.get(index); }

    @Override
    public int size() { return items.size(); }

    /** getCompound(int): the compound there, else a new empty one */
    public class_2487 method_10602(int index) {
        if (index >= 0 && index < items.size() && items.get(index) instanceof class_2487 c) return c;
        return new class_2487();
    }

    /** getString(int): the string there (other elements in text form), "" when out of range */
    public String method_10608(int index) {
        if (index < 0 || index >= items.size()) return "";
        class_2520 e = items.get(index);
        return e instanceof class_2519 s ? s.asString() : e.toString();
    }

    @Override
    public byte getType() { return LIST_TYPE; }

    @Override
    public class_2499 copy() {
        class_2499 c = new class_2499();
        for (class_2520 e : items) c.add(e.copy());
        return c;
    }

    @Override
    public boolean equals(Object o) { return o instanceof class_2499 l && l.items.equals(items); }

    @Override
    public int hashCode() { return items.hashCode(); }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < items.size(); i++) sb.append(i == 0 ? "" : ",").append(items.get(i));
        return sb.append(']').toString();
    }
}
