// Stand-in for Minecraft's net.minecraft.util.shape.VoxelShapes (intermediary class_259).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_259 {
    private static final class_265 EMPTY = new class_265(List.of());
    private static final class_265 FULL_CUBE = new class_265(List.<double[]>of(new double[]{0, 0, 0, 1, 1, 1}));

    public static class_265 method_1073() { return EMPTY; }

    public static class_265 method_1077() { return FULL_CUBE; }

    /** A box in block units; an empty or inverted box gives the empty shape. */
    public static class_265 cuboid(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        // Minecraft throws IllegalArgumentException when a max value is below its min, but this
        // stub returns the empty shape instead.
        if (maxX - minX < 1e-7 || maxY - minY < 1e-7 || maxZ - minZ < 1e-7) return EMPTY;
        return new class_265(List.<double[]>of(new double[]{minX, minY, minZ, maxX, maxY, maxZ}));
    }

    public static class_265 method_1084(class_265 a, class_265 b) {
        if (a.isEmpty()) return b;
        if (b.isEmpty()) return a;
        List<double[]> l = new ArrayList<>(a.getBoxes());
        l.addAll(b.getBoxes());
        return new class_265(l);
    }
}
