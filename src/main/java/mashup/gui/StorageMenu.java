/*
 * Builds a container menu that shows a machine's 24-slot storage grid above the player's 27
 * inventory slots and 9 hotbar slots. TYPE rebuilds the menu from the block position sent with the
 * open request. On the server the grid is backed by the machine's buffer. Otherwise it is backed
 * by an empty inventory of the same size. Slots are added in a fixed order (grid, then inventory,
 * then hotbar), and the index checks in method_7601 rely on that order.
 */
package mashup.gui;

import mashup.machine.MachineBlockEntity;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_3917;

public class StorageMenu extends class_1703 {
    public static final class_3917<StorageMenu> TYPE =
            new ExtendedScreenHandlerType<StorageMenu, class_2338>((syncId, pinv, pos) -> {
                // Looks up whatever block entity sits at the sent position in the opening player's
                // world.
                class_2586 be = pinv.field_7546.method_37908().method_8321(pos);
                // Anything that is not a MachineBlockEntity becomes null, which makes the
                // constructor use the empty inventory and makes method_7597 return false.
                return new StorageMenu(syncId, pinv,
                        be instanceof MachineBlockEntity m ? m : null);
            }, class_2338.field_48404);

    public static final int COLS = 8, ROWS = 3, SLOTS = COLS * ROWS;
    // Экран 176x178: поле хранилища Y 24..78, три ряда инвентаря, хотбар.
    public static final int W = 176, H = 178;
    /**
     * Each slot is 18 px apart, so grid rows sit at y 24, 42 and 60, and columns run from x 16 to
     * 142.
     */
    public static final int GRID_X = 16, GRID_Y = 24;
    /**
     * Inventory rows land at y 98, 116 and 134, and the hotbar at y 156.
     */
    public static final int INV_X = 8, INV_Y = 98, HOTBAR_Y = 156;

    private final MachineBlockEntity be;
    private final class_1263 storage;   // на клиенте — dummy той же длины, значения придут пакетом

    public StorageMenu(int syncId, class_1661 pinv, MachineBlockEntity be) {
        super(TYPE, syncId);
        this.be = be;
        // True only when a machine was found and the world's field_9236 flag is false.
        boolean server = be != null && !pinv.field_7546.method_37908().field_9236;
        this.storage = server ? be.buffer() : new class_1277(SLOTS);

        // Storage index is c + r * COLS. For example, row 1, column 2 gives index 10 at x 52, y
        // 42. Menu slots 0 to 23 are the grid.
        for (int r = 0; r < ROWS; r++) for (int c = 0; c < COLS; c++)
            method_7621(new class_1735(storage, c + r * COLS, GRID_X + c * 18, GRID_Y + r * 18));

        // Player indices 9 to 35 become menu slots 24 to 50, and the hotbar indices 0 to 8 below
        // become menu slots 51 to 59.
        for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++)
            method_7621(new class_1735(pinv, c + r * 9 + 9, INV_X + c * 18, INV_Y + r * 18));
        for (int c = 0; c < 9; c++)
            method_7621(new class_1735(pinv, c, INV_X + c * 18, HOTBAR_Y));

        storage.method_5435(pinv.field_7546);
    }

    public MachineBlockEntity be() { return be; }

    /** Сколько ячеек хранилища занято. */
    public int used() {
        int n = 0;
        for (int i = 0; i < SLOTS; i++) if (!storage.method_5438(i).method_7960()) n++;
        return n;
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1735 slot = field_7761.get(index);
        if (slot == null || !slot.method_7681()) return class_1799.field_8037;
        class_1799 cur = slot.method_7677();
        // Keeps a copy of the stack as it was, because method_7616 shrinks cur in place.
        class_1799 out = cur.method_7972();
        // A grid slot moves into every player slot from 24 to the end. A player slot moves into
        // grid slots 0 to 23. If nothing could move, an empty stack is returned.
        if (index < SLOTS) {
            if (!method_7616(cur, SLOTS, field_7761.size(), true)) return class_1799.field_8037;
        } else if (!method_7616(cur, 0, SLOTS, false)) return class_1799.field_8037;
        // A drained source slot is set to the empty stack. A partly moved one is only marked
        // changed.
        if (cur.method_7960()) slot.method_53512(class_1799.field_8037); else slot.method_7668();
        return out;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // Stays valid while a machine exists, is not removed, and is in the player's world, with a
        // squared distance of at most 576, which is 24 blocks.
        return be != null && !be.method_11015() && player.method_37908() == be.method_10997()
                && player.method_5707(class_243.method_24953(be.method_11016())) <= 24 * 24;
    }
}
