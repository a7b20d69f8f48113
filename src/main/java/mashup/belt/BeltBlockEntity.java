/*
 * Holds the items on one belt tile as slots, each with a progress from 0 at the entry to 1 at the
 * exit, kept sorted with the front item first. On each server tick, advance() moves items forward
 * without letting them come closer than SPACING blocks. Once the front item reaches 1, handOff()
 * passes it to an accepting belt or an inventory, and pullFromBehind() draws one item from a
 * storage on the input side. The client runs only advance(), animating the list it receives
 * through the update packet. Stacks and progress are saved to NBT and re-sorted on load.
 */
package mashup.belt;

import java.util.ArrayList;
import java.util.List;

import mashup.MashupMod;
import mashup.build.Spill;

import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageUtil;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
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

/** Universal conveyor BE: queue of items moving along FACING by SHAPE. */
public class BeltBlockEntity extends class_2586 {
    public static final float SPEED = 0.05f; // blocks per tick for a Mk1 belt
    public static final float SPACING = 0.5f; // blocks between items
    /**
     * A tolerance so that float drift does not fail the spacing or end-of-belt checks.
     */
    private static final float EPS = 1e-4f;

    /**
     * progress is the position along the belt from 0 to 1. prev holds the value before the last
     * advance and starts equal to progress.
     */
    public static class Slot {
        public final class_1799 stack; public float progress; public float prev;
        Slot(class_1799 s, float p) { this.stack = s; this.progress = p; this.prev = p; }
    }

    /**
     * Index 0 is the item closest to the exit. insert() and the NBT reader keep the list in
     * descending progress order, and advance() relies on this to space each item behind the one
     * before it.
     */
    public final List<Slot> items = new ArrayList<>(); // sorted desc by progress
    /**
     * Ticks to wait before the next pull attempt from the input side.
     */
    private int pullCooldown;

    public BeltBlockEntity(class_2338 pos, class_2680 state) {
        super(MashupMod.BELT_BE, pos, state);
    }

    public class_2350 facing() { return method_11010().method_11654(BeltBlock.FACING); }
    public BeltShape shape() { return method_11010().method_11654(BeltBlock.SHAPE); }

    /** Removes and returns the front item once it has reached the end of the belt. */
    public class_1799 takeReadyFront() {
        // An item at 1 - EPS or more counts as arrived. An empty belt, or a front item short of
        // that, yields the empty stack.
        if (items.isEmpty() || items.get(0).progress < 1f - EPS) return class_1799.field_8037;
        class_1799 st = items.remove(0).stack;
        changed();
        return st;
    }

    private float length() { return shape().length(); }

    public boolean hasRoomAt(float p) {
        float len = length();
        // Distances are compared in blocks, as the progress difference times the belt length. On a
        // length-1 belt with an item at 0.3, a position of 0.6 is rejected (0.3 < 0.5) and 0.8 is
        // accepted.
        for (Slot s : items) if (Math.abs(s.progress - p) * len < SPACING - EPS) return false;
        return true;
    }

    private float rearDistance() { // blocks from entry to the rearmost item
        // An empty belt reports Float.MAX_VALUE, so a feeding belt's gap in frontLimit() is
        // negative and its front item may run to 1.
        return items.isEmpty() ? Float.MAX_VALUE : items.get(items.size() - 1).progress * length();
    }

    public boolean insert(class_1799 stack, float p) {
        // Rejects empty stacks, positions outside 0..1 and positions too close to an existing
        // item.
        if (stack.method_7960() || p < 0 || p > 1 || !hasRoomAt(p)) return false;
        // Inserts before the first item whose progress is not greater than p, which keeps the
        // descending order.
        int idx = 0; while (idx < items.size() && items.get(idx).progress > p) idx++;
        // Stores a one-count stack built from the given stack; callers reduce their own stack
        // themselves.
        items.add(idx, new Slot(stack.method_46651(1), p));
        changed();
        return true;
    }

    private void changed() {
        method_5431();
        // On the server, this also sends a block update with an unchanged state so that clients
        // get the fresh belt contents.
        if (field_11863 != null && !field_11863.field_9236) field_11863.method_8413(field_11867, method_11010(), method_11010(), 2);
    }

    /**
     * Returns how far the front item may travel. Below progress 0.25, or with no accepting belt,
     * the limit is 1. Otherwise it holds the item back so that it stays SPACING behind the next
     * belt's rearmost item. With that rear item 0.2 blocks in and this belt's length 1, the gap is
     * 0.3 and the limit is 0.7.
     */
    private float frontLimit(class_1937 world, class_2338 pos, class_2680 state) {
        if (items.get(0).progress < 0.25f) return 1f;
        BeltBlockEntity next = BeltLogic.acceptor(world, pos, state);
        if (next == null) return 1f;
        float gap = SPACING - next.rearDistance();
        return gap <= 0 ? 1f : Math.max(0f, 1f - gap / length());
    }

    private void advance(class_1937 world, class_2338 pos, class_2680 state) {
        if (items.isEmpty()) return;
        float len = state.method_11654(BeltBlock.SHAPE).length();
        float step = ((BeltBlock) state.method_26204()).speed() / len; // faster mark -> longer step
        float spacing = SPACING / len;
        for (int i = 0; i < items.size(); i++) {
            Slot s = items.get(i);
            s.prev = s.progress;
            float limit = i == 0 ? frontLimit(world, pos, state) : items.get(i - 1).progress - spacing;
            // Each item moves by step but stops at its limit. Taking the max with its own progress
            // means that a limit behind the item holds it still instead of moving it back. Mk1 on
            // length 1 gives a step of 0.05, and the second item stops 0.5 behind the first.
            s.progress = Math.min(s.progress + step, Math.max(limit, s.progress));
        }
    }

