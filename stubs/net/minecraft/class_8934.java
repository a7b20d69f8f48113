// Stand-in for Minecraft's net.minecraft.inventory.LootableInventory (intermediary class_8934).
package net.minecraft;

public interface class_8934 extends class_1263 {
    /** getWorld */
    class_1937 method_10997();

    /** getPos */
    class_2338 method_11016();
}
