/*
 * Builds the generator screen handler and opens it for a player. open sends the block position to
 * the client through getScreenOpeningData, and TYPE reads that position back to build the client
 * copy. Both sides build the same slot layout: fuel slot 0, then 27 main-inventory slots and 9
 * hotbar slots. On the server, generator readings are packed into pairs of synced properties; on
 * the client, prop unpacks them.
 */
package mashup.power;

import mashup.Tr;
import mashup.machine.MachineBlockEntity;
import mashup.machine.MachineControllerBlock;
import mashup.machine.MachineDef;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3913;
import net.minecraft.class_3919;
import net.minecraft.class_3917;

/**
 * GUI for generator machines: a fuel slot, the generator's synced status properties, and the
 * player inventory. On the server the fuel slot is backed by the machine's own input inventory,
 * so its contents are stored by the machine.
 */
public class BurnerMenu extends class_1703 {
    /**
     * Client-side factory. The position decoded with the block-position codec is the one
     * getScreenOpeningData sent, so both sides refer to the same machine.
     */
    public static final class_3917<BurnerMenu> TYPE = new ExtendedScreenHandlerType<>(
            (syncId, pinv, pos) -> new BurnerMenu(syncId, pinv, pos),
            class_2338.field_48404
    );

    public static final int W = 176;
    public static final int H = 166;

    /**
     * Pixel positions of the slots. Player inventory rows are 18 pixels apart, and the hotbar sits
     * 58 pixels below INV_Y.
     */
    public static final int FUEL_X = 80;
    public static final int FUEL_Y = 36;
    public static final int INV_X = 8;
    public static final int INV_Y = 84;

    /**
     * Logical indices into generatorInfo(). Each one takes two synced properties, so P_COUNT 9
     * gives 18 properties.
     */
    public static final int P_BURN_LEFT = 0;
    public static final int P_BURN_TOTAL = 1;
    public static final int P_OUT = 2;
    public static final int P_PROD = 3;
    public static final int P_DEMAND = 4;
    public static final int P_CAP = 5;
    public static final int P_NODES = 6;
    public static final int P_CONNECTED = 7;
    public static final int P_TRIPPED = 8;
    public static final int P_COUNT = 9;

    private final class_2338 pos;
    private final MachineBlockEntity be;
    private final class_3913 props;

    public BurnerMenu(int syncId, class_1661 pinv, class_2338 pos) {
        super(TYPE, syncId);
        this.pos = pos;
        // Null when the block entity at pos is missing or is not a machine, which makes the
        // constructor fall back to the client-style inventory and properties below.
        this.be = pinv.field_7546.method_37908().method_8321(pos) instanceof MachineBlockEntity m ? m : null;
        boolean server = be != null && !pinv.field_7546.method_37908().field_9236;
        // The client gets a throwaway one-slot inventory, whose contents arrive by slot sync from
        // the server.
        class_1263 fuel = server ? be.input() : new class_1277(1);

        // On the server each read goes to live generatorInfo(), which must return at least P_COUNT
        // entries. Writes are ignored because the values are computed. The client side holds the
        // synced copy.
        // A synced property is a 16-bit short, so each value travels as two 15-bit halves.
        this.props = server ? new class_3913() {
            // Even i takes the low 15 bits of entry i/2 and odd i takes the next 15 bits. For
            // 100000 that gives 1696 and 3, so values from 0 to 2^30-1 survive the trip.
            @Override public int method_17390(int i) { return (be.generatorInfo()[i / 2] >> (i % 2 * 15)) & 0x7FFF; }
            @Override public void method_17391(int i, int v) { }
            @Override public int method_17389() { return P_COUNT * 2; }
        } : new class_3919(P_COUNT * 2);
        method_17360(this.props);

        // The fuel slot is menu slot 0 and accepts only items that Fuel gives positive energy.
        method_7621(new class_1735(fuel, 0, FUEL_X, FUEL_Y) {
            @Override public boolean method_7680(class_1799 s) { return Fuel.isFuel(s.method_7909()); }
        });
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 9; c++) method_7621(new class_1735(pinv, c + r * 9 + 9, INV_X + c * 18, INV_Y + r * 18));
        }
        for (int c = 0; c < 9; c++) method_7621(new class_1735(pinv, c, INV_X + c * 18, INV_Y + 58));
    }

    /**
     * Joins the two halves back together: 1696 | 3 << 15 gives 100000 again.
     */
    public int prop(int i) { return props.method_17390(2 * i) | props.method_17390(2 * i + 1) << 15; }
    public class_2338 pos() { return pos; }

    /**
     * The menu stays open only while pos still holds a controller whose spec type is generator and
     * the player is within 10 blocks of its centre (squared distance 100).
     */
    @Override
    public boolean method_7597(class_1657 p) {
        class_2680 st = p.method_37908().method_8320(pos);
        return st.method_26204() instanceof MachineControllerBlock c
                && c.def().spec() != null && c.def().spec().type().equals("generator")
                && p.method_5649(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5) <= 100;
    }

    /**
     * Shift-click from the fuel slot moves the stack into player slots 1 to the end, filling from
     * the last slot first. From the inventory, only fuel moves, and it goes into slot 0. Returning
     * EMPTY stops the repeated move; otherwise a copy of the original stack is returned.
     */
    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1735 slot = field_7761.get(index);
        if (slot == null || !slot.method_7681()) return class_1799.field_8037;
        class_1799 cur = slot.method_7677();
        class_1799 out = cur.method_7972();
        if (index == 0) {
            if (!method_7616(cur, 1, field_7761.size(), true)) return class_1799.field_8037;
        } else {
            if (!Fuel.isFuel(cur.method_7909())) return class_1799.field_8037;
            if (!method_7616(cur, 0, 1, false)) return class_1799.field_8037;
        }
        // A source slot that was emptied is cleared; after a partial move the slot is only marked
        // changed.
        if (cur.method_7960()) slot.method_53512(class_1799.field_8037);
        else slot.method_7668();
        return out;
    }

    public static void open(class_3222 sp, class_2338 pos, MachineDef def) {
        sp.method_17355(new ExtendedScreenHandlerFactory<class_2338>() {
            @Override public class_2561 method_5476() { return Tr.t(def.displayName); }
            @Override public BurnerMenu createMenu(int syncId, class_1661 pinv, class_1657 p) { return new BurnerMenu(syncId, pinv, pos); }
            @Override public class_2338 getScreenOpeningData(class_3222 player) { return pos; }
        });
    }
}
