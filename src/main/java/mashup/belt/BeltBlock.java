/*
 * Defines the conveyor belt block. Its state holds a horizontal facing, a shape and an input side,
 * and it supplies geometry, placement, interaction and removal behaviour, while a BeltBlockEntity
 * holds and moves the items. Placing, removing or re-targeting a belt makes BeltLogic recompute
 * shapes, including those of neighbouring belts on the server. Shift-use with an empty hand cycles
 * the input side, and shift-use with an item places one item mid-belt through the block entity.
 * The Mk2 subclass changes only the tier, which doubles speed().
 */
package mashup.belt;

import com.mojang.serialization.MapCodec;

import mashup.MashupMod;
import mashup.Tr;

import net.minecraft.class_1268;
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
import net.minecraft.class_2350;
import net.minecraft.class_2415;
import net.minecraft.class_2464;
import net.minecraft.class_2470;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2753;
import net.minecraft.class_2754;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_9062;

/** Conveyor belt. Shape is computed from geometry; items are moved by BlockEntity. */
public class BeltBlock extends class_2237 {
    public static final MapCodec<BeltBlock> CODEC = method_54094(BeltBlock::new);
    public static final class_2753 FACING = class_2741.field_12481;
    /**
     * SHAPE is derived from surrounding belts rather than chosen by the player. INPUT is the
     * player's setting, and it feeds into that derivation.
     */
    public static final class_2754<BeltShape> SHAPE = class_2754.method_11850("shape", BeltShape.class);
    public static final class_2754<BeltInput> INPUT = class_2754.method_11850("input", BeltInput.class);

    // belt surface: y 0..5, centered 12/16
    private static final class_265 SHAPE_NS = class_2248.method_9541(2, 0, 0, 14, 5, 16);
    private static final class_265 SHAPE_EW = class_2248.method_9541(0, 0, 2, 16, 5, 14);
    /**
     * Curves use the full 16x16 footprint, since items enter and leave on different sides.
     */
    private static final class_265 CURVE = class_2248.method_9541(0, 0, 0, 16, 5, 16);
    /**
     * Ramp shapes indexed by quarter(): 0 north, 1 east, 2 south, 3 west.
     */
    private static final class_265[] ASC = new class_265[4];
    private static final class_265[] DESC = new class_265[4];
    static {
        // Ramp strip heights from the high end to the low end; the lowest step, 5, matches the
        // flat belt surface height.
        int[] heights = {16, 12, 8, 5};
        for (int i = 0; i < 4; i++) {
            ASC[i] = ramp(heights, i, false);
            DESC[i] = ramp(heights, i, true);
        }
    }

    /**
     * Builds a ramp as a union of four 12-wide strips, each a quarter block deep along z, then
     * rotates every strip by steps quarter-turns using (x, z) -> (16 - z, x). Ascending with steps
     * 0 puts height 16 at z 0..4 and 5 at z 12..16, so the high end is toward north. With steps 1,
     * the first strip [2..14]x[0..4] becomes [12..16]x[2..14], so the high end is toward east.
     * Descending reverses the height order.
     */
    private static class_265 ramp(int[] h, int steps, boolean desc) {
        class_265 out = class_259.method_1073();
        for (int q = 0; q < 4; q++) {
            int top = desc ? h[3 - q] : h[q];
            // quarter q: [2..14]x[q*4..q*4+4], rotated by steps quarter-turns
            double x1 = 2, z1 = q * 4, x2 = 14, z2 = q * 4 + 4;
            // The corners stay ordered after each turn, because the new minimum comes from the old
            // maximum (nx1 = 16 - z2 < nx2 = 16 - z1).
            for (int s = 0; s < steps; s++) { double nx1 = 16 - z2, nz1 = x1, nx2 = 16 - z1, nz2 = x2; x1 = nx1; z1 = nz1; x2 = nx2; z2 = nz2; }
            out = class_259.method_1084(out, class_2248.method_9541(x1, 0, z1, x2, top, z2));
        }
        return out;
    }

    protected MapCodec<? extends BeltBlock> method_53969() { return CODEC; }

    /** Belt mark: 1 = Mk1, 2 = Mk2. */
    public int tier() { return 1; }
    /**
     * Mk1 gives SPEED, 0.05 blocks per tick, which is one block in 20 ticks on a belt whose shape
     * length is 1. Mk2 doubles this through tier().
     */
    public float speed() { return BeltBlockEntity.SPEED * tier(); }

    /** Mk2 belt uses this subclass. */
    public static class Mk2 extends BeltBlock {
        public static final MapCodec<BeltBlock.Mk2> CODEC = method_54094(BeltBlock.Mk2::new);
        public Mk2(class_4970.class_2251 s) { super(s); }
        @Override protected MapCodec<BeltBlock.Mk2> method_53969() { return CODEC; }
        @Override public int tier() { return 2; }
    }

    /** Both belt block ids. */
    public static boolean isBeltId(String id) {
        // Matches only these two exact ids, so any other id returns false.
        return "satisfactory_tiers:conveyor_belt".equals(id)
            || "satisfactory_tiers:conveyor_belt_mk2".equals(id);
    }

