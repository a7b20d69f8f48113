// Stand-in for Minecraft's net.minecraft.util.shape.VoxelShape (intermediary class_265).
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A shape inside the block cell, kept as a list of boxes in block units (0..1). */
public class class_265 {
    // Each box is {minX, minY, minZ, maxX, maxY, maxZ}.
    private final List<double[]> boxes;

    class_265(List<double[]> boxes) {
        this.boxes = Collections.unmodifiableList(new ArrayList<>(boxes));
    }

    public boolean isEmpty() { return boxes.isEmpty(); }

    /** The boxes as raw coordinates {minX, minY, minZ, maxX, maxY, maxZ}. */
    public List<double[]> getBoxes() { return boxes; }

    /**
     * Boxes come back as stored, overlapping ones included, whereas Minecraft rebuilds them from
     * its voxel grid.
     */
    public List<class_238> getBoundingBoxes() {
        List<class_238> out = new ArrayList<>();
        for (double[] b : boxes) out.add(new class_238(b[0], b[1], b[2], b[3], b[4], b[5]));
        return out;
    }

    /** Does this shape's face on the given side cover the whole unit square? */
    public boolean coversFace(class_2350 side) {
        int axis; boolean positive;
        if (side == class_2350.field_11036) { axis = 1; positive = true; }
        else if (side == class_2350.field_11033) { axis = 1; positive = false; }
        else if (side.method_10148() != 0) { axis = 0; positive = side.method_10148() > 0; }
        else { axis = 2; positive = side.method_10165() > 0; }
        int ua = axis == 0 ? 1 : 0, va = axis == 2 ? 1 : 2;
        List<double[]> rects = new ArrayList<>();
        List<Double> us = new ArrayList<>(List.of(0.0, 1.0)), vs = new ArrayList<>(List.of(0.0, 1.0));
        for (double[] b : boxes) {
            boolean touches = positive ? b[axis + 3] >= 1.0 - 1e-7 : b[axis] <= 1e-7;
            if (!touches) continue;
            rects.add(new double[]{b[ua], b[va], b[ua + 3], b[va + 3]});
            us.add(b[ua]); us.add(b[ua + 3]); vs.add(b[va]); vs.add(b[va + 3]);
        }
        Collections.sort(us);
        Collections.sort(vs);
        for (int i = 0; i + 1 < us.size(); i++) {
            double u = (us.get(i) + us.get(i + 1)) / 2;
            if (us.get(i + 1) - us.get(i) < 1e-9 || u <= 0 || u >= 1) continue;
            for (int j = 0; j + 1 < vs.size(); j++) {
                double v = (vs.get(j) + vs.get(j + 1)) / 2;
                if (vs.get(j + 1) - vs.get(j) < 1e-9 || v <= 0 || v >= 1) continue;
                boolean in = false;
                for (double[] r : rects) if (u > r[0] && u < r[2] && v > r[1] && v < r[3]) { in = true; break; }
                if (!in) return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("VoxelShape[");
        for (double[] b : boxes) sb.append(java.util.Arrays.toString(b));
        return sb.append(']').toString();
    }
}
