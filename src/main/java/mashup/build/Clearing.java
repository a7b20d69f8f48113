package mashup.build;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3481;
import net.minecraft.class_7923;

/**
 * Shared checks for what is in the way when building.
 */
public final class Clearing {
    private Clearing() {}

    /** Plant-like blocks that building may clear. */
    public static boolean isPlant(class_2680 s) {
        // Matches by tag or by exact block.
        return s.method_26164(class_3481.field_15480) || s.method_26164(class_3481.field_20338)
                || s.method_26164(class_3481.field_15462) || s.method_27852(class_2246.field_10251)
                || s.method_27852(class_2246.field_10559) || s.method_27852(class_2246.field_42750)
                || s.method_27852(class_2246.field_16999) || s.method_27852(class_2246.field_28680)
                || s.method_27852(class_2246.field_28679) || s.method_27852(class_2246.field_28678)
                || s.method_27852(class_2246.field_10108);
    }

    /** True when the cell is free to build into: air, replaceable, or plants. */
    public static boolean isFree(class_2680 s) {
        // Air, replaceable blocks, or any block that isPlant accepts.
        return s.method_26215() || s.method_45474() || isPlant(s);
    }

    public static boolean isFree(class_1937 w, class_2338 p) {
        // A position the world rejects through method_24794 is never free.
        return w.method_24794(p) && isFree(w.method_8320(p));
    }

    /** Will the miner beam clear this cell? Free cells, natural terrain, and
     *  other plain blocks up to hardness 10, but never blocks with a block
     *  entity, fluids, or this mod's own blocks. */
    public static boolean isMinerClearable(class_1937 w, class_2338 p) {
        class_2680 s = w.method_8320(p);
        if (isFree(s)) return true;
        if (Foundations.isTerrain(s)) return true;
        // Blocks with a block entity, and cells holding any fluid, are never cleared.
        if (s.method_31709() || !s.method_26227().method_15769()) return false;
        // Blocks in this mod's namespace are never cleared.
        if (class_7923.field_41175.method_10221(s.method_26204()).method_12836()
                .equals("satisfactory_tiers")) return false;
        float hardness = s.method_26214(w, p);
        return hardness >= 0f && hardness <= 10f; // unbreakable and very hard blocks stay
    }

    /** Removes a plant at the cell unless it is replaceable anyway. */
    public static void clearPlant(class_1937 w, class_2338 p) {
        class_2680 s = w.method_8320(p);
        // Replaceable plants are left because placement overwrites them. Flag 35 is 1 | 2 | 32, so
        // neighbours and clients are updated and nothing drops.
        if (!s.method_45474() && isPlant(s)) w.method_8652(p, class_2246.field_10124.method_9564(), 35);
    }
}
