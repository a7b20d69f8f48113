/*
 * Runs the sink terminal screen. The server copies the world's sink progress and the block
 * entity's rate, standby flag and status into synced properties, refreshing them before each sync
 * pass. The client reads them back through the getters. Printing spends sink points on every
 * coupon currently affordable and gives those coupons to the clicking player.
 */
package mashup.gui;

import mashup.Progress;
import mashup.machine.MachineBlockEntity;
import mashup.machine.Sinks;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3915;
import net.minecraft.class_3917;
import net.minecraft.class_7923;

/** Sink terminal: shows the sink points, points until the next coupon, coupons printed
 *  and the sink rate, and prints coupons. Value counters ride synced properties
 *  (15-bit chunks); {@link #history()} reads the block entity directly.
 *  Button 1 = print, 2 = standby. */
public class SinkMenu extends class_1703 {
    public static final class_3917<SinkMenu> TYPE =
            new ExtendedScreenHandlerType<>((id, inv, pos) -> {
                class_2586 be = inv.field_7546.method_37908().method_8321(pos);
                return new SinkMenu(id, inv, (be instanceof MachineBlockEntity m) ? m : null);
            }, class_2338.field_48404);

    public static final int B_PRINT = 1, B_STANDBY = 2;
    private final MachineBlockEntity be;

    /** 45-bit counter as three 15-bit property parts. */
    private static final class Wide {
        /**
         * Example: 100000 splits into parts 1696, 3 and 0 (100000 & 0x7FFF, then 100000 >> 15),
         * and get() rebuilds 1696 | 3 << 15 = 100000. Negatives are stored as 0, and the three
         * parts cover values below 2^45.
         */
        final class_3915[] parts = new class_3915[] {
                class_3915.method_17403(), class_3915.method_17403(), class_3915.method_17403()};
        void set(long v) { v = Math.max(0, v);
            for (int i = 0; i < 3; i++) parts[i].method_17404((int) ((v >> (15 * i)) & 0x7FFF)); }
        long get() { long v = 0;
            for (int i = 0; i < 3; i++) v |= ((long) (parts[i].method_17407() & 0x7FFF)) << (15 * i);
            return v; }
    }
    private final Wide wPoints = new Wide(), wNext = new Wide();
    private final Wide wPrinted = new Wide(), wRate = new Wide();
    private final class_3915 pAfford = class_3915.method_17403(), pStandby = class_3915.method_17403(),
            pStatus = class_3915.method_17403();

    public SinkMenu(int id, class_1661 inv, MachineBlockEntity be) {
        super(TYPE, id);
        this.be = be;
        // Registration order fixes each property's sync index, and both sides build the menu
        // through this constructor, so the order has to stay the same.
        for (Wide w : new Wide[] {wPoints, wNext, wPrinted, wRate})
            for (class_3915 d : w.parts) method_17362(d);
        method_17362(pAfford); method_17362(pStandby); method_17362(pStatus);
        refresh();
    }

    private Progress progress() {
        // Returns null on the client, where the block entity's world is not a server world, and
        // also when there is no block entity.
        return (be != null && be.method_10997() instanceof class_3218 sw) ? Progress.get(sw) : null;
    }

    private void refresh() {
        Progress pr = progress();
        if (pr == null) return;            // client side: values arrive through the synced properties
        wPoints.set(pr.sinkPoints);
        wNext.set(Sinks.untilNext(pr.sinkPoints, pr.couponsPrinted));
        wPrinted.set(pr.couponsPrinted);
        pAfford.method_17404(Sinks.affordable(pr.sinkPoints, pr.couponsPrinted));
        wRate.set(be.sinkRate());
        pStandby.method_17404(be.standby() ? 1 : 0);
        pStatus.method_17404(be.status().ordinal());
    }

    @Override
    public void method_7623() { refresh(); super.method_7623(); }

    public int[] history() { return be == null ? new int[0] : be.sinkHistory(); }
    public long points() { return wPoints.get(); }
    public long untilNext() { return wNext.get(); }
    public int printed() { return (int) wPrinted.get(); }
    public int ratePerMin() { return (int) wRate.get(); }
    public int affordable() { return pAfford.method_17407(); }
    public boolean standby() { return pStandby.method_17407() == 1; }
    public int status() { return pStatus.method_17407(); }

    @Override
    public boolean method_7604(class_1657 player, int id) {
        if (be == null || be.method_11015() || player.method_37908().field_9236
                || !(player instanceof class_3222 sp)) return false;
        if (id == B_STANDBY) { be.setStandby(!be.standby()); return true; }
        if (id != B_PRINT) return false;
        Progress pr = progress();
        // n is how many coupons the current points cover. The cost adds couponCost for each coupon
        // number from couponsPrinted + 1 to couponsPrinted + n, so with 4 printed and n = 2 it
        // sums the costs of coupons 5 and 6.
        int n = Sinks.affordable(pr.sinkPoints, pr.couponsPrinted);
        if (n <= 0) return false;
        long cost = 0;
        for (int i = 1; i <= n; i++) cost += Sinks.couponCost(pr.couponsPrinted + i);
        pr.sinkPoints -= cost;
        pr.couponsPrinted += n;
        // Marks the progress state as changed so the new totals are saved.
        pr.method_80();
        class_1792 coupon = class_7923.field_41178.method_10223(
                class_2960.method_60654("satisfactory_tiers:ficsit_coupon"));
        // Coupons are handed over in stacks no larger than the coupon's max stack size.
        int left = n;   // stack-size-aware delivery
        while (left > 0) { int k = Math.min(left, coupon.method_7882());
            sp.method_31548().method_7398(new class_1799(coupon, k)); left -= k; }
        return true;
    }

    @Override public class_1799 method_7601(class_1657 player, int slot) { return class_1799.field_8037; }

    @Override
    public boolean method_7597(class_1657 player) {
        // Usable only while the block entity exists, is not removed, sits in the player's world
        // and is within 24 blocks of the player, measured from its centre.
        return be != null && !be.method_11015() && player.method_37908() == be.method_10997()
                && player.method_5707(class_243.method_24953(be.method_11016())) <= 24 * 24;
    }
}
