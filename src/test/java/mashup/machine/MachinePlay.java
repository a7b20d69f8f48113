/*
 * Drives machines as a player and a belt would. standAt and hold set the player up, and place and
 * open click with them. button and shiftClick act on the open menu, and insert and extract use
 * Fabric's sided item storage. place stands at the target's own x and z, so open, which stands at
 * the controller's, clicks from the same spot later. The player's current screen handler is shared
 * state: button, shiftClick and slotOf act on whatever menu the last open left.
 */
package mashup.machine;

import static mashup.Play.*;

import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import mashup.Play;
import mashup.power.PowerPayloads;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/** Test helper for area t3 (machines, menus, stations, power): x 5000..6000, z 0..1000, ground top y 63. */
public final class MachinePlay {
    private MachinePlay() {}

    /**
     * Gives the satisfactory_tiers id of a MachineDef, used both to give the item and to look up
     * the block.
     */
    public static String id(MachineDef d) {
        return "satisfactory_tiers:" + d.id;
    }

    /** Puts a block straight into the world (scene setup). */
    public static void set(class_2338 pos, String blockId) {
        // Looks the id up in the block registry and puts that block's default state at pos.
        world().method_8501(pos, ((class_2248) class_7923.field_41175.method_10223(class_2960.method_60654(blockId))).method_9564());
    }

    /** Stands the player 2 blocks south of (x, 64, z), looking north, with no screen open. */
    public static void standAt(int x, int z) {
        // Closing first keeps a menu from an earlier open out of the following clicks.
        closeScreen();
        Play.run("tp " + (x + .5) + " 64 " + (z + 2.5));
    }

    /** Gives the item and selects the hotbar slot that holds it. */
    public static void hold(String itemId) {
        Play.run("give " + itemId);
        class_1661 inv = Play.player().method_31548();
        // Only slots 0 to 8 are searched, the ones select can pick. If the item is not there, the
        // exception is thrown.
        for (int i = 0; i < 9; i++)
            if (inv.method_5438(i).method_31574(item(itemId))) { Play.run("select " + i); return; }
        throw new IllegalStateException(itemId + " is not in the hotbar");
    }

    /** The player places the item by hand on the ground top at (x, 63, z); returns (x, 64, z). */
    public static class_2338 place(String itemId, int x, int z) {
        standAt(x, z);
        hold(itemId);
        // Aims at the top centre of ground cell (x, 63, z), two blocks north of the player. For
        // (5000, 0) the player stands at 5000.5, 64, 2.5 and looks at 5000.5, 64, 0.5.
        Play.run("look " + (x + .5) + " 64 " + (z + .5), "use");
        return new class_2338(x, 64, z);
    }

    public static class_2338 place(MachineDef d, int x, int z) {
        return place(id(d), x, z);
    }

    /** Right click on the block at pos, from where the player stands. */
    public static void use(class_2338 pos) {
        closeScreen();
        look(pos);
        Play.run("use");
    }

    /** Right click on the controller at pos from the place the machine was put from; returns the open menu. */
    @SuppressWarnings("unchecked")
    public static <T extends class_1703> T open(class_2338 pos) {
        // Standing at the controller's x and z again reproduces the spot place used, so the click
        // reaches the controller.
        standAt(pos.method_10263(), pos.method_10260());
        use(pos);
        // The cast is unchecked: a caller that expects the wrong menu type gets a
        // ClassCastException where it stores the result.
        return (T) Play.player().currentScreenHandler;
    }

    public static MachineBlockEntity be(class_2338 pos) {
        return (MachineBlockEntity) world().method_8321(pos);
    }

    /** A button press on the open menu as the server gets it. */
    public static boolean button(int id) {
        return Play.player().currentScreenHandler.method_7604(Play.player(), id);
    }

    /** Shift-click on a menu slot. */
    public static void shiftClick(int slot) {
        Play.player().currentScreenHandler.onSlotClick(slot, 0, class_1703.ActionType.QUICK_MOVE, Play.player());
    }

    /** Menu index of the first slot holding that item, or -1. */
    public static int slotOf(String itemId) {
        var slots = Play.player().currentScreenHandler.field_7761;
        for (int i = 0; i < slots.size(); i++) if (slots.get(i).method_7677().method_31574(item(itemId))) return i;
        return -1;
    }

    /** The wire tool's C2S line payload between two clicked blocks, with cable in the inventory. */
    public static void wire(class_2338 a, class_2338 b) {
        // Each call gives 4 cables. The tests count what is left afterwards to see what a line
        // spent or returned.
        Play.run("give satisfactory_tiers:cable 4");
        send(new PowerPayloads.Line(a, b));
    }

    /** A belt's hand-off into the block at pos from that side, in one committed transaction; -1 without a port. */
    public static long insert(class_2338 pos, class_2350 side, String itemId, int n) {
        // -1 means no storage on that side, which the tests tell apart from 0, a port that
        // refused.
        Storage<ItemVariant> s = ItemStorage.SIDED.find(world(), pos, side);
        if (s == null) return -1;
        try (Transaction t = Transaction.openOuter()) {
            long in = s.insert(ItemVariant.of(item(itemId)), n, t);
            // The commit keeps the insert. Closing the transaction without it would roll the
            // insert back.
            t.commit();
            return in;
        }
    }

    /** A belt's pull out of the block at pos from that side, in one committed transaction; -1 without a port. */
    public static long extract(class_2338 pos, class_2350 side, String itemId, int n) {
        Storage<ItemVariant> s = ItemStorage.SIDED.find(world(), pos, side);
        if (s == null) return -1;
        try (Transaction t = Transaction.openOuter()) {
            long out = s.extract(ItemVariant.of(item(itemId)), n, t);
            t.commit();
            return out;
        }
    }
}
