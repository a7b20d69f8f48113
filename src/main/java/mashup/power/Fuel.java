package mashup.power;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3489;
import net.minecraft.class_7923;

/**
 * Solid fuels a burner generator consumes, with their energy per item. A generator outputs a
 * steady {@link #OUTPUT_MW}, so each item lasts {@code energy / OUTPUT_MW} seconds
 * (Biomass 180 MJ -> 6 s, Solid Biofuel 450 MJ -> 15 s): higher-energy fuel means fewer items
 * consumed over the same runtime.
 */
public final class Fuel {
    private Fuel() {}

    /** Constant steady output of a generator, MW. */
    public static final double OUTPUT_MW = 30.0;

    /** Energy in MJ of one item, or 0 if it is not a burner fuel. */
    public static double energyMj(class_1799 s) {
        if (s.method_7960()) return 0;
        // Exact ids are checked before tags, so they win over any tag the item also carries.
        String id = class_7923.field_41178.method_10221(s.method_7909()).toString();
        if (id.equals("satisfactory_tiers:solid_biofuel")) return 450;
        if (id.equals("satisfactory_tiers:biomass")) return 180;
        // First match wins, so an item in several tags gets the earliest value listed.
        if (s.method_31573(class_3489.field_15558) || s.method_31573(class_3489.field_15528)) return 15;
        if (s.method_31573(class_3489.field_15539)) return 100;
        if (s.method_31573(class_3489.field_15537)) return 25;
        if (s.method_31574(class_1802.field_8600)) return 6;
        return 0;
    }

    public static boolean isFuel(class_1792 item) { return energyMj(new class_1799(item)) > 0; }

    /** Server ticks a single item sustains {@link #OUTPUT_MW} output (min 1). */
    public static int burnTicks(class_1792 item) {
        double mj = energyMj(new class_1799(item));
        // Ticks = MJ / 30 MW × 20. Biomass: 180 → 120 ticks, coal-class 100 → 67, 6 MJ → 4. A
        // non-fuel gives 0 and is clamped to 1.
        return (int) Math.max(1, Math.round(mj / OUTPUT_MW * 20.0));
    }
}
