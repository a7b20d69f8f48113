// Stand-in for Minecraft's net.minecraft.nbt.NbtDouble (intermediary class_2489).
package net.minecraft;

public class class_2489 extends class_2514 {
    private final double value;

    private class_2489(double value) { this.value = value; }

    /**
     * Always builds a new object here, unlike Minecraft's NbtDouble.of, which returns a shared
     * instance for 0.0.
     */
    public static class_2489 of(double value) { return new class_2489(value); }

    @Override
    public Number numberValue() { return value; }

    @Override
    public byte getType() { return DOUBLE_TYPE; }

    @Override
    public String toString() { return value + "d"; }
}
