/*
 * Plans a conveyor run between two columns as three parallel lists (cells, facings and shapes)
 * plus the rise or fall actually placed. layout walks the horizontal path, marks ramp cells first
 * for obstacles and then for the requested dy, and finally turns those marks into Y levels and
 * shapes. compute can lay out both an interleaved path and an axis-by-axis path and keep the
 * better one. withPrefix and withSuffix extend a finished plan by one cell, repairing the facing
 * or shape of the cell they attach to.
 */
package mashup.belt;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.class_2338;
import net.minecraft.class_2350;

/**
 * Layout planner for belt runs: walks a path from the start to the end column, places
 * ascenders/descenders for obstacles and the requested rise/fall, and assigns each cell its facing
 * and shape.
 */
public final class BeltPlan {

    /** Maximum rise/fall a single planned run may span. */
    public static final int MAX_RISE = 10;
    /** Longest planned run, in cells. */
    public static final int MAX_CELLS = 64;

    private BeltPlan() {}

    /**
     * cells, facings and shapes share indices. actualDy is the signed rise the dy pass managed to
     * place, which can fall short of the request. tooLong marks an empty plan whose path exceeded
     * MAX_CELLS.
     */
    public record Plan(List<class_2338> cells, List<class_2350> facings, List<BeltShape> shapes,
            int actualDy, boolean tooLong) {}

    /** Prepends a straight cell, turning the old first cell into a curve if the facing changes. */
    public static Plan withPrefix(Plan plan, class_2338 cell, class_2350 facing) {
        // A plan that is too long or empty has no first cell to join, so it is returned unchanged.
        if (plan.tooLong() || plan.cells().isEmpty()) return plan;
        List<class_2338> cells = new ArrayList<>();
        cells.add(cell);
        cells.addAll(plan.cells());
        List<class_2350> facings = new ArrayList<>();
        facings.add(facing);
        facings.addAll(plan.facings());
        List<BeltShape> shapes = new ArrayList<>();
        shapes.add(BeltShape.STRAIGHT);
        shapes.addAll(plan.shapes());
        class_2350 first = plan.facings().get(0);
        // Only a straight first cell becomes a curve, and a ramp keeps its shape. The curve side
        // uses the same rule as layout.
        if (first != facing && shapes.get(1) == BeltShape.STRAIGHT) {
            // The curve side matches layout: a new facing equal to the old first facing's
            // method_10170 gives CURVE_LEFT, and any other differing facing gives CURVE_RIGHT.
            shapes.set(1, facing == first.method_10170()
                    ? BeltShape.CURVE_LEFT : BeltShape.CURVE_RIGHT);
        }
        return new Plan(cells, facings, shapes, plan.actualDy(), false);
    }

    /** Appends a cell, pointing the old last cell toward it. */
    public static Plan withSuffix(Plan plan, class_2338 cell, class_2350 facing) {
        if (plan.tooLong() || plan.cells().isEmpty()) return plan;
        int old = plan.cells().size();
        List<class_2338> cells = new ArrayList<>(plan.cells());
        cells.add(cell);
        List<class_2350> facings = new ArrayList<>(plan.facings());
        List<BeltShape> shapes = new ArrayList<>(plan.shapes());
        // The step is the horizontal offset from the old last cell to the new cell. When no
        // direction comes back, the old last cell keeps its facing.
        class_2350 step = class_2350.method_50026(cell.method_10263() - cells.get(old - 1).method_10263(),
                0, cell.method_10260() - cells.get(old - 1).method_10260());
        if (step != null && step != facings.get(old - 1)) {
            facings.set(old - 1, step);
            // A re-pointed last cell becomes a curve only if it was straight and its own
            // predecessor faces another way. A single-cell plan and ramps keep their shape.
            if (old >= 2 && shapes.get(old - 1) == BeltShape.STRAIGHT && facings.get(old - 2) != step) {
                shapes.set(old - 1, facings.get(old - 2) == step.method_10170()
                        ? BeltShape.CURVE_LEFT : BeltShape.CURVE_RIGHT);
            }
        }
        facings.add(facing);
        // The early return guarantees old >= 1. The new cell curves when its facing differs from
        // the re-pointed last cell, using the same left/right rule.
        shapes.add(old >= 1 && facings.get(old - 1) != facing
                ? facings.get(old - 1) == facing.method_10170()
                ? BeltShape.CURVE_LEFT : BeltShape.CURVE_RIGHT : BeltShape.STRAIGHT);
        return new Plan(cells, facings, shapes, plan.actualDy(), false);
    }

