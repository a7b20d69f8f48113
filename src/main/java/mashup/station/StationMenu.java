/*
 * Runs the server-side workstation menu for a formed machine controller and gives the client only
 * what it needs to draw it. On the server, two property slots compute the player's recipe-unlock
 * bitmask afresh on each read and split it into 16-bit halves, and the client joins them again in
 * unlocked. open gives the player a factory that builds the server menu and sends a Data record,
 * from which TYPE builds the matching client menu. A craft request by recipe id checks side,
 * range, station, unlock, cooldown and every input before it takes the inputs and hands over the
 * output.
 */
package mashup.station;

import java.util.UUID;

import mashup.Progress;
import mashup.Sheets;
import mashup.Tr;
import mashup.machine.MachineControllerBlock;
import mashup.machine.MachineDef;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3915;
import net.minecraft.class_3917;
import net.minecraft.class_7923;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Generic workstation GUI. Gating, validation and the actual craft happen here (server side),
 * so the client just displays and clicks.
 */
public class StationMenu extends class_1703 {
    /**
     * Builds the client copy from the decoded Data, so both sides share one constructor; on the
     * client the player is not a server player, so the mask properties start as plain
     * placeholders.
     */
    public static final class_3917<StationMenu> TYPE = new ExtendedScreenHandlerType<>(
            (syncId, inv, data) -> new StationMenu(syncId, inv, data.pos(), data.station()), Data.CODEC);

    /**
     * The codec writes the position first and then the station string, and it reads them back in
     * that order.
     */
    public record Data(class_2338 pos, String station) {
        public static final class_9139<class_9129, Data> CODEC = class_9139.method_56435(
                class_2338.field_48404, Data::pos, class_9135.field_48554, Data::station, Data::new);
    }

    /**
     * Three panels side by side: with two gaps the total width is 150 + 160 + 176 + 2 * 4 = 494.
     */
    public static final int LEFT_W = 150, MID_W = 160, GAP = 4, RIGHT_W = 176;
    public static final int W = LEFT_W + MID_W + RIGHT_W + 2 * GAP, H = 252;
    /**
     * The inventory grid sits in the right panel: 150 + 160 + 8 + 7 = 325 pixels from the left
     * edge.
     */
    public static final int GRID_X = LEFT_W + MID_W + 2 * GAP + 7, GRID_Y = 96;

    private final class_2338 pos;
    private final String station;
    /** The unlock mask's low and high 16 bits: a synced value travels as a 16-bit short. */
    private final class_3915 unlockedMask, unlockedMaskHi;
    /**
     * Starts far in the past so the first craft in a menu sees a gap of at least 1000 ticks once
     * world time is non-negative; it is per menu, so it resets each time the menu is opened.
     */
    private long lastCraft = -1000;

