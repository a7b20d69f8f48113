// Stand-in for Minecraft's net.minecraft.util.hit.HitResult (intermediary class_239).
package net.minecraft;

public abstract class class_239 {
    protected final class_243 pos;

    protected class_239(class_243 pos) {
        this.pos = pos;
    }

    /** getType */
    public abstract class_240 method_17783();

    /** getPos */
    public class_243 method_17784() { return pos; }

    /** Stand-in for HitResult.Type (intermediary class_239$class_240). */
    public enum class_240 {
        /** MISS */
        field_1333,
        /** BLOCK */
        field_1332,
        /** ENTITY */
        field_1331
    }
}
