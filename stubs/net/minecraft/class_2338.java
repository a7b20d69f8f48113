// Stand-in for Minecraft's net.minecraft.util.math.BlockPos (intermediary class_2338).
package net.minecraft;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class class_2338 extends class_2382 {
    /** PACKET_CODEC: the position as one long (asLong). */
    public static final class_9139<class_2540, class_2338> field_48404 = class_9139.method_56438(
            (pos, buf) -> buf.method_10807(pos), buf -> buf.method_10811());

    // asLong packing: 26 bits x, 26 bits z, 12 bits y.
    private static final int XZ_BITS = 26, Y_BITS = 12;
    private static final long XZ_MASK = (1L << XZ_BITS) - 1, Y_MASK = (1L << Y_BITS) - 1;
    private static final int Z_SHIFT = Y_BITS, X_SHIFT = Y_BITS + XZ_BITS;

    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    /** ofFloored(Position) */
    public static class_2338 method_49638(class_2374 p) {
        return ofFloored(p.method_10216(), p.method_10214(), p.method_10215());
    }

    public static class_2338 ofFloored(double x, double y, double z) {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** asLong */
    public long method_10063() {
        return ((long) method_10263() & XZ_MASK) << X_SHIFT
                | ((long) method_10260() & XZ_MASK) << Z_SHIFT
                | ((long) method_10264() & Y_MASK);
    }

    /** fromLong */
    public static class_2338 method_10092(long packed) {
        int x = (int) (packed << (64 - X_SHIFT - XZ_BITS) >> (64 - XZ_BITS));
        int y = (int) (packed << (64 - Y_BITS) >> (64 - Y_BITS));
        int z = (int) (packed << (64 - Z_SHIFT - XZ_BITS) >> (64 - XZ_BITS));
        return new class_2338(x, y, z);
    }

    /** toImmutable */
    public class_2338 method_10062() { return this; }

    /** add(int, int, int) */
    public class_2338 method_10069(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this
                : new class_2338(method_10263() + dx, method_10264() + dy, method_10260() + dz);
    }

    /** add(Vec3i) */
    public class_2338 method_10081(class_2382 v) {
        return method_10069(v.method_10263(), v.method_10264(), v.method_10260());
    }

    /** subtract(Vec3i) */
    public class_2338 method_10059(class_2382 v) {
        return method_10069(-v.method_10263(), -v.method_10264(), -v.method_10260());
    }

    /** up() */
    public class_2338 method_10084() { return method_10069(0, 1, 0); }
    /** up(int) */
    public class_2338 method_10086(int n) { return method_10069(0, n, 0); }
    /** down() */
    public class_2338 method_10074() { return method_10069(0, -1, 0); }
    /** down(int) */
    public class_2338 method_10087(int n) { return method_10069(0, -n, 0); }

    /** offset(Direction) */
    public class_2338 method_10093(class_2350 d) {
        return method_10069(d.method_10148(), d.getOffsetY(), d.method_10165());
    }

    /** offset(Direction, int) */
    public class_2338 method_10079(class_2350 d, int n) {
        return method_10069(d.method_10148() * n, d.getOffsetY() * n, d.method_10165() * n);
    }

    /** iterate(BlockPos, BlockPos): every cell of the box between two corners, x fastest, then y, then z. */
    public static Iterable<class_2338> method_10097(class_2338 a, class_2338 b) {
        int x0 = Math.min(a.method_10263(), b.method_10263()), x1 = Math.max(a.method_10263(), b.method_10263());
        int y0 = Math.min(a.method_10264(), b.method_10264()), y1 = Math.max(a.method_10264(), b.method_10264());
        int z0 = Math.min(a.method_10260(), b.method_10260()), z1 = Math.max(a.method_10260(), b.method_10260());
        return () -> new Iterator<class_2338>() {
            int x = x0, y = y0, z = z0;
            boolean done = false;

            @Override
            public boolean hasNext() { return !done; }

            @Override
            public class_2338 next() {
                if (done) throw new NoSuchElementException();
                // A new position is made for each cell. Vanilla's iterate hands out one mutable
                // position that it reuses, so positions kept without toImmutable all change there
                // but stay distinct here.
                class_2338 pos = new class_2338(x, y, z);
                if (x < x1) x++;
                else {
                    x = x0;
                    if (y < y1) y++;
                    else {
                        y = y0;
                        if (z < z1) z++;
                        else done = true;
                    }
                }
                return pos;
            }
        };
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + method_10263() + ", y=" + method_10264() + ", z=" + method_10260() + "}";
    }
}
