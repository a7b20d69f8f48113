// Stand-in for Minecraft's net.minecraft.world.PersistentStateManager (intermediary class_26).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** Persistent states by name, kept in memory; saveAndReload round-trips them through NBT. */
public class class_26 {
    private final Map<String, class_18> states = new LinkedHashMap<>();
    private final Map<String, class_18.class_8645<?>> types = new LinkedHashMap<>();

    /** getOrCreate(type, id) */
    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) {
        class_18 s = states.get(id);
        if (s == null) {
            // Minecraft first tries to load the state from the save; this stub always constructs a
            // new one.
            s = type.constructor.get();
            states.put(id, s);
            types.put(id, type);
        }
        return (T) s;
    }

    /** Host save/load: writes each state with writeNbt and replaces it by the type's reader's result. */
    public int saveAndReload(class_7225.class_7874 lookup) {
        for (Map.Entry<String, class_18> e : states.entrySet()) {
            class_2487 nbt = e.getValue().method_75(new class_2487(), lookup);
            e.setValue(types.get(e.getKey()).deserializer.apply(nbt, lookup));
        }
        return states.size();
    }
}
