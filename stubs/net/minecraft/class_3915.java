// Stand-in for Minecraft's net.minecraft.screen.Property (intermediary class_3915).
package net.minecraft;

/** One synced int of a menu. */
public abstract class class_3915 {
    /** get */
    public abstract int method_17407();

    /** set */
    public abstract void method_17404(int value);

    /** create: a plain holder. */
    public static class_3915 method_17403() {
        // No last-value tracking here; the game's Property keeps one so hasChanged can tell menu
        // syncing what to resend.
        return new class_3915() {
            private int value;

            @Override
            public int method_17407() { return value; }

            @Override
            public void method_17404(int v) { value = v; }
        };
    }

    /** Host: the property reading and writing one index of a delegate. */
    public static class_3915 of(class_3913 delegate, int index) {
        return new class_3915() {
            @Override
            public int method_17407() { return delegate.method_17390(index); }

            @Override
            public void method_17404(int v) { delegate.method_17391(index, v); }
        };
    }
}
