// Stand-in for Minecraft's net.minecraft.block.entity.LockableContainerBlockEntity (intermediary class_2624).
package net.minecraft;

/** A block entity holding an inventory that opens a menu. */
public abstract class class_2624 extends class_2586 implements class_1263, class_3908 {
    protected class_2624(class_2591<?> type, class_2338 pos, class_2680 state) {
        super(type, pos, state);
    }

    /** getHeldStacks */
    protected abstract class_2371<class_1799> method_11282();

    /** setHeldStacks */
    protected abstract void method_11281(class_2371<class_1799> stacks);

    /** getContainerName */
    protected abstract class_2561 method_17823();

    /** createScreenHandler */
    protected abstract class_1703 method_5465(int syncId, class_1661 playerInventory);

    /** getDisplayName */
    @Override
    public class_2561 method_5476() {
        return method_17823();
    }

    @Override
    public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
        // Minecraft returns null here when the container is locked against the player; this stub
        // always opens.
        return method_5465(syncId, playerInventory);
    }

    @Override
    public class_1799 method_5438(int slot) {
        return method_11282().get(slot);
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        method_11282().set(slot, stack);
        method_5431();
    }

    /** canPlayerUse: while the block entity is still in its world. */
    @Override
    public boolean method_5443(class_1657 player) {
        // Minecraft also requires the player to be within reach, but this stub ignores the player.
        return !method_11015() && field_11863 != null && field_11863.method_8321(field_11867) == this;
    }
}
