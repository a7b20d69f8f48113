// Stand-in for Minecraft's net.minecraft.fluid.FluidState (intermediary class_3610).
package net.minecraft;

/** Plain: only which fluid fills the cell ("minecraft:empty" when none). */
public final class class_3610 {
    public static final class_3610 EMPTY = new class_3610("minecraft:empty");
    public static final class_3610 WATER = new class_3610("minecraft:water");

    private final String fluid;

    private class_3610(String fluid) {
        this.fluid = fluid;
    }

    public boolean method_15769() { return this == EMPTY; }

    public String getFluidId() { return fluid; }

    @Override
    public String toString() { return "FluidState{" + fluid + "}"; }
}
