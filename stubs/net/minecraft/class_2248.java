// Stand-in for Minecraft's net.minecraft.block.Block (intermediary class_2248).
package net.minecraft;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;

public class class_2248 extends class_4970 implements class_1935 {
    public static final MapCodec<class_2248> CODEC = method_54094(class_2248::new);

    private class_2680 defaultState;

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
        class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>(this);
        method_9515(builder);
        method_9590(builder.build(class_2680::new).getDefaultState());
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }

    /** appendProperties */
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
    }

    /** getDefaultState */
    public final class_2680 method_9564() {
        return defaultState;
    }

    /** setDefaultState */
    protected final void method_9590(class_2680 state) {
        this.defaultState = state;
    }

    /** asItem: the block item registered for this block, else air. */
    @Override
    public class_1792 method_8389() {
        return class_1792.BLOCK_ITEMS.getOrDefault(this, class_1802.AIR);
    }

    /** getPlacementState; null cancels the placement. */
    public class_2680 method_9605(class_1750 context) {
        return method_9564();
    }

    /** onPlaced: after an item placed this block. */
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 stack) {
    }

    /** onBreak: a player is about to break the block; returns the state that is broken. */
    public class_2680 method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) {
        // Only hands back the state. Vanilla also spawns break particles and emits a block-destroy
        // game event here.
        return state;
    }

    /** getPickStack */
    public class_1799 method_9574(class_4538 world, class_2338 pos, class_2680 state) {
        return new class_1799(this);
    }

    /** getDroppedStacks: plain loot, the block's own item; nothing for air or dropsNothing blocks. */
    public static List<class_1799> method_9609(class_2680 state, class_3218 world, class_2338 pos,
                                               class_2586 blockEntity, class_1297 entity, class_1799 tool) {
        List<class_1799> out = new ArrayList<>();
        class_2248 block = state.method_26204();
        // No loot table is read: a non-air block without dropsNothing drops one of its own item.
        // Vanilla rolls the block's loot table instead, so stone gives cobblestone there.
        if (state.method_26215() || block.settings.dropsNothing) return out;
        class_1799 stack = new class_1799(block.method_8389());
        if (!stack.method_7960()) out.add(stack);
        return out;
    }

    /** createCuboidShape: coordinates in 1/16 of a block. */
    public static class_265 method_9541(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return class_259.cuboid(minX / 16.0, minY / 16.0, minZ / 16.0, maxX / 16.0, maxY / 16.0, maxZ / 16.0);
    }

    @Override
    public String toString() {
        return "Block{" + class_7923.field_41175.method_10221(this) + "}";
    }
}
