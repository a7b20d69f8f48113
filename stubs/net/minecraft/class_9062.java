// Stand-in for Minecraft's net.minecraft.util.ItemActionResult (intermediary class_9062).
package net.minecraft;

public enum class_9062 {
    SUCCESS,
    CONSUME,
    /** PASS_TO_DEFAULT_BLOCK_INTERACTION: go on with the block's onUse. */
    field_47731;

    /** success(boolean swingHand) */
    public static class_9062 method_55644(boolean swingHand) { return swingHand ? SUCCESS : CONSUME; }

    public boolean isAccepted() { return this == SUCCESS || this == CONSUME; }

    /** toActionResult: the ActionResult this stands for (the pass kinds become PASS). */
    public class_1269 method_55645() {
        return switch (this) {
            case SUCCESS -> class_1269.field_5812;
            case CONSUME -> class_1269.field_21466;
            default -> class_1269.field_5811;
        };
    }
}
