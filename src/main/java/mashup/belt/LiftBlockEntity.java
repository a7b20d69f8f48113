/*
 * Keeps the items riding a conveyor lift column and moves them each tick from the bottom cell
 * toward the top cell. Items enter in two ways: through a one-slot intake on the back side, or by
 * pulling one item at a time from a container behind the lift. Both paths add a slot at progress 0
 * and re-sort the list highest-first. Clients only run advance, so they move items locally. The
 * server also takes in items, hands the front item to a belt or container at the top, saves, and
 * sends block updates.
 */
package mashup.belt;

import java.util.ArrayList;
import java.util.List;

import mashup.MashupMod;
import mashup.build.Spill;

import net.fabricmc.fabric.api.transfer.v1.item.InventoryStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageUtil;
import net.fabricmc.fabric.api.transfer.v1.storage.base.FilteringStorage;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.class_1277;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

/**
 * Conveyor lift: carries items up a column and hands them off at the top
 * to a belt in front of the top cell or to a container there.
 */
public class LiftBlockEntity extends class_2586 {

    /** Distance between items in blocks. */
    public static final float SPACING = 0.5f;
    /**
     * Tolerance so float drift does not make items almost exactly SPACING apart count as
     * overlapping, or make a front item just short of the top count as not arrived.
     */
    private static final float EPS = 1e-4f;

    public static class Slot {
        public final class_1799 stack;
        /** Progress up the shaft in blocks from the bottom. */
        public float progress;
        public float prev;

        Slot(class_1799 stack, float progress) {
            this.stack = stack;
            this.progress = progress;
            this.prev = progress;
        }
    }

    /**
     * Sorted by progress descending after each insert and each load, so index 0 is the front item
     * nearest the top, and each later slot is limited by the slot before it.
     */
    public final List<Slot> items = new ArrayList<>();

    /** Total column height in blocks (2..24). */
    private int height = 2;

    /**
     * One-slot intake with a stack limit of 1, so outside inserts place a single item at a time;
     * the constructor's listener marks the entity dirty on each change.
     */
    private final class_1277 intake = new class_1277(1) {
        @Override
        public int method_5444() {
            return 1;
        }
    };
    private final Storage<ItemVariant> intakeStorage =
            FilteringStorage.insertOnlyOf(InventoryStorage.of(intake, null));

    public LiftBlockEntity(class_2338 pos, class_2680 state) {
        super(MashupMod.LIFT_BE, pos, state);
        intake.method_5489(c -> method_5431());
    }

    public int height() {
        return height;
    }

    /** Set by the placer after building the column. */
    public void setHeight(int h) {
        height = Math.max(Lifts.MIN, Math.min(Lifts.MAX, h));
        changed();
    }

    public class_2350 facing() {
        return method_11010().method_11654(LiftBlock.FACING);
    }

    /** Facing of the top part; may differ from the bottom. */
    public class_2350 topFacing() {
        if (field_11863 != null && field_11863.method_8320(top()).method_26204() instanceof LiftBlock) {
            return field_11863.method_8320(top()).method_11654(LiftBlock.FACING);
        }
        return facing();
    }

    public LiftBlock lift() {
        return (LiftBlock) method_11010().method_26204();
    }

    /**
     * Travel distance from the bottom cell to the top cell: height 2 gives 1 block, height 24
     * gives 23.
     */
    public float length() {
        return height - 1;
    }

    /** The top column cell, where the output exit is. */
    public class_2338 top() {
        return field_11867.method_10086(height - 1);
    }

    /** Only the side behind the lift accepts items. */
    public Storage<ItemVariant> intake(class_2350 side) {
        // Only the face opposite facing() gets storage; every other side gets null.
        return side == facing().method_10153() ? intakeStorage : null;
    }

    public boolean hasRoomAt(float at) {
        // An item closer than almost one SPACING blocks the spot: with an item at 0.3, asking at 0
        // gives 0.3 < 0.4999, so there is no room.
        for (Slot s : items) if (Math.abs(s.progress - at) < SPACING - EPS) return false;
        return true;
    }

    private void changed() {
        method_5431();
        // On the server, flag 2 sends a block update so clients refetch the entity data, item list
        // included; on the client only the dirty mark is set.
        if (field_11863 != null && !field_11863.field_9236) {
            field_11863.method_8413(field_11867, method_11010(), method_11010(), 2);
        }
    }

    private void advance() {
        if (items.isEmpty()) return;
        float len = length();
        float speed = lift().speed();
        for (int i = 0; i < items.size(); i++) {
            Slot s = items.get(i);
            s.prev = s.progress;
            float limit = i == 0 ? len : items.get(i - 1).progress - SPACING;
            // The front item stops at the top, and each other item stops SPACING behind the item
            // ahead; max keeps an item from moving backward when that limit is below it. With
            // speed 0.1 and length 1, a front item at 1.0 stays; the next item at 0.6 has limit
            // 0.5, so min(0.7, 0.6) leaves it at 0.6.
            s.progress = Math.min(s.progress + speed, Math.max(limit, s.progress));
        }
    }

    // ---- Ticking ----

    public static void clientTick(class_1937 level, class_2338 pos, class_2680 state, LiftBlockEntity be) {
        be.advance();
    }

    /**
     * Ticks left before the next pull attempt; not saved, so it starts again at 0 after loading.
     */
    private int pullCooldown;