    public static Plan compute(class_2338 start, int endX, int endZ, int dy) {
        return compute(start, endX, endZ, dy, null);
    }

    public static Plan compute(class_2338 start, int endX, int endZ, int dy,
            Predicate<class_2338> blocked) {
        return compute(start, endX, endZ, dy, blocked, false);
    }

    public static Plan compute(class_2338 start, int endX, int endZ, int dy,
            Predicate<class_2338> blocked, boolean zigzag) {
        Plan primary = layout(start, endX, endZ, dy, blocked, zigzag);
        // The second layout is tried only for zigzag with an obstacle test and a usable primary
        // result.
        if (!zigzag || blocked == null || primary.tooLong() || primary.cells().isEmpty()) {
            return primary;
        }
        // Compare against the axis-by-axis path and keep whichever is less blocked.
        Plan opposite = layout(start, endX, endZ, dy, blocked, false);
        if (opposite.tooLong() || opposite.cells().isEmpty()) return primary;

        int primaryBlocked = 0;
        int secondaryBlocked = 0;
        for (class_2338 cell : primary.cells()) {
            if (blocked.test(cell)) primaryBlocked++;
        }
        for (class_2338 cell : opposite.cells()) {
            if (blocked.test(cell)) secondaryBlocked++;
        }
        // Fewer blocked cells decides first. Otherwise the plan with the larger absolute achieved
        // rise wins, and that check runs even when the primary is the less blocked plan.
        if (primaryBlocked > secondaryBlocked) return opposite;
        if (Math.abs(primary.actualDy()) < Math.abs(opposite.actualDy())) return opposite;
        return primary;
    }

