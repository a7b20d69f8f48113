// Stand-in for Minecraft's net.minecraft.client.render.block.BlockModelRenderer (intermediary class_778).
package net.minecraft;

/** Emits a baked model's quads into a vertex consumer (through VertexConsumer.quad) and counts the render. */
public class class_778 {
    /** render(MatrixStack.Entry, VertexConsumer, BlockState (may be null), BakedModel, r, g, b, light, overlay) */
    public void method_3367(class_4587.class_4665 entry, class_4588 consumer, class_2680 state, class_1087 model,
                            float red, float green, float blue, int light, int overlay) {
        host.Frame.countModel(model.getName());
        for (class_1087.Quad q : model.getQuads()) {
            consumer.quad(entry, q, red, green, blue, 1.0f, light, overlay);
        }
    }
}
