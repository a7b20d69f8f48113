// Stand-in for Minecraft's net.minecraft.util.BlockRotation (intermediary class_2470).
package net.minecraft;

/**
 * Only NONE and CLOCKWISE_180 exist here; Minecraft also has both quarter turns.
 */
public enum class_2470 {
    /** NONE */
    field_11467(0),
    /** CLOCKWISE_180 */
    field_11464(2);

    private final int quarters;

    class_2470(int quarters) { this.quarters = quarters; }

    /** rotate(Direction): horizontal directions turn clockwise by the quarter turns; up/down stay. */
    public class_2350 method_10503(class_2350 d) {
        if (d.method_10166() == class_2350.class_2351.field_11052) return d;
        for (int i = 0; i < quarters; i++) d = d.method_10170();
        return d;
    }
}
