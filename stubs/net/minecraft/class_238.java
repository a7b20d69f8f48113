// Stand-in for Minecraft's net.minecraft.util.math.Box (intermediary class_238).
package net.minecraft;

public class class_238 {
    public final double minX, minY, minZ, maxX, maxY, maxZ;

    public class_238(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.minX = Math.min(x1, x2);
        this.minY = Math.min(y1, y2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.maxZ = Math.max(z1, z2);
    }

    /** The unit cube of a block position. */
    public class_238(class_2338 pos) {
        this(pos.method_10263(), pos.method_10264(), pos.method_10260(),
                pos.method_10263() + 1, pos.method_10264() + 1, pos.method_10260() + 1);
    }

    /** expand(double): grown by the value on every side. */
    public class_238 method_1014(double v) {
        return new class_238(minX - v, minY - v, minZ - v, maxX + v, maxY + v, maxZ + v);
    }

    /** getCenter */
    public class_243 method_1005() {
        return new class_243((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2);
    }

    public class_238 offset(double x, double y, double z) {
        return new class_238(minX + x, minY + y, minZ + z, maxX + x, maxY + y, maxZ + z);
    }

    public class_238 offset(class_2338 pos) {
        return offset(pos.method_10263(), pos.method_10264(), pos.method_10260());
    }

    /**
     * The nearest entry of the segment from..to into any of the boxes (given relative to pos), as a block
     * hit on pos with the face entered; null if none is hit. A segment starting inside a box does not hit it.
     */
    public static class_3965 raycast(Iterable<class_238> boxes, class_243 from, class_243 to, class_2338 pos) {
        double best = Double.MAX_VALUE;
        class_2350 bestSide = null;
        for (class_238 local : boxes) {
            class_238 b = local.offset(pos);
            double[] o = {from.field_1352, from.field_1351, from.field_1350};
            double[] d = {to.field_1352 - o[0], to.field_1351 - o[1], to.field_1350 - o[2]};
            double[] lo = {b.minX, b.minY, b.minZ};
            double[] hi = {b.maxX, b.maxY, b.maxZ};
            double tEnter = Double.NEGATIVE_INFINITY, tExit = Double.POSITIVE_INFINITY;
            int enterAxis = -1;
            boolean miss = false;
            for (int a = 0; a < 3; a++) {
                if (Math.abs(d[a]) < 1.0E-9) {
                    if (o[a] < lo[a] || o[a] > hi[a]) { miss = true; break; }
                    continue;
                }
                double t1 = (lo[a] - o[a]) / d[a], t2 = (hi[a] - o[a]) / d[a];
                double near = Math.min(t1, t2), far = Math.max(t1, t2);
                if (near > tEnter) { tEnter = near; enterAxis = a; }
                tExit = Math.min(tExit, far);
            }
            if (miss || enterAxis < 0 || tEnter > tExit || tEnter < 0 || tEnter > 1 || tEnter >= best) continue;
            best = tEnter;
            boolean positive = d[enterAxis] > 0;   // moving +axis enters through the min face
            bestSide = switch (enterAxis) {
                case 0 -> positive ? class_2350.field_11039 : class_2350.field_11034;
                case 1 -> positive ? class_2350.field_11033 : class_2350.field_11036;
                default -> positive ? class_2350.field_11043 : class_2350.field_11035;
            };
        }
        if (bestSide == null) return null;
        class_243 hit = from.method_1019(to.method_1020(from).method_1021(best));
        return new class_3965(hit, bestSide, pos, false);
    }

    @Override
    public boolean equals(Object o) {
        // Compares with ==, so 0.0 and -0.0 count as equal and NaN never equals itself. Vanilla
        // compares each bound with Double.compare, which gives the opposite result in both cases.
        return o instanceof class_238 b && b.minX == minX && b.minY == minY && b.minZ == minZ
                && b.maxX == maxX && b.maxY == maxY && b.maxZ == maxZ;
    }

    @Override
    public int hashCode() { return java.util.Objects.hash(minX, minY, minZ, maxX, maxY, maxZ); }

    @Override
    public String toString() {
        return "AABB[" + minX + ", " + minY + ", " + minZ + "] -> [" + maxX + ", " + maxY + ", " + maxZ + "]";
    }
}
