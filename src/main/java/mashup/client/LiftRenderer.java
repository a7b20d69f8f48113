/*
 * Draws the items riding a lift, placing each rider at a height eased between ticks and showing it
 * as a small sprite turned toward the camera. Light for each rider is read from the block it
 * currently occupies within the lift.
 */
package mashup.client;

import mashup.belt.LiftBlockEntity;

import net.minecraft.class_2350;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_761;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_827;
import net.minecraft.class_918;

/**
 * Rising items: each rider is drawn at its animated height, set just off the
 * lift's facing side and turned toward the camera.
 */
public class LiftRenderer implements class_827<LiftBlockEntity> {
	private final class_918 itemRenderer;

	public LiftRenderer(class_5614.class_5615 ctx) {
		this.itemRenderer = ctx.method_43335();
	}

	@Override
	public int method_33893() {
		return 32;
	}

	// Riders climb above the lift's own block.
	@Override
	public boolean method_3563(LiftBlockEntity be) {
		// Returning true keeps riders drawn when they sit above the lift's own block.
		return true;
	}

	@Override
	public void method_3569(LiftBlockEntity be, float partialTick, class_4587 matrices,
	                   class_4597 vertexConsumers, int light, int overlay) {
		if (be.items.isEmpty() || be.method_10997() == null) return;
		int seed = be.method_11016().hashCode();
		for (LiftBlockEntity.Slot s : be.items) {
			// Eases between the last two ticks: prev 1.0, progress 2.0 and partialTick 0.25 give h
			// = 1.25.
			float h = s.prev + (s.progress - s.prev) * partialTick;
			// Uses the block at the rider's whole-number height, capped at height() - 1 so the top
			// rider still reads a block inside the lift; h = 1.25 reads the block one up.
			int lightAbove = class_761.method_23794(be.method_10997(),
					be.method_11016().method_10086(Math.min(be.height() - 1, (int) h)));
			matrices.method_22903();
			class_2350 facing = be.facing();
			matrices.method_22904(0.5 + facing.method_10148() * 0.175, 0.3 + h,
					0.5 + facing.method_10165() * 0.175); // just off the facing side
			matrices.method_22907(class_310.method_1551().field_1773.method_19418().method_23767());
			matrices.method_22907(class_7833.field_40716.rotationDegrees(180));
			matrices.method_22905(0.45f, 0.45f, 0.45f);
			itemRenderer.method_23178(s.stack, class_811.field_4319, lightAbove,
					overlay, matrices, vertexConsumers, be.method_10997(), seed++);
			matrices.method_22909();
		}
	}
}
