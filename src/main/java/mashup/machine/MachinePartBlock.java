/*
 * Defines the block for the non-controller cells of a machine; each subclass binds it to one
 * MachineDef through def(). Outline and collision both come from the PartShape stored in the SHAPE
 * state property, with FULL as the default. On the server, a use of a part locates the controller
 * with MachineControllerBlock.findController and hands off to its interact. Replacing the part
 * with a different block reports it through onPartRemoved.
 */
package mashup.machine;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2754;
import net.minecraft.class_2769;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4538;
import net.minecraft.class_4970;

/**
 * Часть станка: сама ничего не делает, передаёт взаимодействие и разрушение
 * контроллеру. Форма коллизии задаётся свойством SHAPE.
 */
public abstract class MachinePartBlock extends class_2248 {
    /**
     * This is an enum state property named "shape" that ranges over PartShape.
     */
    public static final class_2754<PartShape> SHAPE
            = class_2754.method_11850("shape", PartShape.class);

    protected MachinePartBlock(class_4970.class_2251 settings) {
        super(settings);
        // New parts default to FULL until something sets another shape.
        method_9590(method_9564().method_11657(SHAPE, PartShape.FULL));
    }

    public abstract MachineDef def();

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // The property must be registered here, or reading SHAPE from a state fails.
        builder.method_11667(new class_2769[]{SHAPE});
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11455;
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        // Outline and collision (next method) both return the same voxel shape, so what the player
        // targets matches what blocks movement.
        return state.method_11654(SHAPE).voxel;
    }

    @Override
    protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return state.method_11654(SHAPE).voxel;
    }

    /** полная яркость, без затенения */
    @Override
    protected float method_9575(class_2680 state, class_1922 world, class_2338 pos) {
        return 1.0f;
    }

    @Override
    public class_1799 method_9574(class_4538 world, class_2338 pos, class_2680 state) {
        // The pick-block stack is the machine's own item, not a separate part item.
        return new class_1799(def().item);
    }

    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos,
                                   class_1657 player, class_3965 hit) {
        // Using a HUB frame part returns the same result as when no controller is found, and it
        // does so on both sides.
        if (def() == MachineDef.HUB_FRAME) return class_1269.field_5811; // ХАБ: ничего не открывает
        // The client returns at once; the controller search and interact run only on the server.
        if (world.field_9236) return class_1269.field_5812;
        class_2338 ctrl = MachineControllerBlock.findController(world, pos, def());
        if (ctrl == null) return class_1269.field_5811;
        // The block at ctrl is cast to MachineControllerBlock on the basis that findController
        // returned its position.
        return ((MachineControllerBlock) world.method_8320(ctrl).method_26204()).interact(world, ctrl, player);
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos,
                                class_2680 newState, boolean moved) {
        // This runs on the server, and only when the block itself changes; a change of state
        // alone, such as a new SHAPE, does not report a removal.
        if (!world.field_9236 && !state.method_27852(newState.method_26204()))
            MachineControllerBlock.onPartRemoved(world, pos, def());
        // The superclass is still called after the notification, so the default removal handling
        // runs.
        super.method_9536(state, world, pos, newState, moved);
    }

}
