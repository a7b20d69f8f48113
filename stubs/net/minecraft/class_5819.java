// Stand-in for Minecraft's net.minecraft.util.math.random.Random (intermediary class_5819).
package net.minecraft;

public interface class_5819 {
    /** nextInt(int bound) */
    int method_43048(int bound);
    /** nextBoolean */
    boolean method_43056();
    /** nextFloat */
    float method_43057();
    /** nextDouble */
    double method_43058();

    /** A random backed by java.util.Random with this seed. */
    static class_5819 create(long seed) {
        java.util.Random r = new java.util.Random(seed);
        return new class_5819() {
            @Override public int method_43048(int bound) { return r.nextInt(bound); }
            @Override public boolean method_43056() { return r.nextBoolean(); }
            @Override public float method_43057() { return r.nextFloat(); }
            @Override public double method_43058() { return r.nextDouble(); }
        };
    }
}
