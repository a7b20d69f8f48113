// Stand-in for Minecraft's net.minecraft.entity.player.ItemCooldownManager (intermediary class_1796).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1796 {
    private final Map<class_1792, Integer> endTicks = new HashMap<>();
    private int tick;

    public void method_7906(class_1792 item, int ticks) {
        if (ticks > 0) endTicks.put(item, tick + ticks); else endTicks.remove(item);
    }

    public boolean isCoolingDown(class_1792 item) {
        Integer end = endTicks.get(item);
        return end != null && end > tick;
    }

    /** Host: advance one tick and drop expired cooldowns. */
    public void update() {
        tick++;
        endTicks.values().removeIf(end -> end <= tick);
    }
}