    public static void clientTick(class_1937 world, class_2338 pos, class_2680 state, BeltBlockEntity be) {
        be.advance(world, pos, state);
    }

    public static void serverTick(class_1937 world, class_2338 pos, class_2680 state, BeltBlockEntity be) {
        if (!be.items.isEmpty()) {
            be.advance(world, pos, state);
            Slot front = be.items.get(0);
            // Hand-off is tried only once the front item reaches a full 1. A failed hand-off
            // leaves it at the end, which also holds back the items behind it.
            if (front.progress >= 1f && be.handOff(world, pos, state, front)) {
                be.items.remove(0); be.changed();
            }
            // The check uses world time, so the save mark falls on ticks divisible by 20 whenever
            // this belt was placed.
            if (world.method_8510() % 20 == 0) be.method_5431(); // periodically mark dirty so item progress is saved
        }
        // Pulling runs even on an empty belt, so that an idle belt can start taking items.
        be.pullFromBehind(world, pos, state);
    }

    /**
     * Belt candidates come first. The first candidate that is a belt and returns an accept
     * position of 0 or more decides the result, even if its insert fails.
     */
    private boolean handOff(class_1937 world, class_2338 pos, class_2680 state, Slot s) {
        class_2350 facing = state.method_11654(BeltBlock.FACING);
        // 1) belt-to-belt hand-off (honoring the acceptor's input direction)
        for (class_2338 c : BeltLogic.candidates(pos, facing)) {
            class_2680 cs = world.method_8320(c);
            if (!BeltLogic.isBelt(cs) || !(world.method_8321(c) instanceof BeltBlockEntity nb)) continue;
            float p = BeltLogic.acceptFrom(pos, state, c, cs);
            if (p >= 0) return nb.insert(s.stack, p);
        }
        // 2) inventory in front
        class_2338 outPos = state.method_11654(BeltBlock.SHAPE) == BeltShape.ASCENDING
            ? pos.method_10093(facing).method_10084() : pos.method_10093(facing);
        // An ascending belt outputs into the block one up and ahead, at its raised end. The
        // storage is looked up on the side that faces back toward this belt.
        Storage<ItemVariant> target = ItemStorage.SIDED.find(world, outPos, facing.method_10153());
        if (target == null) return false;
        // One unit is inserted inside a transaction that is committed only when exactly one is
        // accepted; otherwise, closing the transaction rolls the insert back.
        try (Transaction t = Transaction.openOuter()) {
            if (target.insert(ItemVariant.of(s.stack), 1, t) != 1) return false;
            t.commit(); return true;
        }
    }

    /**
     * The cooldown is 20 ticks when the input side holds a belt or no storage and 10 after a
     * failed pull. There is none after a success, so a fed belt pulls again as soon as its entry
     * has room.
     */
    private void pullFromBehind(class_1937 world, class_2338 pos, class_2680 state) {
        if (pullCooldown > 0) { pullCooldown--; return; }
        if (!hasRoomAt(0f)) return;
        class_2350 facing = state.method_11654(BeltBlock.FACING);
        BeltShape beltShape = state.method_11654(BeltBlock.SHAPE);
        // The input side follows the shape: each curve takes from one side, and every other shape
        // takes from behind.
        class_2350 pInput = beltShape == BeltShape.CURVE_LEFT ? facing.method_10160()
            : beltShape == BeltShape.CURVE_RIGHT ? facing.method_10170() : facing.method_10153();
        class_2338 back = pos.method_10093(pInput);
        // a belt behind hands its items over itself
        if (world.method_8321(back) instanceof BeltBlockEntity) { pullCooldown = 20; return; }
        Storage<ItemVariant> source = ItemStorage.SIDED.find(world, back, pInput.method_10153());
        if (source == null) { pullCooldown = 20; return; }
        try (Transaction t = Transaction.openOuter()) {
            ItemVariant v = StorageUtil.findExtractableResource(source, res -> true, t);
            // Extraction and insertion share one transaction, so if the belt has no room or the
            // source yields less than one item, nothing leaves the source.
            if (v != null && source.extract(v, 1, t) == 1 && insert(v.toStack(1), 0f)) { t.commit(); return; }
        }
        pullCooldown = 10;
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 lookup) {
        // Initial chunk data carries the full saved NBT, items included, so clients see belt
        // contents when the chunk loads.
        return method_38244(lookup); // send belt contents along with the chunk
    }

    @Override
    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }

    public void dropItems() {
        // Runs only on the server, and clears the list before spilling, so a later call finds
        // nothing left to drop.
        if (field_11863 == null || field_11863.field_9236 || items.isEmpty()) return;
        class_2371<class_1799> list = class_2371.method_10211();
        for (Slot s : items) list.add(s.stack);
        items.clear();
        Spill.spawn(field_11863, field_11867, list);
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 lookup) {
        super.method_11007(nbt, lookup);
        class_2499 list = new class_2499();
        for (Slot s : items) {
            class_2487 e = new class_2487();
            e.method_10566("item", s.stack.method_57358(lookup));
            e.method_10548("p", s.progress);
            list.add(e);
        }
        nbt.method_10566("items", list);
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 lookup) {
        super.method_11014(nbt, lookup);
        items.clear();
        // Reads compound entries only (tag type 10); an entry whose stack fails to parse is
        // skipped.
        class_2499 list = nbt.method_10554("items", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 e = list.method_10602(i);
            float p = e.method_10583("p");
            class_1799.method_57360(lookup, e.method_10580("item")).ifPresent(st -> items.add(new Slot(st, p)));
        }
        // Re-sorts by descending progress, because the rest of the class expects the front item
        // first.
        items.sort((a, b) -> Float.compare(b.progress, a.progress));
    }
}
