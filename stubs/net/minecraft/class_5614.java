// Stand-in for Minecraft's net.minecraft.client.render.block.entity.BlockEntityRendererFactory (intermediary class_5614).
package net.minecraft;

@FunctionalInterface
public interface class_5614<T extends class_2586> {
    class_827<T> create(class_5615 ctx);

    /** BlockEntityRendererFactory.Context */
    class class_5615 {
        /**
         * Unlike the game's context, this one holds only the item renderer.
         */
        private final class_918 itemRenderer;

        public class_5615(class_918 itemRenderer) {
            this.itemRenderer = itemRenderer;
        }

        /** getItemRenderer */
        public class_918 method_43335() { return itemRenderer; }
    }
}
