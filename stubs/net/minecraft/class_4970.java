// Stand-in for Minecraft's net.minecraft.block.AbstractBlock (intermediary class_4970).
package net.minecraft;

import com.mojang.serialization.MapCodec;

import java.util.Map;
import java.util.function.Function;

public abstract class class_4970 {
    protected final class_2251 settings;

    public class_4970(class_2251 settings) {
        this.settings = settings;
    }

    /** getCodec */
    protected abstract MapCodec<? extends class_2248> method_53969();

    /** createCodec (plain: a codec nothing decodes through). */
    protected static <B extends class_2248> MapCodec<B> method_54094(Function<class_2251, B> blockFromSettings) {
        return new MapCodec<>();
    }

    /** onUse (empty hand, or after onUseWithItem passed). */
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        return class_1269.field_5811;
    }

    /** onUseWithItem */
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos,
                                      class_1657 player, class_1268 hand, class_3965 hit) {
        return class_9062.field_47731;
    }

    /** getOutlineShape: a full cube unless the block says otherwise. */
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return class_259.method_1077();
    }

    /** getCollisionShape: the outline, or nothing for blocks without collision. */
    protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return settings.collidable ? state.getOutlineShape(world, pos, context) : class_259.method_1073();
    }

    /** getRenderType */
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    /** getAmbientOcclusionLightLevel: full cubes shade, other shapes do not. */
    protected float method_9575(class_2680 state, class_1922 world, class_2338 pos) {
        // Two covered faces are enough here; the game gives 0.2 only when the collision shape is
        // the full cube, so a shape that covers both faces but is hollow inside gets a different
        // level.
        return state.getCollisionShape(world, pos, class_3726.absent()).coversFace(class_2350.field_11036)
                && state.getCollisionShape(world, pos, class_3726.absent()).coversFace(class_2350.field_11033) ? 0.2f : 1.0f;
    }

    /** rotate */
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state;
    }

    /** mirror */
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state;
    }

    /**
     * onStateReplaced: called on the old state for every change. The world drops the old block
     * entity itself right after this call when the block changes.
     */
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
    }

    /** The fluid in the cell; none unless the block is a fluid. */
    protected class_3610 getFluidState(class_2680 state) {
        return class_3610.EMPTY;
    }

    /** Stand-in for AbstractBlock.Settings (intermediary class_4970$class_2251). */
    public static class class_2251 {
        float hardness;
        boolean dropsNothing;
        boolean replaceable;
        boolean air;
        boolean collidable = true;

        protected class_2251() {}

        /** create */
        public static class_2251 method_9637() {
            return new class_2251();
        }

        /** strength(hardness, resistance); hardness -1 is unbreakable. */
        public class_2251 method_9629(float hardness, float resistance) {
            // resistance is ignored; the game stores it as the blast resistance, at least 0.
            this.hardness = hardness;
            return this;
        }

        /** mapColor */
        public class_2251 method_31710(class_3620 color) {
            // Ignored, as are sounds, nonOpaque and requiresTool below; the game keeps them for
            // map colour, block sounds, face culling and tool-gated drops.
            return this;
        }

        /** sounds */
        public class_2251 method_9626(class_2498 group) {
            return this;
        }

        /** nonOpaque */
        public class_2251 method_22488() {
            return this;
        }

        /** requiresTool */
        public class_2251 method_29292() {
            return this;
        }

        /** dropsNothing */
        public class_2251 method_42327() {
            this.dropsNothing = true;
            return this;
        }

        public class_2251 replaceable() {
            this.replaceable = true;
            return this;
        }

        public class_2251 air() {
            this.air = true;
            return this;
        }

        public class_2251 noCollision() {
            this.collidable = false;
            return this;
        }
    }

    /** Stand-in for AbstractBlock.AbstractBlockState (intermediary class_4970$class_4971). */
    public abstract static class class_4971 extends class_2688<class_2248, class_2680> {
        protected class_4971(class_2248 block, Map<class_2769<?>, Comparable<?>> entries) {
            super(block, entries);
        }

        private class_2680 asState() {
            return (class_2680) this;
        }

        /** getBlock */
        public class_2248 method_26204() {
            return owner;
        }

        /** isOf */
        public boolean method_27852(class_2248 block) {
            return owner == block;
        }

        /** isIn: through the block registry's tags. */
        @SuppressWarnings("unchecked")
        public boolean method_26164(class_6862<class_2248> tag) {
            class_6880<class_2248> entry = ((class_2370<class_2248>) (Object) class_7923.field_41175).getEntry(owner);
            return entry != null && entry.method_40220(tag);
        }

        /** onUseWithItem: the block's rule for this state. */
        public class_9062 method_55780(class_1799 stack, class_1937 world, class_1657 player, class_1268 hand, class_3965 hit) {
            return owner.method_55765(stack, asState(), world, hit.method_17777(), player, hand, hit);
        }

        /** isAir */
        public boolean method_26215() {
            return owner.settings.air;
        }

        /** isReplaceable */
        public boolean method_45474() {
            return owner.settings.replaceable;
        }

        /** canReplace: a replaceable cell, unless the stack places this same block. */
        public boolean method_26166(class_1750 context) {
            class_1799 stack = context.getStack();
            return method_45474() && (stack.method_7960() || !stack.method_31574(owner.method_8389()));
        }

        /** getFluidState */
        public class_3610 method_26227() {
            return owner.getFluidState(asState());
        }

        /** getHardness */
        public float method_26214(class_1922 world, class_2338 pos) {
            return owner.settings.hardness;
        }

        /** hasBlockEntity */
        public boolean method_31709() {
            return owner instanceof class_2343;
        }

        /** isSideSolidFullSquare: the collision shape's face on that side covers the whole square. */
        public boolean method_26206(class_1922 world, class_2338 pos, class_2350 direction) {
            return getCollisionShape(world, pos, class_3726.absent()).coversFace(direction);
        }

        /** rotate */
        public class_2680 method_26186(class_2470 rotation) {
            return owner.method_9598(asState(), rotation);
        }

        /** getOutlineShape */
        public class_265 method_26172(class_1922 world, class_2338 pos, class_3726 context) {
            return owner.method_9530(asState(), world, pos, context);
        }

        public class_265 getOutlineShape(class_1922 world, class_2338 pos, class_3726 context) {
            return method_26172(world, pos, context);
        }

        public class_265 getCollisionShape(class_1922 world, class_2338 pos, class_3726 context) {
            return owner.method_9549(asState(), world, pos, context);
        }

        /** The block's onStateReplaced (method_9536) on this, the old state. */
        public void onStateReplaced(class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
            owner.method_9536(asState(), world, pos, newState, moved);
        }

        @Override
        public String toString() {
            return class_7923.field_41175.method_10221(owner) + propertiesString();
        }
    }
}
