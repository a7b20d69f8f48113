/*
 * Builds solid-coloured 3D shapes from quads for hand-written renderers: square-section beams
 * between two points and axis-aligned boxes. Every face goes through quad, which writes four
 * vertices with one colour, full alpha, a shared normal and a fixed UV at the centre of a single
 * white texture, so colour comes only from the vertices. Callers take a vertex consumer from
 * buffer and pass it, with a pose, to beam or box. Vertex order sets each face's winding, and
 * every shape picks its order so the face looks along its normal.
 */
package mashup.client.power;

import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;

/**
 * 3D-примитивы для ручных рендеров. Текстура одна — сплошной белый квад, цвет задаётся
 * вершинами.
 */
public final class Beams {
    /**
     * Static helpers only, so no instances.
     */
    private Beams() {}

    /**
     * The only texture; every vertex samples its centre (0.5, 0.5), so the visible colour is the
     * rgb argument.
     */
    private static final class_2960 WHITE = class_2960.method_60655("minecraft", "textures/misc/white.png");

    public static class_4588 buffer(class_4597 buffers) {
        // beam and box write UVs that point into WHITE, so they expect a consumer from this layer.
        return buffers.getBuffer(class_1921.method_23578(WHITE));
    }

    /** Четырёхугольник по четырём вершинам с общей нормалью; UV берётся из центра текстуры. */
    private static void quad(class_4588 vc, class_4587.class_4665 pose, class_243 a, class_243 b, class_243 c, class_243 d, class_243 n, int rgb, int light) {
        // Splits 0xRRGGBB into channels and ignores any top byte; for example 0xE9953F gives
        // r=233, g=149, b=63, and alpha is always written as 255.
        int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, bl = rgb & 0xff;
        for (class_243 v : new class_243[] {a, b, c, d}) {
            // The vertices go out in the order a, b, c, d, which is the winding the caller chose.
            vc.method_56824(pose, (float) v.field_1352, (float) v.field_1351, (float) v.field_1350)
                    .method_1336(r, g, bl, 255)
                    .method_22913(0.5f, 0.5f)
                    .method_22922(class_4608.field_21444)
                    .method_60803(light)
                    .method_60831(pose, (float) n.field_1352, (float) n.field_1351, (float) n.field_1350);
        }
    }

    /**
     * Прямой брус между двумя точками: четырёхугольная призма, 4 боковые грани и 2 торца.
     */
    public static void beam(class_4588 vc, class_4587.class_4665 pose, class_243 from, class_243 to, double radius, int rgb, int light) {
        class_243 dir = to.method_1020(from);
        // A beam whose squared length is below 1e-12 is skipped, because normalising a zero vector
        // has no direction.
        if (dir.method_1027() < 1.0e-12) return;
        dir = dir.method_1029();
        // любой перпендикуляр: берём ось, не параллельную направлению
        class_243 ref = Math.abs(dir.field_1351) > 0.98 ? new class_243(1, 0, 0) : new class_243(0, 1, 0);
        // The cross product with ref is perpendicular to the beam; the 0.98 test swaps the
        // reference to X when the beam is nearly vertical, where a Y reference would give a
        // near-zero cross product.
        class_243 u = dir.method_1036(ref).method_1029();
        // With u this gives an orthonormal frame (dir, u, v) for the cross-section.
        class_243 v = dir.method_1036(u).method_1029();
        // Half the radius on each axis makes the square section radius wide, not twice that.
        class_243 uo = u.method_1021(radius / 2.0);
        class_243 vo = v.method_1021(radius / 2.0);
        // Start corners go +u+v, -u+v, -u-v, +u-v; the end corners below use the same order so
        // a[i] and b[i] form one edge along the beam.
        class_243[] a = {from.method_1019(uo).method_1019(vo), from.method_1020(uo).method_1019(vo), from.method_1020(uo).method_1020(vo), from.method_1019(uo).method_1020(vo)};
        class_243[] b = {to.method_1019(uo).method_1019(vo), to.method_1020(uo).method_1019(vo), to.method_1020(uo).method_1020(vo), to.method_1019(uo).method_1020(vo)};

        // 4 боковые грани: нормаль одна на грань
        class_243[] sideN = {v, u.method_22882(), v.method_22882(), u};
        // Side i joins corners i and i+1, whose shared offset gives the normal: v, then -u, -v and
        // u.
        for (int i = 0; i < 4; i++) {
            // j wraps so the fourth side closes corner 3 back to corner 0.
            int j = (i + 1) % 4;
            quad(vc, pose, a[i], a[j], b[j], b[i], sideN[i], rgb, light);
        }
        // крышки — нормаль вдоль оси, развёрнутая так, чтобы смотреть наружу
        quad(vc, pose, a[0], a[1], a[2], a[3], dir.method_22882(), rgb, light);
        // The end cap lists its corners in reverse so its winding faces +dir, opposite to the
        // start cap.
        quad(vc, pose, b[3], b[2], b[1], b[0], dir, rgb, light);
    }

    /**
     * Бокс по 6 граням с полуразмерами hx/hy/hz вокруг центра c.
     */
    public static void box(class_4588 vc, class_4587.class_4665 pose, class_243 c, double hx, double hy, double hz, int rgb, int light) {
        // Draws all six faces, one quad per face.
        boxFaces(vc, pose, c, hx, hy, hz, rgb, light);
    }

    private static void boxFaces(class_4588 vc, class_4587.class_4665 pose, class_243 c, double hx, double hy, double hz, int rgb, int light) {
        // One face per sign on each of the three axes.
        double[] ss = {-1, 1};
        for (int axis = 0; axis < 3; axis++) {
            for (double s : ss) {
                class_243 n = axis == 0 ? new class_243(s, 0, 0) : axis == 1 ? new class_243(0, s, 0) : new class_243(0, 0, s);
                // Face centre, pushed out by the half size along the normal; for example axis 1,
                // s=-1, c at the origin and hy=0.5 gives (0, -0.5, 0).
                class_243 fc = c.method_1031(n.field_1352 * hx, n.field_1351 * hy, n.field_1350 * hz);
                // p and q are the two in-plane half-extents: X faces span Y and Z, Y faces span X
                // and Z, Z faces span X and Y.
                class_243 p = axis == 0 ? new class_243(0, hy, 0) : new class_243(hx, 0, 0);
                class_243 q = axis == 2 ? new class_243(0, hy, 0) : new class_243(0, 0, hz);
                // Negative faces list the same corners in reverse order, so their winding flips
                // along with the normal.
                if (s > 0) quad(vc, pose, fc.method_1019(p).method_1019(q), fc.method_1020(p).method_1019(q), fc.method_1020(p).method_1020(q), fc.method_1019(p).method_1020(q), n, rgb, light);
                else quad(vc, pose, fc.method_1019(p).method_1020(q), fc.method_1020(p).method_1020(q), fc.method_1020(p).method_1019(q), fc.method_1019(p).method_1019(q), n, rgb, light);
            }
        }
    }
}
