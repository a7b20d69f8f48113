// Stand-in for Minecraft's net.minecraft.client.render.VertexConsumer (intermediary class_4588).
package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Receives vertices: vertex(x,y,z) starts one, the other calls set its attributes. The six abstract
    methods are the whole sink; every other method routes through them. */
public interface class_4588 {
    /** vertex(float, float, float) */
    class_4588 method_22912(float x, float y, float z);

    /** color(int, int, int, int) */
    class_4588 method_1336(int red, int green, int blue, int alpha);

    /** texture(float, float) */
    class_4588 method_22913(float u, float v);

    /** overlay(int, int) */
    class_4588 method_60796(int u, int v);

    /** light(int, int) */
    class_4588 method_22921(int u, int v);

    /** normal(float, float, float) */
    class_4588 method_22914(float x, float y, float z);

    /** vertex(Matrix4f, float, float, float): position transformed by the matrix. */
    default class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        Vector3f v = matrix.transformPosition(x, y, z, new Vector3f());
        return method_22912(v.x, v.y, v.z);
    }

    /** vertex(MatrixStack.Entry, float, float, float) */
    default class_4588 method_56824(class_4587.class_4665 entry, float x, float y, float z) {
        return method_22918(entry.method_23761(), x, y, z);
    }

    /** normal(MatrixStack.Entry, float, float, float): normal turned by the entry's normal matrix. */
    default class_4588 method_60831(class_4587.class_4665 entry, float x, float y, float z) {
        Vector3f n = entry.getNormalMatrix().transform(x, y, z, new Vector3f());
        if (n.lengthSquared() > 0) n.normalize();
        return method_22914(n.x, n.y, n.z);
    }

    /** overlay(int): packed u | v << 16. */
    default class_4588 method_22922(int uv) {
        return method_60796(uv & 0xFFFF, uv >> 16 & 0xFFFF);
    }

    /** light(int): packed block | sky << 16. */
    default class_4588 method_60803(int uv) {
        return method_22921(uv & 0xFFFF, uv >> 16 & 0xFFFF);
    }

    /** color(int argb) */
    default class_4588 color(int argb) {
        return method_1336(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF, argb >>> 24);
    }

    /** One vertex with all its attributes, through the abstract methods. */
    default void vertex(float x, float y, float z, int argb, float u, float v, int overlay, int light,
                        float nx, float ny, float nz) {
        method_22912(x, y, z);
        color(argb);
        method_22913(u, v);
        method_22922(overlay);
        method_60803(light);
        method_22914(nx, ny, nz);
    }

    /** One baked quad under a pose, tinted by r/g/b (0..1) and alpha. */
    default void quad(class_4587.class_4665 entry, class_1087.Quad quad, float red, float green, float blue,
                      float alpha, int light, int overlay) {
        Vector3f n = entry.getNormalMatrix().transform(quad.nx(), quad.ny(), quad.nz(), new Vector3f());
        if (n.lengthSquared() > 0) n.normalize();
        int argb = (Math.round(alpha * 255) & 0xFF) << 24 | (Math.round(red * 255) & 0xFF) << 16
                | (Math.round(green * 255) & 0xFF) << 8 | Math.round(blue * 255) & 0xFF;
        for (int i = 0; i < 4; i++) {
            float[] p = quad.vertices()[i];
            Vector3f v = entry.method_23761().transformPosition(p[0], p[1], p[2], new Vector3f());
            vertex(v.x, v.y, v.z, argb, p[3], p[4], overlay, light, n.x, n.y, n.z);
        }
    }
}
