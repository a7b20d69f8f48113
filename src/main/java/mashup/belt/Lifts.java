package mashup.belt;

import java.util.ArrayList;
import java.util.List;

import mashup.Sheets;
import mashup.build.Clearing;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Shared lift helpers: block lookup, cost, clearance check, column
 * placement and port-based planning.
 */
public final class Lifts {
    private Lifts() {}

    /**
     * Same bounds that LiftBlockEntity clamps its height to.
     */
    public static final int MIN = 2;
    public static final int MAX = 24;

    public static boolean isLiftId(String id) {
        return "satisfactory_tiers:conveyor_lift_mk1".equals(id)
                || "satisfactory_tiers:conveyor_lift_mk2".equals(id);
    }

    public static LiftBlock block(String id) {
        // The id must name a registered LiftBlock, or the cast fails.
        return (LiftBlock) class_7923.field_41175.method_10223(class_2960.method_60654(id));
    }

    /** Recipe cost multiplied by height * 1.5 / 4 (rounded, at least once). */
    public static List<Sheets.Req> cost(String id, int h) {
        // Examples: h = 2 gives round(0.75) = 1, h = 8 gives 3, h = 24 gives 9. The max keeps it
        // at least 1 for tiny h.
        int m = Math.max(1, Math.round(h * 1.5f / 4f));
        List<Sheets.Req> out = new ArrayList<>();
        // The id needs an entry in COST_BY_RESULT.
        for (Sheets.Req r : Sheets.COST_BY_RESULT.get(id)) {
            out.add(new Sheets.Req(r.item(), r.count() * m));
        }
        return out;
    }

    public static boolean fits(class_1937 world, class_2338 base, int h) {
        for (int i = 0; i < h; i++) {
            // All h cells, from the base cell upward, must be free.
            if (!Clearing.isFree(world, base.method_10086(i))) return false;
        }
        return true;
    }

    /**
     * Only the last cell (i = h - 1) takes the top facing. With h = 2 there is no middle part.
     */
    public static class_2680 state(LiftBlock lift, class_2350 fBottom, class_2350 fTop, int i, int h) {
        return lift.method_9564()
                .method_11657(LiftBlock.FACING, i == h - 1 ? fTop : fBottom)
                .method_11657(LiftBlock.PART,
                        i == 0 ? LiftBlock.Part.BOTTOM
                                : i == h - 1 ? LiftBlock.Part.TOP : LiftBlock.Part.MIDDLE);
    }

    public static void build(class_1937 world, String id, class_2338 base,
                             class_2350 fBottom, class_2350 fTop, int h) {
        LiftBlock lift = block(id);
        // Plants are cleared before placing, because placement overwrites only air and replaceable
        // blocks cleanly.
        for (int i = 0; i < h; i++) Clearing.clearPlant(world, base.method_10086(i));
        // Placed top-down, so the base cell is set last.
        for (int i = h - 1; i >= 0; i--) {
            world.method_8652(base.method_10086(i), state(lift, fBottom, fTop, i, h), 3);
        }
        // The height is set after every cell exists. The block entity lives at the base cell.
        if (world.method_8321(base) instanceof LiftBlockEntity be) {
            be.setHeight(h);
        }
    }

    /** A planned column: base cell, bottom and top facing, height, and
     *  whether it was anchored at its top cell. */
    public record Plan(class_2338 base, class_2350 facing, class_2350 topFacing, int height,
                       boolean anchoredTop) {
        /**
         * A plan made with this constructor is not top-anchored.
         */
        public Plan(class_2338 base, class_2350 facing, class_2350 topFacing, int height) {
            this(base, facing, topFacing, height, false);
        }
    }

    /**
     * Plan a lift connected to the port nearest the look ray. Output ports
     * grow the column up from the port's cell; other ports put the column's
     * top at the port's cell. Null if no port is found.
     */
    public static Plan connect(class_1937 w, class_2338 hit, class_243 at,
                               class_2338 aim, int height) {
        BeltPorts.Port p = BeltPorts.nearestAt(w, hit, at, aim, true, true, true);
        if (p == null) return null;
        // Output ports face the column along the port side. Otherwise the base is height - 1 below
        // the port, so height 4 puts the base 3 cells down.
        if (p.output()) {
            return new Plan(p.cell(), p.side(), p.side(), height);
        }
        // top-anchored: the port cell is the column's top
        return new Plan(p.cell().method_10087(height - 1),
                p.beltFacing(), p.beltFacing(), height, true);
    }
}
