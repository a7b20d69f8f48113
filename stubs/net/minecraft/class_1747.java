// Stand-in for Minecraft's net.minecraft.item.BlockItem (intermediary class_1747).
package net.minecraft;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
        this.block = block;
    }

    public class_2248 getBlock() {
        return block;
    }

    /** useOnBlock: place the block. */
    @Override
    public class_1269 method_7884(class_1838 context) {
        return method_7712(new class_1750(context));
    }

    /** place */
    public class_1269 method_7712(class_1750 context) {
        if (!context.canPlace()) return class_1269.field_5814;
        class_2680 state = getPlacementState(context);
        if (state == null) return class_1269.field_5814;
        class_1937 world = context.method_8045();
        class_2338 pos = context.method_8037();
        class_1657 player = context.method_8036();
        class_1799 stack = context.getStack();
        if (!world.method_8652(pos, state, 11)) return class_1269.field_5814;
        class_2680 placed = world.method_8320(pos);
        if (placed.method_27852(state.method_26204())) {
            placed.method_26204().method_9567(world, pos, placed, player, stack);
        }
        if (player == null || !player.method_7337()) stack.method_7934(1);
        return class_1269.method_29236(world.field_9236);
    }

    /** The block's placement state, or null when it refuses. */
    protected class_2680 getPlacementState(class_1750 context) {
        // The block's state is returned unchecked; Minecraft's BlockItem also gives null unless
        // the state can stand at that spot and no entity is in the way.
        return block.method_9605(context);
    }

    @Override
    public String getTranslationKey() {
        class_2960 id = class_7923.field_41175.method_10221(block);
        return id == null ? "block.unregistered" : "block." + id.method_12836() + "." + id.method_12832();
    }
}
