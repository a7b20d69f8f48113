// Stand-in for Minecraft's net.minecraft.util.math.Vec3i (intermediary class_2382).
package net.minecraft;

public class class_2382 {
    private final int x;
    private final int y;
    private final int z;

    public class_2382(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getX */
    public int method_10263() { return x; }
    /** getY */
    public int method_10264() { return y; }
    /** getZ */
    public int method_10260() { return z; }

    /** getSquaredDistance(Vec3i) */
    public double method_10262(class_2382 v) {
        return squaredDistanceTo(v.method_10263(), v.method_10264(), v.method_10260());
    }

    /** getSquaredDistance(Position): from these integer coordinates, not the cell centre. */
    public double method_19770(class_2374 p) {
        // Minecraft's Vec3i measures from the cell centre instead: cell (0,0,0) to point
        // (0.5,0.5,0.5) gives 0.75 here and 0 there.
        return squaredDistanceTo(p.method_10216(), p.method_10214(), p.method_10215());
    }

    private double squaredDistanceTo(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2382 v && x == v.method_10263() && y == v.method_10264() && z == v.method_10260();
    }

    @Override
    public int hashCode() { return (y + z * 31) * 31 + x; }

    @Override
    public String toString() { return "[" + x + ", " + y + ", " + z + "]"; }
}
