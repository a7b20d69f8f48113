// Stand-in for Minecraft's net.minecraft.client.render.block.entity.BlockEntityRenderer (intermediary class_827).
package net.minecraft;

public interface class_827<T extends class_2586> {
    /** render(BlockEntity, tickDelta, MatrixStack, VertexConsumerProvider, light, overlay) */
    void method_3569(T entity, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay);

    /** rendersOutsideBoundingBox: true skips the view culling of the block's own cell. */
    default boolean method_3563(T entity) { return false; }

    /** getRenderDistance in blocks */
    default int method_33893() { return 64; }

    /** isInRenderDistance(BlockEntity, camera pos): block centre within getRenderDistance. */
    default boolean method_33892(T entity, class_243 pos) {
        double d = method_33893();
        return class_243.method_24953(entity.method_11016()).method_1025(pos) < d * d;
    }
}
