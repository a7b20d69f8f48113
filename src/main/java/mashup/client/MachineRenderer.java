/*
 * Draws a formed machine controller as its footprint pieces: each piece's model is looked up by
 * id, posed by MachineAnimator if it has a group, then shifted to its offset. The whole machine is
 * turned by the block's FACING about the controller. Lamp pieces get the status colour at full
 * brightness, and other pieces use the world light above the controller.
 */
package mashup.client;

import mashup.machine.Footprint;
import mashup.machine.MachineBlockEntity;
import mashup.machine.MachineControllerBlock;
import mashup.machine.MachineDef;
import mashup.machine.MachineStatus;

import net.minecraft.class_1087;
import net.minecraft.class_1092;
import net.minecraft.class_1921;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_761;
import net.minecraft.class_765;
import net.minecraft.class_778;
import net.minecraft.class_7833;
import net.minecraft.class_827;

/**
 * Рендер построенных аппаратов: установка рисуется по деталям своей {@link Footprint}, лампы — цветом
 * состояния на полной яркости. Подвижные детали анимирует {@link MachineAnimator}. Вся модель
 * поворачивается по FACING вокруг блока контроллера.
 */
public class MachineRenderer implements class_827<MachineBlockEntity> {

    /**
     * The context is not used; the model manager and block renderer are taken from the client on
     * each render call.
     */
    public MachineRenderer(class_5614.class_5615 ctx) {}

    /**
     * The machine spans more than one block, so culling by the controller block's own box would
     * hide it too early.
     */
    @Override public boolean method_3563(MachineBlockEntity be) { return true; }   // рисовать и вне кадра: фигура больше одного блока

    /** видим до 160 блоков. */
    public int method_33893() { return 160; }
    /**
     * Compares the squared distance from the block centre with 160² (25600), which skips a square
     * root and matches the 160 returned just above.
     */
    @Override public boolean method_33892(MachineBlockEntity be, class_243 pos) {
        return class_243.method_24953(be.method_11016()).method_1025(pos) < 160.0 * 160.0;
    }

    @Override
    public void method_3569(MachineBlockEntity be, float tickDelta, class_4587 m, class_4597 vcp, int light, int overlay) {
        class_2680 state = be.method_11010();
        // Unformed controllers draw nothing, and a world is needed for the light lookup and the
        // animator's game-time poses.
        if (!state.method_11654(MachineControllerBlock.FORMED) || be.method_10997() == null) return;
        MachineDef def = be.def();
        Footprint fp = def.footprint();
        class_2350 facing = state.method_11654(MachineControllerBlock.FACING);

        // Light is sampled once, at the block above the controller, and shared by all non-lamp
        // pieces.
        int packedLight = class_761.method_23794(be.method_10997(), be.method_11016().method_10084());
        class_4588 consumer = vcp.getBuffer(class_1921.method_23581());
        class_1092 manager = class_310.method_1551().method_1554();
        class_778 renderer = class_310.method_1551().method_1541().method_3350();

        // Each step here is applied to everything drawn later. For example, controllerX=2 and
        // controllerZ=1 shift by (-2.5, 0, -1.5), which puts that cell's centre on the rotation
        // pivot.
        m.method_22903();
        m.method_22904(0.5, 0, 0.5);                                        // в центр блока контроллера,
        m.method_22907(class_7833.field_40716.rotationDegrees(Footprint.angle(facing)));  // поворот по FACING,
        m.method_22904(-(fp.controllerX + 0.5), 0, -(fp.controllerZ + 0.5));  // и сдвиг к началу координат модели

        MachineStatus st = be.status();
        for (Footprint.Piece p : fp.pieces) {
            class_1087 model = manager.getModel(class_2960.method_60654(p.model()));
            // The per-piece push and the pop below keep one piece's animation and offset from
            // carrying over to the next piece.
            m.method_22903();
            // Animation runs before the offset because the animator's pivots are in model
            // coordinates; pieces without a group stay static.
            if (p.group() != null) MachineAnimator.apply(def, p.group(), m, be, tickDelta);   // локальная анимация узла (до смещения)
            m.method_46416(p.ax(), p.ay(), p.az());
            if (p.isLamp()) {
                // The status colour is the tint, and the light is packed as 15/15, so lamps ignore
                // world darkness.
                renderer.method_3367(m.method_23760(), consumer, null, model, st.r, st.g, st.b,
                    class_765.method_23687(15, 15), overlay);
            } else {
                renderer.method_3367(m.method_23760(), consumer, null, model, 1f, 1f, 1f, packedLight, overlay);
            }
            m.method_22909();
        }
        m.method_22909();
    }

}
