// Stand-in for Minecraft's net.minecraft.item.ItemStack (intermediary class_1799).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/** An item, a count and data components (only custom data is ever set). */
public final class class_1799 {
    /** EMPTY */
    public static final class_1799 field_8037 = new class_1799((class_1792) null, 0);

    private final class_1792 item; // null only for EMPTY
    private int count;
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    /** getItem */
    public class_1792 method_7909() {
        // Minecraft's getItem gives air for any empty stack, but here a stack whose count has
        // dropped to zero still reports its item, so isOf and areItemsEqual still match it.
        return isAir() ? class_1802.AIR : item;
    }

    private boolean isAir() {
        return item == null || item == class_1802.AIR;
    }

    /** isEmpty */
    public boolean method_7960() {
        return isAir() || count <= 0;
    }

    /** getCount */
    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    /** setCount */
    public void method_7939(int count) {
        if (this != field_8037) this.count = count;
    }

    /** increment */
    public void method_7933(int amount) {
        method_7939(count + amount);
    }

    /** decrement */
    public void method_7934(int amount) {
        method_7939(count - amount);
    }

    /** split: takes up to amount off this stack and returns them. */
    public class_1799 method_7971(int amount) {
        int n = Math.min(amount, method_7947());
        class_1799 out = method_46651(n);
        method_7934(n);
        return out;
    }

    /** getMaxCount */
    public int method_7914() {
        return method_7909().method_7882();
    }

    /** copy */
    public class_1799 method_7972() {
        return method_46651(count);
    }

    /** copyWithCount */
    public class_1799 method_46651(int count) {
        // Only an air or EMPTY stack copies to EMPTY; Minecraft also returns EMPTY for a count of
        // zero or less, where this makes a new zero-count stack.
        if (isAir()) return field_8037;
        class_1799 out = new class_1799(item, count);
        out.components.putAll(components);
        return out;
    }

    /** isOf */
    public boolean method_31574(class_1792 item) {
        return method_7909() == item;
    }

    /** isIn: through the item's registry entry. */
    public boolean method_31573(class_6862<class_1792> tag) {
        return class_7923.items().getEntry(method_7909()).method_40220(tag);
    }

    /** getName */
    public class_2561 method_7964() {
        return method_7909().getName(this);
    }

    /** useOnBlock: delegates to the item, except for an adventure player, who may change no block. */
    public class_1269 method_7981(class_1838 context) {
        // Every adventure player is refused here; Minecraft lets one through when the stack's
        // can-place-on rule accepts the clicked block.
        if (context.method_8036() != null && context.method_8036().getGameMode() == class_1934.field_9216) return class_1269.field_5811;
        return method_7909().method_7884(context);
    }

    // ---- components ----

    /** get: the component's value, or null when absent. */
    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) {
        return (T) components.get(type);
    }

    /** set: returns the previous value; null removes. */
    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        if (this == field_8037) return null;
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(class_9331<? extends T> type) {
        return (T) components.remove(type);
    }

    public Map<class_9331<?>, Object> getComponents() {
        return components;
    }

    /** Same item (components and counts ignored). */
    public static boolean areItemsEqual(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909();
    }

    /** Same item and same components (counts ignored); two empties are equal. */

    public static boolean areItemsAndComponentsEqual(class_1799 a, class_1799 b) {
        if (a.method_7960() || b.method_7960()) return a.method_7960() && b.method_7960();
        return a.method_7909() == b.method_7909() && a.components.equals(b.components);
    }

    // ---- NBT: {id, count, components: {"minecraft:custom_data": {...}}} ----

    /** encode */
    public class_2520 method_57358(class_7225.class_7874 lookup) {
        if (method_7960()) throw new IllegalStateException("Cannot encode empty ItemStack");
        class_2487 nbt = new class_2487();
        nbt.method_10582("id", class_7923.field_41178.method_10221(item).toString());
        nbt.method_10569("count", count);
        class_9279 custom = method_57824(class_9334.field_49628);
        if (custom != null) {
            class_2487 comps = new class_2487();
            comps.method_10566(class_9334.field_49628.id, custom.method_57461());
            nbt.method_10566("components", comps);
        }
        return nbt;
    }

    /** fromNbt: empty when the id is missing or unknown. */
    public static Optional<class_1799> method_57360(class_7225.class_7874 lookup, class_2520 element) {
        if (!(element instanceof class_2487 nbt) || !nbt.method_10545("id")) return Optional.empty();
        class_2960 id;
        try {
            id = class_2960.method_60654(nbt.method_10558("id"));
        } catch (RuntimeException e) {
            return Optional.empty();
        }
        if (!class_7923.field_41178.method_10250(id)) return Optional.empty();
        class_1792 item = class_7923.field_41178.method_10223(id);
        if (item == class_1802.AIR) return Optional.empty();
        int count = nbt.method_10545("count") ? nbt.method_10550("count") : 1;
        if (count <= 0) return Optional.empty();
        class_1799 stack = new class_1799(item, count);
        // Only custom data is read back; Minecraft decodes every component in the map, while here
        // any other is dropped.
        if (nbt.method_10545("components")) {
            class_2487 comps = nbt.method_10562("components");
            if (comps.method_10545(class_9334.field_49628.id)) {
                stack.method_57379(class_9334.field_49628, class_9279.method_57456(comps.method_10562(class_9334.field_49628.id)));
            }
        }
        return Optional.of(stack);
    }

    @Override
    public String toString() {
        return method_7947() + " " + method_7909();
    }
}
