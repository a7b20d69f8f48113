/*
 * Defines the facing, entity-bearing block for belt junctions, with two concrete kinds: Splitter
 * and Merger. The two kinds differ only in what isMerger returns and in their codec; all item
 * handling is delegated to JunctionBlockEntity, which reads that flag. Facing is taken from the
 * placement context, and rotation or mirroring transforms it. On the server, the block ticks its
 * entity. Placing a junction or replacing it with a different block calls BeltLogic.reshapeAround,
 * so nearby belts can adapt their shape.
 */
package mashup.belt;

import com.mojang.serialization.MapCodec;

import mashup.MashupMod;

import net.minecraft.class_1309;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2415;
import net.minecraft.class_2464;
import net.minecraft.class_2470;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2753;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

/**
 * A one-item-at-a-time relay on the belt network: the splitter distributes
 * round-robin over its front, left and right outputs, the merger pulls from
 * its back, left and right inputs round-robin.
 */
public abstract class JunctionBlock extends class_2237 {
    /**
     * The only block-state property; the constructor gives it a default value, and placement,
     * rotation and mirroring overwrite it.
     */
    public static final class_2753 FACING = class_2741.field_12481;

    protected JunctionBlock(class_4970.class_2251 settings) {
        super(settings);
        this.method_9590(this.method_9564()
                .method_11657(FACING, class_2350.field_11043));
    }

    /**
     * JunctionBlockEntity reads this flag to decide which end has three sides and which has one.
     */
    public abstract boolean isMerger();

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING);
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Override
    @Nullable
    public class_2680 method_9605(class_1750 ctx) {
        return this.method_9564().method_11657(FACING, ctx.method_8042());
    }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    @Override
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new JunctionBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        // Ticks only on the logical server; the client gets no ticker at all. The helper returns
        // null unless the requested type is JUNCTION_BE.
        return world.field_9236 ? null : method_31618(type, MashupMod.JUNCTION_BE, JunctionBlockEntity::serverTick);
    }

    @Override
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 stack) {
        // Calls super before reshaping, so the junction is already in the world when neighbouring
        // belts are reshaped around it.
        super.method_9567(world, pos, state, placer, stack);
        if (!world.field_9236) {
            BeltLogic.reshapeAround(world, pos);
        }
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // Drops the held item only when the block type changes; a state-only change such as a new
        // facing keeps it. It must run before super, which removes the block entity.
        if (!state.method_27852(newState.method_26204()) && world.method_8321(pos) instanceof JunctionBlockEntity junction) {
            junction.dropItem();
        }
        super.method_9536(state, world, pos, newState, moved);
        // Reshapes after super, so neighbouring belts see the junction as gone.
        if (!world.field_9236 && !state.method_27852(newState.method_26204())) {
            BeltLogic.reshapeAround(world, pos);
        }
    }

    /** Front, left and right outputs: one item, round-robin. */
    public static class Splitter extends JunctionBlock {
        public static final MapCodec<Splitter> CODEC = method_54094(Splitter::new);

        public Splitter(class_4970.class_2251 settings) {
            super(settings);
        }

        @Override
        public boolean isMerger() {
            return false;
        }

        @Override
        protected MapCodec<Splitter> method_53969() {
            return CODEC;
        }
    }

    /** Back, left and right inputs: one item, round-robin. */
    public static class Merger extends JunctionBlock {
        public static final MapCodec<Merger> CODEC = method_54094(Merger::new);

        public Merger(class_4970.class_2251 settings) {
            super(settings);
        }

        @Override
        public boolean isMerger() {
            return true;
        }

        @Override
        protected MapCodec<Merger> method_53969() {
            return CODEC;
        }
    }
}
