// Stand-in for Minecraft's net.minecraft.client.render.block.BlockRenderManager (intermediary class_776).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Block state models (a unit cube named after the state; no model files here) and the model renderer. */
public class class_776 {
    private final class_778 modelRenderer = new class_778();
    private final Map<class_2680, class_1087> models = new HashMap<>();

    /** getModelRenderer */
    public class_778 method_3350() { return modelRenderer; }

    /** getModel(BlockState) */
    public class_1087 method_3349(class_2680 state) {
        return models.computeIfAbsent(state, s -> class_1087.cube(String.valueOf(s)));
    }
}