    public StationMenu(int syncId, class_1661 inv, class_2338 pos, String station) {
        super(TYPE, syncId);
        this.pos = pos;
        this.station = station;
        // The server's properties derive their value live from progress, so their setters do
        // nothing.
        if (inv.field_7546 instanceof class_3222 sp) {
            unlockedMask = new class_3915() {
                // For a mask of 0x10003 this half sends 0x0003, and the high half sends 0x1.
                @Override public int method_17407() { return maskFor(sp) & 0xFFFF; }
                @Override public void method_17404(int v) { }
            };
            unlockedMaskHi = new class_3915() {
                @Override public int method_17407() { return maskFor(sp) >>> 16; }
                @Override public void method_17404(int v) { }
            };
        } else {
            unlockedMask = class_3915.method_17403(); // client-side placeholder; synced below
            unlockedMaskHi = class_3915.method_17403();
        }
        // Registering the properties is what sends the mask to the client screen.
        method_17362(unlockedMask);
        method_17362(unlockedMaskHi);
        // Slots 9–35 form the three main rows; the hotbar, slots 0–8, goes 58 pixels below the
        // grid top, which is three 18-pixel rows plus a 4-pixel gap.
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++) method_7621(new class_1735(inv, c + r * 9 + 9, GRID_X + c * 18, GRID_Y + r * 18));
        for (int c = 0; c < 9; c++) method_7621(new class_1735(inv, c, GRID_X + c * 18, GRID_Y + 58));
    }

    public String station() { return station; }
    public class_2338 pos() { return pos; }

    /** Server-side: bitmask of bench-recipe indices this player has unlocked. */
    public static int maskFor(class_3222 sp) {
        Progress pr = Progress.get(sp.method_51469());
        UUID id = sp.method_5667();
        int m = 0;
        for (Sheets.BenchRecipe r : mashup.Sheets.BENCH)
            if (pr.benchUnlocked(id, r)) m |= 1 << r.index();
        return m;
    }

    /** Client-side: is recipe {@code i} unlocked? Reads the synced mask. */
    public boolean unlocked(int i) {
        // Each half arrives as a sign-extended short.
        int mask = (unlockedMask.method_17407() & 0xFFFF) | (unlockedMaskHi.method_17407() & 0xFFFF) << 16;
        // With a mask of 0b101, i = 2 gives bit 1 and i = 1 gives bit 0; indices outside 0–30 are
        // always reported as locked.
        return i >= 0 && i < 31 && ((mask >> i) & 1) != 0;
    }

    /**
     * Returns an empty stack, so shift-clicking moves nothing.
     */
    @Override public class_1799 method_7601(class_1657 p, int i) { return class_1799.field_8037; }

    /**
     * The menu stays open only while pos still holds a formed controller for this same station and
     * the player is within a squared distance of 100, which is 10 blocks, of the block's centre.
     */
    @Override
    public boolean method_7597(class_1657 p) {
        class_2680 st = p.method_37908().method_8320(pos);
        return st.method_26204() instanceof MachineControllerBlock mc && station.equals(mc.def().station)
                && st.method_11654(MachineControllerBlock.FORMED) && p.method_5649(pos.method_10263() + .5, pos.method_10264() + .5, pos.method_10260() + .5) <= 100;
    }

    public static void open(class_3222 sp, class_2338 pos, MachineDef def) {
        sp.method_17355(new ExtendedScreenHandlerFactory<Data>() {
            @Override public class_2561 method_5476() { return Tr.t(def.displayName); }
            @Override public StationMenu createMenu(int syncId, class_1661 inv, class_1657 p) {
                return new StationMenu(syncId, inv, pos, def.station);
            }
            @Override public Data getScreenOpeningData(class_3222 p) { return new Data(pos, def.station); }
        });
    }

    // ---------- server: craft ----------
    private static class_1792 item(String id) {
        // Looks up the item by its registry id string.
        return class_7923.field_41178.method_10223(class_2960.method_60654(id));
    }

    /**
     * Each check returns false before anything changes, so a rejected request leaves the inventory
     * untouched; the cooldown is 80% of the recipe time in ticks, at least 3, so a 5-second recipe
     * needs 5 * 20 * 0.8 = 80 ticks between crafts.
     */
    @Override
    public boolean method_7604(class_1657 player, int id) {
        if (player.method_37908().field_9236 || !(player instanceof class_3222 sp)) return false;
        if (id < 0 || id >= mashup.Sheets.BENCH.size()) return false;
        mashup.Sheets.BenchRecipe r = mashup.Sheets.BENCH.get(id);
        if (!r.station().equals(station) || !Progress.get(sp.method_51469()).benchUnlocked(sp.method_5667(), r)) return false;
        long now = sp.method_51469().method_8510();
        if (now - lastCraft < Math.max(3, (long) (r.seconds() * 20.0 * 0.8))) return false; // anti-spam
        for (mashup.Sheets.Req in : r.inputs())
            if (mashup.Sheets.countIn(sp.method_31548(), in.item()) < in.count()) return false;
        for (mashup.Sheets.Req in : r.inputs()) mashup.Sheets.takeFrom(sp.method_31548(), in.item(), in.count());
        sp.method_31548().method_7398(new class_1799(item(r.output().item()), r.output().count()));
        lastCraft = now;
        return true;
    }

    /**
     * Walks the slots in order and takes from each matching stack until count reaches zero; asking
     * for 10 with stacks of 4 and 16 takes 4 from the first and 6 from the second.
     */
    private static void take(class_3222 sp, class_1792 it, int count) {
        for (int i = 0; i < sp.method_31548().method_5439() && count > 0; i++) {
            class_1799 st = sp.method_31548().method_5438(i);
            if (st.method_31574(it)) { int k = Math.min(count, st.method_7947()); st.method_7934(k); count -= k; }
        }
    }
}
