// Stand-in for Minecraft's net.minecraft.client.render.VertexConsumerProvider (intermediary class_4597).
package net.minecraft;

import java.util.function.Function;

/** Hands out a vertex consumer per render layer. */
public interface class_4597 {
    /** getBuffer (the mod calls it by this plain name) */
    class_4588 getBuffer(class_1921 layer);

    /** VertexConsumerProvider.Immediate: buffers per layer until drawn. */
    class class_4598 implements class_4597 {
        private final Function<class_1921, class_4588> buffers;

        /**
         * Nothing is batched or drawn; the game's Immediate keeps buffers per layer and flushes
         * them with draw.
         */
        public class_4598(Function<class_1921, class_4588> buffers) {
            this.buffers = buffers;
        }

        @Override
        public class_4588 getBuffer(class_1921 layer) { return buffers.apply(layer); }
    }
}
