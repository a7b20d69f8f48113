// Stand-in for Minecraft's net.minecraft.block.entity.LootableContainerBlockEntity (intermediary class_2621).
package net.minecraft;

/** A container block entity that could carry a loot table (the stand-in has no loot tables). */
public abstract class class_2621 extends class_2624 {
    protected class_2621(class_2591<?> type, class_2338 pos, class_2680 state) {
        super(type, pos, state);
    }
}