    private void pullFromBehind(class_1937 level) {
        if (pullCooldown > 0) { pullCooldown--; return; }
        if (!intake.method_5442() || !hasRoomAt(0)) return;
        class_2338 back = field_11867.method_10093(facing().method_10153());
        // A belt behind the lift is not pulled from; the check runs again after 20 ticks.
        if (level.method_8321(back) instanceof BeltBlockEntity) { pullCooldown = 20; return; }
        Storage<ItemVariant> src = ItemStorage.SIDED.find(level, back, facing());
        if (src == null) { pullCooldown = 20; return; }
        try (Transaction tx = Transaction.openOuter()) {
            ItemVariant v = StorageUtil.findExtractableResource(src, r -> true, tx);
            // Returning without commit closes the transaction and rolls back any extraction; an
            // empty or refusing source waits 10 ticks.
            if (v == null || src.extract(v, 1, tx) != 1) { pullCooldown = 10; return; }
            items.add(new Slot(v.toStack(1), 0));
            items.sort((a, b) -> Float.compare(b.progress, a.progress));
            tx.commit();
        }
        // The cooldown set below uses integer division: tier 1 waits 10 ticks, tier 3 waits 3, and
        // tier 5 or more hits the floor of 2.
        changed();
        // Higher tiers pull more often.
        pullCooldown = Math.max(2, 10 / lift().tier());
    }

    public static void serverTick(class_1937 level, class_2338 pos, class_2680 state, LiftBlockEntity be) {
        // A successful pull fills the spot at 0, so the intake transfer below cannot also add an
        // item in the same tick.
        be.pullFromBehind(level);
        if (!be.intake.method_5442() && be.hasRoomAt(0)) {
            class_1799 st = be.intake.method_5438(0);
            be.items.add(new Slot(st.method_46651(1), 0));
            be.items.sort((a, b) -> Float.compare(b.progress, a.progress));
            be.intake.method_5447(0, class_1799.field_8037);
            be.changed();
        }
        if (be.items.isEmpty()) return;
        be.advance();

        Slot front = be.items.get(0);
        // Only the front item can leave, and only once it is within EPS of the top; if the
        // hand-off fails it stays there and holds back every item behind it.
        if (front.progress >= be.length() - EPS && be.handOff(level, front)) {
            be.items.remove(0);
            be.changed();
        }
        // Every 20 game ticks the entity is marked dirty without a client sync, so the saved
        // progress stays recent while items move.
        if (level.method_8510() % 20 == 0) be.method_5431();
    }

    /** Hands the front item to a belt in front of the top cell, or inserts
     *  it into a container there. */
    private boolean handOff(class_1937 level, Slot s) {
        class_2350 f = topFacing();
        class_2338 top = top();
        for (class_2338 c : BeltLogic.candidates(top, f)) {
            class_2680 cs = level.method_8320(c);
            // The first candidate that is a belt with a belt entity and accepts input from the top
            // cell decides the result. The item goes in at the belt's start, and if that belt
            // refuses it, no container is tried.
            if (BeltLogic.isBelt(cs)
                    && level.method_8321(c) instanceof BeltBlockEntity nb
                    && BeltLogic.acceptFromDir(top, f, top.method_10264(), c, cs) >= 0f) {
                return nb.insert(s.stack, 0f);
            }
        }
        // Otherwise the storage in front of the top cell is used, entered through its face toward
        // the lift.
        Storage<ItemVariant> target = ItemStorage.SIDED.find(level, top.method_10093(f), f.method_10153());
        if (target == null) return false;
        try (Transaction tx = Transaction.openOuter()) {
            if (target.insert(ItemVariant.of(s.stack), 1, tx) != 1) return false;
            tx.commit();
            return true;
        }
    }

    // ---- Loot / save ----

    public void dropItems() {
        // Server only, so clients never spawn copies.
        if (field_11863 == null || field_11863.field_9236) return;
        class_2371<class_1799> list = class_2371.method_10211();
        for (Slot s : items) list.add(s.stack);
        if (!intake.method_5442()) list.add(intake.method_5438(0));
        items.clear();
        intake.method_5448();
        if (!list.isEmpty()) Spill.spawn(field_11863, field_11867, list);
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 lookup) {
        super.method_11007(nbt, lookup);
        // Saves height, each slot's stack with its progress under p, and the intake only when it
        // holds something; prev is not saved.
        nbt.method_10569("height", height);
        class_2499 list = new class_2499();
        for (Slot s : items) {
            class_2487 c = new class_2487();
            c.method_10566("item", s.stack.method_57358(lookup));
            c.method_10548("p", s.progress);
            list.add(c);
        }
        nbt.method_10566("items", list);
        if (!intake.method_5442()) nbt.method_10566("intake", intake.method_5438(0).method_57358(lookup));
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 lookup) {
        super.method_11014(nbt, lookup);
        height = nbt.method_10545("height")
                ? Math.max(Lifts.MIN, Math.min(Lifts.MAX, nbt.method_10550("height")))
                : 2;
        items.clear();
        // Type 10 keeps only compound entries; a slot whose stack fails to decode is dropped and
        // the rest are kept.
        class_2499 list = nbt.method_10554("items", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 c = list.method_10602(i);
            float p = c.method_10583("p");
            class_1799.method_57360(lookup, c.method_10580("item")).ifPresent(st -> items.add(new Slot(st, p)));
        }
        items.sort((a, b) -> Float.compare(b.progress, a.progress));
        intake.method_5447(0, nbt.method_10545("intake")
                ? class_1799.method_57360(lookup, nbt.method_10580("intake")).orElse(class_1799.field_8037)
                : class_1799.field_8037);
    }

    @Override
    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 lookup) {
        // Sends the full saved data, items and intake included, so clients get the item list on
        // chunk load and on each update.
        return method_38244(lookup);
    }
}
