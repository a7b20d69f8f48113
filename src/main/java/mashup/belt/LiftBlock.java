/*
 * Defines a multi-block lift column made of parts labelled bottom, middle and top. Only the bottom
 * part owns a block entity and a ticker, which runs on both client and server. Middle parts use a
 * thin central column shape, and both end parts use a full cube. When any part is replaced by a
 * different block on the server, the code locates the bottom, spills the items it carries, and
 * removes the other parts of the column without drops. A static flag stops those cascading
 * removals from starting the same cleanup again.
 */
package mashup.belt;

import com.mojang.serialization.MapCodec;

import mashup.MashupMod;

import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2753;
import net.minecraft.class_2754;
import net.minecraft.class_2960;
import net.minecraft.class_3542;
import net.minecraft.class_3726;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

/**
 * A conveyor lift: a vertical stack of bottom, middle and top parts whose
 * bottom part holds the block entity and moves items at a tier-dependent
 * speed.
 */
public abstract class LiftBlock extends class_2237 {
    public static final class_2753 FACING = class_2741.field_12481;
    /**
     * Marks a cell's position in the column; only BOTTOM gets a block entity.
     */
    public static final class_2754<Part> PART = class_2754.method_11850("part", Part.class);

    /**
     * A column ten pixels wide and full height, centred in the cell; SHAPE_END is the full cube.
     */
    private static final class_265 SHAPE = class_2248.method_9541(3.0, 0.0, 3.0, 13.0, 16.0, 13.0);
    private static final class_265 SHAPE_END = class_2248.method_9541(0.0, 0.0, 0.0, 16.0, 16.0, 16.0);

    /**
     * Static, and shared by every lift block of every tier. It is set during cleanup so the
     * removals made by that cleanup return straight to super, and it is reset in a finally block
     * so an exception cannot leave it set.
     */
    private static boolean clearing;

    public enum Part implements class_3542 {
        BOTTOM("bottom"), MIDDLE("middle"), TOP("top");

        private final String id;

        Part(String id) {
            this.id = id;
        }

        @Override
        public String method_15434() {
            return this.id;
        }
    }

    protected LiftBlock(class_4970.class_2251 settings) {
        super(settings);
        this.method_9590(this.method_9564()
                .method_11657(FACING, class_2350.field_11043)
                .method_11657(PART, Part.BOTTOM));
    }

    /** 1 for Mk1, 2 for Mk2. */
    public abstract int tier();

    public float speed() {
        // Scales linearly with tier: 0.05 for Mk1, 0.1 for Mk2.
        return 0.05f * this.tier();
    }

    public String itemId() {
        // The tier number is appended to a fixed id prefix, so each tier resolves to its own item.
        return "satisfactory_tiers:conveyor_lift_mk" + this.tier();
    }

    public static class Mk1 extends LiftBlock {
        public static final MapCodec<Mk1> CODEC = method_54094(Mk1::new);

        public Mk1(class_4970.class_2251 settings) {
            super(settings);
        }

        @Override
        public int tier() {
            return 1;
        }

        @Override
        protected MapCodec<Mk1> method_53969() {
            return CODEC;
        }
    }

    public static class Mk2 extends LiftBlock {
        public static final MapCodec<Mk2> CODEC = method_54094(Mk2::new);

        public Mk2(class_4970.class_2251 settings) {
            super(settings);
        }

        @Override
        public int tier() {
            return 2;
        }

        @Override
        protected MapCodec<Mk2> method_53969() {
            return CODEC;
        }
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING, PART);
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return state.method_11654(PART) == Part.MIDDLE ? SHAPE : SHAPE_END;
    }

    @Override
    protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return state.method_11654(PART) == Part.MIDDLE ? SHAPE : SHAPE_END;
    }

    @Override
    public class_1799 method_9574(class_4538 world, class_2338 pos, class_2680 state) {
        // Looks the item up in the item registry by id, so every part of the column returns the
        // same item.
        return new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(this.itemId())));
    }

    @Override
    @Nullable
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Middle and top parts carry no entity; the entity and anything held live only at the
        // bottom.
        return state.method_11654(PART) == Part.BOTTOM ? new LiftBlockEntity(pos, state) : null;
    }

    @Override
    @Nullable
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        if (state.method_11654(PART) != Part.BOTTOM) {
            return null;
        }

        return method_31618(type, MashupMod.LIFT_BE, world.field_9236
                ? LiftBlockEntity::clientTick
                : LiftBlockEntity::serverTick);
    }

    /** Finds the bottom tile of the stack this position belongs to, or null if there is none within 24 blocks. */
    public static class_2338 base(class_1937 world, class_2338 pos) {
        // Walks downward one cell at a time. Example: from a cell two above the bottom, it checks
        // MIDDLE, then MIDDLE, then returns the BOTTOM position. Any LiftBlock counts as part of
        // the column, whatever its tier or facing.
        class_2338 current = pos;

        for (int i = 0; i < Lifts.MAX; i++) {
            class_2680 state = world.method_8320(current);

            if (!(state.method_26204() instanceof LiftBlock)) {
                return null;
            }

            if (state.method_11654(PART) == Part.BOTTOM) {
                return current;
            }

            current = current.method_10074();
        }

        return null;
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // Cleans up only on the server, only outside a cleanup already in progress, and only when
        // the block becomes something else rather than another state of this block.
        if (!world.field_9236 && !clearing && !newState.method_27852(this)) {
            clearing = true;

            try {
                // The search for a non-bottom part starts one cell down, because this position is
                // being replaced.
                class_2338 base = state.method_11654(PART) == Part.BOTTOM ? pos : base(world, pos.method_10074());

                if (base == null) {
                    // If no bottom is found below, the removed cell is treated as the base, and
                    // only the parts above it are cleared.
                    base = pos;
                }

                // Spill whatever was riding the lift before the stack is gone.
                if (world.method_8321(base) instanceof LiftBlockEntity lift) {
                    lift.dropItems();
                }

                // Remove the rest of the stack without drops.
                for (int i = 0; i < Lifts.MAX; i++) {
                    class_2338 candidate = base.method_10086(i);

                    // The removed cell is skipped, since it is already being replaced.
                    if (candidate.equals(pos)) {
                        continue;
                    }

                    // Only cells holding this exact block are cleared, so a lift of another tier
                    // is left in place.
                    if (world.method_8320(candidate).method_26204() == this) {
                        // 35: notify neighbours and listeners, skip drops
                        world.method_8652(candidate, class_2246.field_10124.method_9564(), 35);
                    } else if (candidate.method_10264() > pos.method_10264()) {
                        // A gap below the removed cell is skipped, but the first non-lift cell
                        // above it ends the scan. Example: with the bottom at y 10 and y 12
                        // broken, cells y 10, 11 and 13 are cleared, and stone at y 14 stops the
                        // scan.
                        break;
                    }
                }
            } finally {
                clearing = false;
            }
        }

        // Super runs on every path, including nested calls made during cleanup.
        super.method_9536(state, world, pos, newState, moved);
    }
}
