// Stand-in for Minecraft's net.minecraft.util.ItemScatterer (intermediary class_1264).
package net.minecraft;

/** Drops stacks into the world as item entities (kept by the world through dropStack). */
public class class_1264 {
    /** spawn(world, pos, inventory): drops every slot's stack; the slots' stacks end up empty. */
    public static void method_5451(class_1937 world, class_2338 pos, class_1263 inventory) {
        for (int i = 0; i < inventory.method_5439(); i++) {
            method_5449(world, pos.method_10263(), pos.method_10264(), pos.method_10260(), inventory.method_5438(i));
        }
    }

    /** spawn(world, x, y, z, stack): the whole stack is taken off the given one. */
    public static void method_5449(class_1937 world, double x, double y, double z, class_1799 stack) {
        if (stack.method_7960()) return;
        // Drops the stack whole at the exact point; Minecraft splits it into random pieces with
        // random offsets.
        world.dropStack(x, y, z, stack.method_7971(stack.method_7947()));
    }
}
