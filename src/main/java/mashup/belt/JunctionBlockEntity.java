/*
 * Moves one item at a time through a junction as a tick-driven cycle: pull an item, let progress
 * reach 1, push it, then repeat. While nothing is held, a failed pull sets a short idle countdown;
 * the next pull is attempted only after the countdown reaches zero. A held item whose push fails
 * stays held, and the push is retried every tick. Each side is tried in rotating order, remembered
 * separately for pulling and pushing. For every side, an aligned belt is tried first; otherwise
 * the code uses a Fabric sided item storage, through a transaction that commits only when exactly
 * one item moves.
 */
package mashup.belt;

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
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

/**
 * Ferries single items. A splitter pulls from behind it and pushes
 * round-robin to its front, left and right. A merger pulls round-robin from
 * its back, left and right and pushes ahead. Belts are used where they line
 * up, adjacent item storage otherwise.
 */
public class JunctionBlockEntity extends class_2586 {
    /**
     * Progress rises from 0 by this amount per tick and is capped at 1, so an item waits roughly
     * five ticks before its first push attempt.
     */
    private static final float STEP = 0.2f;

    private class_1799 held = class_1799.field_8037;
    private float progress;
    /**
     * Index of the side to try first on the next pull. It is kept modulo the number of input
     * sides, so a splitter's single input leaves it at 0.
     */
    private int pullTurn;
    /**
     * Same as pullTurn, but for outputs; only a splitter's three outputs make it rotate.
     */
    private int pushTurn;
    /** Backs off a few ticks after an empty pull so idle junctions stay cheap. */
    private int idle;

    public JunctionBlockEntity(class_2338 pos, class_2680 state) {
        super(MashupMod.JUNCTION_BE, pos, state);
    }

    public boolean isMerger() {
        return ((JunctionBlock) this.method_11010().method_26204()).isMerger();
    }

    public class_1799 held() {
        return this.held;
    }

    /** The three sides on the many-sided end: inputs for a merger, outputs for a splitter. */
    private class_2350[] sides(class_2350 facing) {
        // The order of this array fixes the round-robin order. The merger uses the back instead of
        // the front.
        return isMerger() ? new class_2350[]{facing.method_10153(), facing.method_10160(), facing.method_10170()}
                : new class_2350[]{facing, facing.method_10160(), facing.method_10170()};
    }

    public static void serverTick(class_1937 world, class_2338 pos, class_2680 state, JunctionBlockEntity be) {
        class_2350 facing = state.method_11654(JunctionBlock.FACING);

        if (be.held.method_7960()) {
            if (be.idle > 0) {
                be.idle--;
                return;
            }

            if (!be.pullNext(world, pos, facing)) {
                // Three ticks are skipped, so an empty junction polls its inputs on every fourth
                // tick.
                be.idle = 3;
            }

            return;
        }

        // The pull tick itself does not advance progress; advancing starts on the following tick.
        if (be.progress < 1.0f) {
            be.progress = Math.min(1.0f, be.progress + STEP);
            return;
        }

        // If the push fails, held and progress stay unchanged, so the same item is retried on the
        // next tick.
        if (be.pushNext(world, pos, facing)) {
            be.held = class_1799.field_8037;
            be.progress = 0.0f;
            be.method_5431();
        }
    }

    private boolean pullNext(class_1937 world, class_2338 pos, class_2350 facing) {
        class_2350[] in = isMerger() ? sides(facing) : new class_2350[]{facing.method_10153()};

        for (int i = 0; i < in.length; i++) {
            // Example: for a merger with pullTurn 2, the sides are tried as indices 2, 0, 1.
            int idx = (this.pullTurn + i) % in.length;
            class_1799 got = this.pullFrom(world, pos, in[idx]);

            if (!got.method_7960()) {
                this.held = got;
                this.progress = 0.0f;
                // The next pull starts just after the side that supplied an item; success on index
                // 2 of 3 gives pullTurn 0.
                this.pullTurn = (idx + 1) % in.length;
                this.method_5431();
                return true;
            }
        }

        return false;
    }

