/*
 * Defines a four-block pole that is placed and removed as one unit. Placement first checks that
 * the three cells above can be replaced and stay under the world's height limit, then the server
 * fills them with MIDDLE, UPPER and TOP states. Each part's index lets any block find the bottom
 * one through base(), and only the bottom block carries a PowerPoleBlockEntity, so using any part
 * addresses that position. Removing any part, by a creative break or by replacement with another
 * block, removes the rest through clearOthers, which is guarded by a static flag shared by every
 * pole.
 */
package mashup.power;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2754;
import net.minecraft.class_2769;
import net.minecraft.class_3222;
import net.minecraft.class_3542;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

/**
 * 4-block transmission pole, 3.75 blocks tall (hitbox clipped on the top block).
 * The bottom block holds the power-node block entity.
 */
public class PowerPoleBlock extends class_2237 {

    public static final MapCodec<PowerPoleBlock> CODEC = method_54094(PowerPoleBlock::new);

    /**
     * Stored in every block state of the pole; the block entity and base() both depend on it being
     * accurate.
     */
    public static final class_2754<Part> PART = class_2754.method_11850("part", Part.class);

    /**
     * Number of stacked blocks; the placement check, clearOthers and the part indices 0..3 all
     * assume this value.
     */
    public static final int BLOCKS = 4;
    /**
     * Three full blocks plus the 12-pixel TIP (12/16 = 0.75) give 3.75.
     */
    public static final double HEIGHT = 3.75;

    public enum Part implements class_3542 {
        BOTTOM("bottom", 0),
        MIDDLE("middle", 1),
        UPPER("upper", 2),
        TOP("top", 3);

        private final String id;
        /**
         * Distance in blocks from the bottom block, used by base() to step down to it.
         */
        public final int index;

        Part(String id, int index) {
            this.id = id;
            this.index = index;
        }

        public String method_15434() {
            return id;
        }
    }

    /**
     * A 6-pixel-wide column centred in the block (pixels 5 to 11 on both horizontal axes).
     */
    private static final class_265 FULL = class_2248.method_9541(5, 0, 5, 11, 16, 11);
    private static final class_265 TIP = class_2248.method_9541(5, 0, 5, 11, 12, 11);

    public PowerPoleBlock(class_4970.class_2251 settings) {
        super(settings);
        // New states default to BOTTOM, so the state returned when placing is always the bottom
        // block.
        method_9590(method_9564().method_11657(PART, Part.BOTTOM));
    }

    protected MapCodec<PowerPoleBlock> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(PART);
    }

    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        // Only the top block uses the shorter TIP, which makes the pole 3.75 blocks tall overall.
        return state.method_11654(PART) == Part.TOP ? TIP : FULL;
    }

    @Override
    protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        // Collision reuses the same shape, so what is solid matches what is shown as the outline.
        return method_9530(state, world, pos, context);
    }

    /** Bottom block of a pole given any of its placed blocks. */
    public static class_2338 base(class_2680 state, class_2338 pos) {
        // Steps down by the part's index, e.g. an UPPER block at y=66 has index 2, giving a base
        // at y=64.
        return pos.method_10087(state.method_11654(PART).index);
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        class_2338 pos = ctx.method_8037();
        class_1937 world = ctx.method_8045();
        // The top part would sit at pos.y + 3; placement is refused once that reaches the world's
        // top height value.
        if (pos.method_10264() + BLOCKS - 1 >= world.method_31600()) return null;
        // Checks only the cells above; the clicked cell itself is already known to accept the
        // block.
        for (int i = 1; i < BLOCKS; i++) {
            if (!world.method_8320(pos.method_10086(i)).method_26166(ctx)) return null;
        }
        return method_9564();
    }

    @Override
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 stack) {
        super.method_9567(world, pos, state, placer, stack);
        // Only the server adds the upper parts; clients receive them as normal block updates.
        if (world.field_9236) return;
        world.method_8652(pos.method_10084(), method_9564().method_11657(PART, Part.MIDDLE), 3);
        world.method_8652(pos.method_10086(2), method_9564().method_11657(PART, Part.UPPER), 3);
        world.method_8652(pos.method_10086(3), method_9564().method_11657(PART, Part.TOP), 3);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Only the bottom part gets a block entity, which keeps a single grid node for each pole.
        return state.method_11654(PART) == Part.BOTTOM ? new PowerPoleBlockEntity(pos, state) : null;
    }

    /**
     * Static, so it is shared by every pole in every world; it only ever stays true while
     * clearOthers is running.
     */
    private static boolean clearing = false;

    /**
     * Removes the rest of the pole whenever any block leaves. Reentrancy-safe:
     * setBlock/removed can re-enter removal of the same part.
     */
    private void clearOthers(class_1937 world, class_2338 pos, class_2680 state, boolean drops) {
        // Breaking the other parts calls the removal hook on each of them, which would enter here
        // again; the flag stops that nested call.
        if (clearing) return;
        clearing = true;
        try {
            class_2338 base = base(state, pos);
            for (int i = 0; i < BLOCKS; i++) {
                class_2338 q = base.method_10086(i);
                // Skips the part already being removed and any cell that no longer holds this
                // block, so poles that are partly gone do not break other blocks.
                if (!q.equals(pos) && world.method_8320(q).method_27852(this)) world.method_22352(q, drops);
            }
        } finally {
            clearing = false;
        }
    }

    @Override
    public class_2680 method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) {
        // Creative breaks remove the other parts here without drops; survival breaks instead reach
        // the replacement hook below, which passes drops = true.
        if (!world.field_9236 && player.method_7337()) {
            clearOthers(world, pos, state, false);
        }
        return super.method_9576(world, pos, state, player);
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // Fires only when the block becomes something else, so changing just the PART value does
        // not tear the pole down.
        if (!world.field_9236 && !state.method_27852(newState.method_26204())) {
            clearOthers(world, pos, state, true);
        }
        super.method_9536(state, world, pos, newState, moved);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player,
                                      class_3965 hit) {
        if (!world.field_9236 && player instanceof class_3222 serverPlayer) {
            // Sends the bottom block's position, which is where the pole's block entity and grid
            // entry live.
            PowerPayloads.sendInfo(serverPlayer, base(state, pos));
        }
        return class_1269.field_5812;
    }
}
