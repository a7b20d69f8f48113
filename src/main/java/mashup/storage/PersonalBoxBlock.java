/*
 * Places a storage box that turns with the player's horizontal facing, narrows its outline to
 * match, and keeps its 27 slots in its block entity. Using the box opens that entity's menu on the
 * server only. When the box is replaced by a different block, its contents are spilled into the
 * world before the base removal logic runs.
 */
package mashup.storage;

import mashup.build.Spill;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2753;
import net.minecraft.class_2769;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

/** Personal storage box (27 slots) that drops its contents when broken. */
public class PersonalBoxBlock extends class_2237 {
    public static final MapCodec<PersonalBoxBlock> CODEC = method_54094(PersonalBoxBlock::new);
    public static final class_2753 FACING = class_2741.field_12481;
    // Footprints for facing along the Z axis and along the X axis.
    private static final class_265 SHAPE = class_2248.method_9541(2, 0, 3, 14, 11, 13);
    /**
     * The same footprint with the x and z ranges swapped: 12 by 10 pixels, rotated for facing
     * along the X axis.
     */
    private static final class_265 SHAPE_X = class_2248.method_9541(3, 0, 2, 13, 11, 14);

    public PersonalBoxBlock(class_4970.class_2251 settings) {
        super(settings);
        // The default state faces north until placement sets a facing.
        method_9590(method_9564().method_11657(FACING, class_2350.field_11043));
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(new class_2769[]{FACING});
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        // Stores the opposite of the horizontal direction taken from the placement context.
        return method_9564().method_11657(FACING, ctx.method_8042().method_10153());
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        // Facing along the Z axis picks SHAPE; east or west picks SHAPE_X.
        return state.method_11654(FACING).method_10166() == class_2350.class_2351.field_11051 ? SHAPE : SHAPE_X;
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new PersonalBoxBlockEntity(pos, state);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // The menu opens only on the server; the result passed back still depends on which side
        // handled the click.
        if (!world.field_9236 && world.method_8321(pos) instanceof PersonalBoxBlockEntity box) {
            player.method_17355(box);
        }
        return class_1269.method_29236(world.field_9236);
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // Only a change to another block spills the contents; a state change of this same block,
        // such as a new facing, keeps them. The spill runs before the super call.
        if (!state.method_27852(newState.method_26204()) && world.method_8321(pos) instanceof PersonalBoxBlockEntity box) {
            Spill.spawn(world, pos, box);
        }
        super.method_9536(state, world, pos, newState, moved);
    }
}
