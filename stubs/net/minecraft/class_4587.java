// Stand-in for Minecraft's net.minecraft.client.util.math.MatrixStack (intermediary class_4587).
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** A stack of pose entries (position matrix + normal matrix); push copies the top. */
public class class_4587 {
    /** MatrixStack.Entry: one pose. */
    public static final class class_4665 {
        final Matrix4f position;
        final Matrix3f normal;

        class_4665(Matrix4f position, Matrix3f normal) {
            this.position = position;
            this.normal = normal;
        }

        /** getPositionMatrix */
        public Matrix4f method_23761() { return position; }

        public Matrix3f getNormalMatrix() { return normal; }

        public class_4665 copy() { return new class_4665(new Matrix4f(position), new Matrix3f(normal)); }
    }

    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        stack.addLast(new class_4665(new Matrix4f(), new Matrix3f()));
    }

    /** translate(double, double, double) */
    public void method_22904(double x, double y, double z) {
        method_46416((float) x, (float) y, (float) z);
    }

    /** translate(float, float, float) */
    public void method_46416(float x, float y, float z) {
        stack.getLast().position.translate(x, y, z);
    }

    /** scale: the normal matrix keeps only the signs/direction (scaled by 1/s and renormalised on use). */
    public void method_22905(float x, float y, float z) {
        class_4665 e = stack.getLast();
        e.position.scale(x, y, z);
        // Normals are always scaled by the inverse; the game's MatrixStack leaves them alone for a
        // uniform scale, apart from sign flips, which gives the same directions once normals are
        // renormalised.
        if (x != 0 && y != 0 && z != 0) e.normal.scale(1 / x, 1 / y, 1 / z);
    }

    /** multiply(Quaternionf) */
    public void method_22907(Quaternionf q) {
        class_4665 e = stack.getLast();
        e.position.rotate(q);
        e.normal.rotate(q);
    }

    /** push */
    public void method_22903() {
        stack.addLast(stack.getLast().copy());
    }

    /** pop */
    public void method_22909() {
        if (stack.size() <= 1) throw new IllegalStateException("MatrixStack: pop without push");
        stack.removeLast();
    }

    /** peek */
    public class_4665 method_23760() { return stack.getLast(); }

    /** True when every push has been popped. */
    public boolean isEmpty() { return stack.size() == 1; }
}
