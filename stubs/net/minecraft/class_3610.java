// Stand-in for Minecraft's net.minecraft.fluid.FluidState (intermediary class_3610).
package net.minecraft;

/** Plain: no fluids here, every cell holds EMPTY. */
public final class class_3610 {
    /**
     * The sole instance, unlike Minecraft's per-fluid states.
     */
    public static final class_3610 EMPTY = new class_3610();

    /** isEmpty */
    public boolean method_15769() { return this == EMPTY; }
}
