// Stand-in for Minecraft's net.minecraft.util.hit.EntityHitResult (intermediary class_3966).
package net.minecraft;

public class class_3966 extends class_239 {
    /**
     * Holds no entity; the game's EntityHitResult keeps the entity that was hit.
     */
    public class_3966(class_243 pos) {
        super(pos);
    }

    @Override
    public class_240 method_17783() { return class_240.field_1331; }
}
