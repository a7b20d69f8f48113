// Stand-in for Minecraft's net.minecraft.client.render.block.entity.BlockEntityRendererFactories (intermediary class_5616).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_5616 {
    private static final Map<class_2591<?>, class_5614<?>> FACTORIES = new LinkedHashMap<>();

    /** register(BlockEntityType, BlockEntityRendererFactory) */
    public static <T extends class_2586> void method_32144(class_2591<? extends T> type, class_5614<T> factory) {
        FACTORIES.put(type, factory);
    }

    /** The registered factories by type (the host builds the renderers from them). */
    public static Map<class_2591<?>, class_5614<?>> getFactories() { return FACTORIES; }
}
