/*
 * Hub terminal block with a horizontal facing, backed by a HubBlockEntity. When placed it faces
 * the opposite of the direction taken from the placement context. On the server, replacing it with
 * a different block tears down its whole group through HubGroup.collapse. A server player using it
 * gets the hub interface through HubServer.open.
 */
package mashup.hub;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

/** Терминал Hub: по нажатию открывает интерфейс, при сносе обрушивает всю группу. */
public class HubBlock extends class_2383 implements class_2343 {
    public static final MapCodec<HubBlock> CODEC = method_54094(HubBlock::new);

    public HubBlock(class_4970.class_2251 s) {
        super(s);
        // Sets a facing in the default state so that a state created without a placement context
        // still has one.
        method_9590(method_9564().method_11657(field_11177, class_2350.field_11043));
    }

    @Override public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new HubBlockEntity(pos, state);
    }

    @Override protected MapCodec<? extends class_2383> method_53969() { return CODEC; }

    /**
     * Registers the facing property, which both the default state and method_9605 assign.
     */
    @Override protected void method_9515(class_2689.class_2690<class_2248, class_2680> b) { b.method_11667(field_11177); }

    @Override public class_2680 method_9605(class_1750 ctx) {
        return method_9564().method_11657(field_11177, ctx.method_8042().method_10153());
    }

    /**
     * Acts only on the server, and only when the new state belongs to another block. A state
     * change of this same block leaves the group standing.
     */
    @Override protected void method_9536(class_2680 state, class_1937 world,
                                         class_2338 pos, class_2680 newState, boolean moved) {
        // Сломали терминал — ломаются и все машины его группы.
        if (!world.field_9236 && !state.method_27852(newState.method_26204())) HubGroup.collapse(world, pos);
        // Collapse runs before this call, so it can still read the member list from the block
        // entity.
        super.method_9536(state, world, pos, newState, moved);
    }

    @Override protected class_1269 method_55766(class_2680 state, class_1937 world,
                                                class_2338 pos, class_1657 player,
                                                class_3965 hit) {
        // Only a server-side server player opens the interface. The client path returns the same
        // value without doing anything.
        if (!world.field_9236 && player instanceof class_3222 sp) {
            HubServer.open(sp, pos);
        }
        return class_1269.field_5812;
    }
}
