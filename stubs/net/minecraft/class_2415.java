// Stand-in for Minecraft's net.minecraft.util.BlockMirror (intermediary class_2415).
package net.minecraft;

/**
 * Unlike Minecraft's BlockMirror, this stub has no NONE constant.
 */
public enum class_2415 {
    /** LEFT_RIGHT: flips along the Z axis (north <-> south) */
    field_11300,
    /** FRONT_BACK: flips along the X axis (east <-> west) */
    field_11301;

    /** getRotation(Direction): the turn that maps a facing onto its mirror image. */
    public class_2470 method_10345(class_2350 d) {
        class_2350.class_2351 axis = d.method_10166();
        boolean flips = (this == field_11300 && axis == class_2350.class_2351.field_11051)
                || (this == field_11301 && axis == class_2350.class_2351.field_11048);
        return flips ? class_2470.field_11464 : class_2470.field_11467;
    }
}
