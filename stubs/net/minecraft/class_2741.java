// Stand-in for Minecraft's net.minecraft.state.property.Properties (intermediary class_2741).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2741 {
    /** facing: the four horizontal directions (north, south, west, east). */
    public static final class_2753 field_12481 = class_2753.of("facing", horizontal());

    private static List<class_2350> horizontal() {
        List<class_2350> l = new ArrayList<>();
        // Minecraft orders these north, east, south, west.
        for (class_2350 d : class_2350.values()) if (d.method_10166().method_10179()) l.add(d);
        return l;
    }
}
