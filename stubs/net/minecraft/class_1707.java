// Stand-in for Minecraft's net.minecraft.screen.GenericContainerScreenHandler (intermediary class_1707).
package net.minecraft;

/** Chest-like menu: rows x 9 container slots, then the 27 main and 9 hotbar player slots. */
public class class_1707 extends class_1703 {
    private final class_1263 inventory;
    private final int rows;

    public class_1707(class_3917<?> type, int syncId, class_1661 playerInventory, class_1263 inventory, int rows) {
        super(type, syncId);
        this.inventory = inventory;
        this.rows = rows;
        inventory.method_5435(playerInventory.field_7546);
        // Minecraft first checks that the inventory has at least rows × 9 slots and throws when it
        // has fewer; this stub makes no such check.
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < 9; c++) method_7621(new class_1735(inventory, c + r * 9, 8 + c * 18, 18 + r * 18));
        int invY = 18 + rows * 18 + 13;
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++) method_7621(new class_1735(playerInventory, c + r * 9 + 9, 8 + c * 18, invY + r * 18));
        for (int c = 0; c < 9; c++) method_7621(new class_1735(playerInventory, c, 8 + c * 18, invY + 58));
    }

    /** createGeneric9x3 */
    public static class_1707 method_19245(int syncId, class_1661 playerInventory, class_1263 inventory) {
        return new class_1707(class_3917.GENERIC_9X3, syncId, playerInventory, inventory, 3);
    }

    public int getRows() { return rows; }

    /** The inventory agrees and, for a block entity, it is still there within 8 blocks of the eyes. */
    @Override
    public boolean method_7597(class_1657 player) {
        if (!inventory.method_5443(player)) return false;
        if (!(inventory instanceof class_2586 be)) return true;
        return !be.method_11015() && be.method_10997() == player.method_37908()
                && player.method_33571().method_1025(class_243.method_24953(be.method_11016())) <= 64;
    }

    /** Container to player (from the end), player to container. */
    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1735 slot = field_7761.get(index);
        if (!slot.method_7681()) return class_1799.field_8037;
        class_1799 stack = slot.method_7677();
        class_1799 out = stack.method_7972();
        int containerSlots = rows * 9;
        if (index < containerSlots) {
            if (!method_7616(stack, containerSlots, field_7761.size(), true)) return class_1799.field_8037;
        } else if (!method_7616(stack, 0, containerSlots, false)) {
            return class_1799.field_8037;
        }
        if (stack.method_7960()) slot.method_53512(class_1799.field_8037); else slot.method_7668();
        return out;
    }

    @Override
    public void onClosed(class_1657 player) {
        super.onClosed(player);
        inventory.method_5432(player);
    }
}