    public BeltBlock(class_4970.class_2251 s) {
        super(s);
        // The default state faces north, is straight and uses automatic input; placement then
        // overrides facing and shape.
        this.method_9590(this.method_9564()
            .method_11657(FACING, class_2350.field_11043).method_11657(SHAPE, BeltShape.STRAIGHT)
            .method_11657(INPUT, BeltInput.AUTO));
    }

    @Override
    protected class_2464 method_9604(class_2680 state) { return class_2464.field_11458; }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> b) {
        b.method_11667(FACING, SHAPE, INPUT);
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        class_2350 d = ctx.method_8042();
        // Facing follows the placing player's horizontal facing. The shape is computed from the
        // blocks already around the target position, before this belt exists in the world.
        return this.method_9564().method_11657(FACING, d)
            .method_11657(SHAPE, BeltLogic.computeShape(ctx.method_8045(), ctx.method_8037(), d));
    }

    @Override
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 stack) {
        super.method_9567(world, pos, state, placer, stack);
        // Neighbours are reshaped on the server after placement, because their shape may depend on
        // this new belt.
        if (!world.field_9236) BeltLogic.reshapeAround(world, pos);
    }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rot) {
        // Rotation and mirroring change only FACING; SHAPE keeps its stored value.
        return state.method_11657(FACING, rot.method_10503(state.method_11654(FACING)));
    }

    @Override
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }

    // Quarter-turns from north, matching the rotation used for ASC/DESC.
    private static int quarter(class_2350 d) { return switch (d) { case field_11043 -> 0; case field_11034 -> 1; case field_11035 -> 2; default -> 3; };
    }

    /**
     * Straight belts use the box along the facing's axis, and ramps index ASC or DESC by
     * quarter(facing). Every other shape (the curves) uses CURVE. For example, ASCENDING facing
     * east gives ASC[1].
     */
    private static class_265 shape(class_2680 state) {
        class_2350 f = state.method_11654(FACING);
        return switch (state.method_11654(SHAPE)) {
            case STRAIGHT -> f.method_10166() == class_2350.class_2351.field_11051 ? SHAPE_NS : SHAPE_EW;
            case ASCENDING -> ASC[quarter(f)];
            case DESCENDING -> DESC[quarter(f)];
            default -> CURVE;
        };
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 ctx) {
        // Outline and collision share one shape, so entities stand on the same ramp steps that the
        // player sees outlined.
        return shape(state);
    }

    @Override
    protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 ctx) {
        return shape(state);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new BeltBlockEntity(pos, state);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // shift + empty hand: cycle which side this belt takes its input from
        if (player.method_5715() && player.method_6047().method_7960()) {
            if (!world.field_9236) {
                BeltInput next = state.method_11654(INPUT).next();
                // The new input is stored together with a shape recomputed for it, because the
                // chosen input side can change whether the belt curves.
                world.method_8501(pos, state.method_11657(INPUT, next)
                    .method_11657(SHAPE, BeltLogic.computeShape(world, pos, state.method_11654(FACING), next)));
                // Neighbours are reshaped next, since their shape may depend on this belt's new
                // state.
                BeltLogic.reshapeAround(world, pos);
                player.method_7353(Tr.t("Вход ленты: %s", Tr.t(next.ru())), true);
            }
            // Returns the side-dependent success result so that the client also treats the click
            // as handled; without shift and an empty hand, it passes.
            return class_1269.method_29236(world.field_9236);
        }
        return class_1269.field_5811;
    }

    /**
     * Shift + use with an item puts one item onto the middle of the belt.
     */
    @Override
    protected class_9062 method_55765(class_1799 stack,
            class_2680 state, class_1937 world, class_2338 pos, class_1657 player,
            class_1268 hand, class_3965 hit) {
        // the server does the insert; both sides report the interaction as handled
        if (player.method_5715() && !stack.method_7960()) {
            // The insert happens only on the server and only if there is room at the midpoint
            // (progress 0.5). The player's stack shrinks by one only after a successful insert,
            // and never in creative mode.
            if (!world.field_9236 && world.method_8321(pos) instanceof BeltBlockEntity belt
                && belt.insert(stack, 0.5f) && !player.method_7337()) {
                stack.method_7934(1);
            }
            return class_9062.method_55644(world.field_9236);
        }
        return class_9062.field_47731;
    }

    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        class_5558<BeltBlockEntity> client = BeltBlockEntity::clientTick;
        class_5558<BeltBlockEntity> server = BeltBlockEntity::serverTick;
        // Chooses the client or server ticker by world side; the base helper returns a ticker only
        // when the type is MashupMod.BELT_BE.
        return method_31618(type, MashupMod.BELT_BE, world.field_9236 ? client : server);
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // Items drop only when the block itself changes, not on a mere state change such as a
        // reshape. This runs before super, because super removes the block entity.
        if (!state.method_27852(newState.method_26204())) {
            if (world.method_8321(pos) instanceof BeltBlockEntity be) be.dropItems();
        }
        super.method_9536(state, world, pos, newState, moved);
        // neighbouring belts re-evaluate their shape once this belt is gone
        if (!world.field_9236 && !state.method_27852(newState.method_26204())) BeltLogic.reshapeAround(world, pos);
    }
}