    private class_1799 pullFrom(class_1937 world, class_2338 pos, class_2350 side) {
        class_2338 source = pos.method_10093(side);

        // Checks the neighbour cell and the cell below it. A belt there counts only if it faces
        // into the junction and its exit level equals the junction's height.
        for (class_2338 check : new class_2338[]{source, source.method_10074()}) {
            class_2680 candidateState = world.method_8320(check);

            if (BeltLogic.isBelt(candidateState)
                    && candidateState.method_11654(BeltBlock.FACING) == side.method_10153()
                    && BeltLogic.exitLevel(check, candidateState) == pos.method_10264()
                    && world.method_8321(check) instanceof BeltBlockEntity belt) {
                class_1799 stack = belt.takeReadyFront();

                if (!stack.method_7960()) {
                    return stack;
                }
            }
        }

        // A belt with nothing ready means nothing to take; otherwise take a
        // single item straight off adjacent storage.
        if (BeltLogic.isBelt(world.method_8320(source))) {
            return class_1799.field_8037;
        }

        // Storage is looked up on its face that touches the junction.
        Storage<ItemVariant> storage = ItemStorage.SIDED.find(world, source, side.method_10153());

        if (storage == null) {
            return class_1799.field_8037;
        }

        // Extracts one unit of any extractable item. If the extraction is not exactly 1, the
        // transaction closes without a commit and is rolled back.
        try (Transaction transaction = Transaction.openOuter()) {
            ItemVariant variant = StorageUtil.findExtractableResource(storage, resource -> true, transaction);

            if (variant != null && storage.extract(variant, 1, transaction) == 1) {
                transaction.commit();
                return variant.toStack(1);
            }
        }

        return class_1799.field_8037;
    }

    private boolean pushNext(class_1937 world, class_2338 pos, class_2350 facing) {
        // A merger has a single output, straight ahead; a splitter rotates over front and both
        // sides.
        class_2350[] out = isMerger() ? new class_2350[]{facing} : sides(facing);

        for (int i = 0; i < out.length; i++) {
            int idx = (this.pushTurn + i) % out.length;

            if (this.pushTo(world, pos, out[idx])) {
                this.pushTurn = (idx + 1) % out.length;
                return true;
            }
        }

        return false;
    }

    private boolean pushTo(class_1937 world, class_2338 pos, class_2350 dir) {
        // The first candidate belt that reports an accept position of 0 or more decides the
        // outcome. Its insert result is returned, and no other candidates or storage are tried.
        for (class_2338 candidate : BeltLogic.candidates(pos, dir)) {
            class_2680 candidateState = world.method_8320(candidate);

            if (!BeltLogic.isBelt(candidateState) || !(world.method_8321(candidate) instanceof BeltBlockEntity neighbor)) {
                continue;
            }

            float accept = BeltLogic.acceptFromDir(pos, dir, pos.method_10264(), candidate, candidateState);

            if (accept >= 0.0f) {
                return neighbor.insert(this.held, accept);
            }
        }

        class_2338 next = pos.method_10093(dir);

        if (BeltLogic.isBelt(world.method_8320(next))) {
            return false; // A belt that did not take the item blocks the push.
        }

        Storage<ItemVariant> target = ItemStorage.SIDED.find(world, next, dir.method_10153());

        if (target == null) {
            return false;
        }

        try (Transaction transaction = Transaction.openOuter()) {
            // On a partial or failed insert, this returns before the commit, so closing the
            // transaction rolls it back.
            if (target.insert(ItemVariant.of(this.held), 1, transaction) != 1) {
                return false;
            }

            transaction.commit();
            return true;
        }
    }

    public void dropItem() {
        // Runs only on the server and only when an item is held. Clearing held before the spill
        // keeps a repeated call from dropping the item twice.
        if (this.field_11863 != null && !this.field_11863.field_9236 && !this.held.method_7960()) {
            class_2371<class_1799> items = class_2371.method_10211();
            items.add(this.held);
            this.held = class_1799.field_8037;
            Spill.spawn(this.field_11863, this.field_11867, items);
        }
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11007(nbt, registryLookup);

        // An empty held stack writes no key, and reading treats a missing key as empty.
        if (!this.held.method_7960()) {
            nbt.method_10566("held", this.held.method_57358(registryLookup));
        }

        nbt.method_10548("progress", this.progress);
        nbt.method_10569("pullTurn", this.pullTurn);
        nbt.method_10569("pushTurn", this.pushTurn);
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11014(nbt, registryLookup);
        // A held stack that fails to parse is loaded as empty instead of raising an error.
        this.held = nbt.method_10545("held")
                ? class_1799.method_57360(registryLookup, nbt.method_10580("held")).orElse(class_1799.field_8037)
                : class_1799.field_8037;
        // The idle counter is not saved, so a reloaded junction polls again on its next empty
        // tick.
        this.progress = nbt.method_10583("progress");
        this.pullTurn = nbt.method_10550("pullTurn");
        this.pushTurn = nbt.method_10550("pushTurn");
    }
}
