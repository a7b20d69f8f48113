// Stand-in for Minecraft's net.minecraft.inventory.Inventories (intermediary class_1262).
package net.minecraft;

/** Saves a slot list as an "Items" list of {Slot, id, count, components}. */
public class class_1262 {
    /** writeNbt */
    public static class_2487 method_5426(class_2487 nbt, class_2371<class_1799> stacks, class_7225.class_7874 lookup) {
        class_2499 list = new class_2499();
        for (int i = 0; i < stacks.size(); i++) {
            class_1799 stack = stacks.get(i);
            if (stack.method_7960()) continue;
            class_2487 entry = new class_2487();
            entry.putByte("Slot", (byte) i);
            class_2487 encoded = (class_2487) stack.method_57358(lookup);
            for (String key : encoded.method_10541()) entry.method_10566(key, encoded.method_10580(key));
            list.add(entry);
        }
        nbt.method_10566("Items", list);
        return nbt;
    }

    /** readNbt: fills the listed slots; slots not in the list are left as they are. */
    public static void method_5429(class_2487 nbt, class_2371<class_1799> stacks, class_7225.class_7874 lookup) {
        class_2499 list = nbt.method_10554("Items", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.method_10602(i);
            int slot = entry.getByte("Slot") & 255;
            if (slot >= 0 && slot < stacks.size()) {
                stacks.set(slot, class_1799.method_57360(lookup, entry).orElse(class_1799.field_8037));
            }
        }
    }
}
