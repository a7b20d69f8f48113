// Stand-in for Minecraft's net.minecraft.client.render.item.ItemRenderer (intermediary class_918).
package net.minecraft;

/** Item models are not drawn in the world here: a render is counted (per item id) and nothing is emitted. */
public class class_918 {
    /** renderItem(ItemStack, ModelTransformationMode, light, overlay, MatrixStack, VertexConsumerProvider, World, seed) */
    public void method_23178(class_1799 stack, class_811 mode, int light, int overlay, class_4587 matrices,
                             class_4597 vertexConsumers, class_1937 world, int seed) {
        if (stack == null || stack.method_7960()) return;
        host.Frame.countItem(String.valueOf(class_7923.field_41178.method_10221(stack.method_7909())));
    }
}
