// Stand-in for Fabric API's net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents.
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_5321;

public final class ItemGroupEvents {
    private static final Map<class_5321<class_1761>, Event<ModifyEntries>> EVENTS = new HashMap<>();

    /** One event per tab key. */
    public static Event<ModifyEntries> modifyEntriesEvent(class_5321<class_1761> key) {
        return EVENTS.computeIfAbsent(key, k -> new Event<>(listeners -> entries -> {
            for (ModifyEntries l : listeners) l.modifyEntries(entries);
        }));
    }

    /** Host: runs the tab's listeners on a fresh entries list and returns the stacks they added. */
    public static List<class_1799> fill(class_5321<class_1761> key) {
        List<class_1799> stacks = new ArrayList<>();
        modifyEntriesEvent(key).invoker().modifyEntries(item -> stacks.add(new class_1799(item)));
        return stacks;
    }

    @FunctionalInterface
    public interface ModifyEntries {
        /**
         * Fabric's listeners receive FabricItemGroupEntries rather than plain entries, and Fabric
         * also has MODIFY_ENTRIES_ALL.
         */
        void modifyEntries(class_1761.class_7704 entries);
    }
}
