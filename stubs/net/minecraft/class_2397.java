// Stand-in for Minecraft's net.minecraft.block.LeavesBlock (intermediary class_2397).
package net.minecraft;

/** Leaves: distance to the nearest log (1-7, 7 = none in reach) and whether a player placed them. */
public class class_2397 extends class_2248 {
    /** DISTANCE */
    public static final class_2758 field_11199 = class_2758.method_11867("distance", 1, 7);
    /** PERSISTENT */
    public static final class_2746 field_11200 = class_2746.method_11825("persistent");

    public class_2397(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_11199, 7).method_11657(field_11200, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11199, field_11200);
    }

    /** Placed by a player: persistent, with its distance from the logs around. */
    @Override
    public class_2680 method_9605(class_1750 context) {
        return method_9564().method_11657(field_11200, true)
                .method_11657(field_11199, distanceFromLogs(context.method_8045(), context.method_8037()));
    }

    /** 1 next to a log, else one more than the nearest leaves' distance, at most 7. */
    public static int distanceFromLogs(class_1922 world, class_2338 pos) {
        int best = 7;
        for (class_2350 d : class_2350.values()) {
            class_2680 s = world.method_8320(pos.method_10093(d));
            if (s.method_26164(class_3481.field_15475)) return 1;
            if (s.method_28498(field_11199)) best = Math.min(best, s.method_11654(field_11199) + 1);
        }
        return best;
    }
}