    private static Plan layout(class_2338 start, int endX, int endZ, int dy,
            Predicate<class_2338> blocked, boolean zigzag) {
        // Clamped to plus or minus MAX_RISE, so a dy of 15 plans at most 10.
        dy = Math.max(-MAX_RISE, Math.min(MAX_RISE, dy));
        // Horizontal path: either all X then all Z, or X and Z steps interleaved evenly.
        List<int[]> cells = new ArrayList<>();
        int x = start.method_10263();
        int z = start.method_10260();
        cells.add(new int[] {x, z});
        int xRun = Math.abs(endX - x);
        int zRun = Math.abs(endZ - z);
        int xDone = 0;
        int zDone = 0;
        while (x != endX || z != endZ) {
            boolean horizontal;
            if (zigzag) {
                // The path steps in X while the remaining X fraction is at least the remaining Z
                // fraction, compared by cross-multiplying in long. With xRun=2 and zRun=1 the
                // steps go X, Z, X.
                horizontal = zDone >= zRun || (xDone < xRun
                        && (long) (xRun - xDone) * zRun >= (long) (zRun - zDone) * xRun);
            } else {
                horizontal = x != endX;
            }
            if (horizontal) {
                x += Integer.signum(endX - x);
                xDone++;
            } else {
                z += Integer.signum(endZ - z);
                zDone++;
            }
            cells.add(new int[] {x, z});
        }
        // cols includes the start cell, so 63 steps give 64 cells, which is still allowed.
        int cols = cells.size();
        if (cols > MAX_CELLS) {
            return new Plan(List.of(), List.of(), List.of(), 0, true);
        }
        class_2350[] fac = new class_2350[cols];
        for (int i = 0; i + 1 < cols; i++) {
            fac[i] = class_2350.method_50026(
                cells.get(i + 1)[0] - cells.get(i)[0], 0, cells.get(i + 1)[1] - cells.get(i)[1]);
        }
        // The last cell repeats the previous facing. A one-cell path gets field_11043.
        fac[cols - 1] = cols > 1 ? fac[cols - 2] : class_2350.field_11043;

        // 0 level, +1 ascending, -1 descending. Obstacles are stepped over or dropped under first.
        int[] sign = new int[cols];
        if (blocked != null) {
            int level = 0;
            for (int j = 0; j + 1 < cols; j++) {
                int cx = cells.get(j + 1)[0];
                int cz = cells.get(j + 1)[1];
                int y = start.method_10264() + level;
                int step = 0;
                // Checks the next column at the current level. A blocked cell with free space
                // above climbs. A free cell whose cell below is also free, with a blocked cell two
                // below, drops one.
                if (blocked.test(new class_2338(cx, y, cz))) {
                    if (!blocked.test(new class_2338(cx, y + 1, cz))) step = 1;
                } else if (!blocked.test(new class_2338(cx, y - 1, cz))
                        && blocked.test(new class_2338(cx, y - 2, cz))) {
                    step = -1;
                }
                // An ascender goes on the feeding cell j, so j+1 lands one higher. A descender
                // goes on j+1 itself. Both need a straight-fed, still-unmarked cell.
                if (step > 0 && straightFed(fac, j) && j <= cols - 2 && sign[j] == 0) {
                    sign[j] = 1;
                    level++;
                } else if (step < 0 && straightFed(fac, j + 1) && sign[j + 1] == 0) {
                    sign[j + 1] = -1;
                    level--;
                }
            }
        }

        // Spend the requested rise/fall on free straight cells, starting from the far end.
        int want = Math.abs(dy);
        int done = 0;
        if (dy > 0) {
            // Ascenders are spent from the far end. They never go on the first or last cell, and
            // never beside a descender.
            for (int j = cols - 2; j >= 1 && done < want; j--) {
                if (sign[j] == 0 && straightFed(fac, j) && sign[j + 1] != -1 && sign[j - 1] != -1) {
                    sign[j] = 1;
                    done++;
                }
            }
        } else if (dy < 0) {
            // Descenders may go on the last cell, but never next to an ascender.
            for (int j = cols - 1; j >= 1 && done < want; j--) {
                if (sign[j] == 0 && straightFed(fac, j) && sign[j - 1] != 1 && (j + 1 >= cols || sign[j + 1] != 1)) {
                    sign[j] = -1;
                    done++;
                }
            }
        }
        List<class_2338> outCells = new ArrayList<>();
        List<class_2350> outFacings = new ArrayList<>();
        List<BeltShape> outShapes = new ArrayList<>();
        int level = 0;
        for (int j = 0; j < cols; j++) {
            // The level drops before a descender is emitted, so the descender sits one below its
            // feed. It rises after an ascender, so signs 0,1,0 from y=64 give y values 64, 64, 65.
            if (sign[j] < 0) level--;
            outCells.add(new class_2338(cells.get(j)[0],
                start.method_10264() + level,
                cells.get(j)[1]));
            outFacings.add(fac[j]);
            if (sign[j] > 0) {
                outShapes.add(BeltShape.ASCENDING);
            } else if (sign[j] < 0) {
                outShapes.add(BeltShape.DESCENDING);
            } else if (j >= 1 && fac[j - 1] != fac[j]) {
                outShapes.add(fac[j - 1] == fac[j].method_10170()
                    ? BeltShape.CURVE_LEFT : BeltShape.CURVE_RIGHT);
            } else {
                outShapes.add(BeltShape.STRAIGHT);
            }
            if (sign[j] > 0) level++;
        }
        // Obstacle ramps are not counted, so actualDy reports only the requested rise or fall that
        // was placed.
        return new Plan(outCells, outFacings, outShapes,
            dy > 0 ? done : -done, false);
    }

    /** A cell is straight-fed when it shares the facing of its predecessor. */
    private static boolean straightFed(class_2350[] fac, int j) {
        // Index 0 and out-of-range indices are never straight-fed, so the first cell never becomes
        // a ramp.
        return j >= 1 && j < fac.length && fac[j] == fac[j - 1];
    }
}
