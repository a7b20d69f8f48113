package mashup.client;

import mashup.belt.BeltBlock;
import mashup.belt.BeltBlockEntity;
import mashup.belt.BeltShape;

import net.minecraft.class_1747;
import net.minecraft.class_2350;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_761;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_827;
import net.minecraft.class_918;

/**
 * Draws items moving along the belt: each stack is placed at its slot's path
 * position. Block items stand upright at half size; everything else lies
 * flat, turned to the direction of travel and tilted on slopes.
 *
 * Path convention: points are in the piece's local frame, entering on the
 * +z face.
 */
public class BeltRenderer implements class_827<BeltBlockEntity> {
	/** Surface the ride rests on, in path-local units. */
	private static final float SURFACE = 0.1875f;
	/** One pixel. */
	private static final float STEP = 1f / 16f;

	private final class_918 itemRenderer;

	public BeltRenderer(class_5614.class_5615 ctx) {
		this.itemRenderer = ctx.method_43335();
	}

	@Override
	public int method_33893() {
		return 32;
	}

	/** The ride surface at fractional path progress {@code t}: local position
	 *  (x, height, z), horizontal direction of travel (dx, dz), and slope
	 *  (1 rising, -1 falling, 0 level). */
	static float[] pathPoint(BeltShape shape, float t) {
		return switch (shape) {
			// Rises from 0.25 to 1.25 while z runs 1 to 0, one block up per block along, matching
			// the 45° tilt below.
			case ASCENDING -> new float[]{0.5f, 0.25f + t, 1f - t, 0, -1, 1};
			case DESCENDING -> new float[]{0.5f, 1.25f - t, 1f - t, 0, -1, -1};
			// Quarter circle of radius 0.5 centred on corner x=0, z=0; (dx, dz) is the arc's
			// tangent.
			case CURVE_LEFT -> {
				double a = t * Math.PI / 2;
				yield new float[]{(float) (0.5 * Math.sin(a)), SURFACE, (float) (0.5 * Math.cos(a)),
						(float) Math.cos(a), (float) -Math.sin(a), 0};
			}
			case CURVE_RIGHT -> {
				double a = t * Math.PI / 2;
				// Mirror arc centred on corner x=1, z=0.
				yield new float[]{(float) (1 - 0.5 * Math.sin(a)), SURFACE, (float) (0.5 * Math.cos(a)),
						(float) -Math.cos(a), (float) -Math.sin(a), 0};
			}
			// Level straight run, also used for any other shape.
			default -> new float[]{0.5f, SURFACE, 1f - t, 0, -1, 0};
		};
	}

	@Override
	public void method_3569(BeltBlockEntity be, float partialTick, class_4587 matrices,
	                   class_4597 vertexConsumers, int light, int overlay) {
		if (be.items.isEmpty() || be.method_10997() == null) return;
		class_2350 facing = be.method_11010().method_11654(BeltBlock.FACING);
		BeltShape shape = be.method_11010().method_11654(BeltBlock.SHAPE);
		// Light is sampled from the cell above the belt rather than from the light passed in.
		int lightAbove = class_761.method_23794(be.method_10997(), be.method_11016().method_10084());
		// Seed from the position, bumped per stack: stable between frames but distinct for each
		// stack.
		int seed = be.method_11016().hashCode();
		for (BeltBlockEntity.Slot s : be.items) {
			// Example: prev 0.2, progress 0.4 and partialTick 0.5 give t = 0.3.
			float t = s.prev + (s.progress - s.prev) * partialTick;
			float[] p = pathPoint(shape, t);
			matrices.method_22903();
			// turn the local frame to the belt's facing around the block centre
			matrices.method_22904(0.5, 0, 0.5);
			matrices.method_22907(class_7833.field_40716.rotationDegrees(180 - facing.method_10144()));
			matrices.method_22904(-0.5, 0, -0.5);
			matrices.method_46416(p[0], p[1], p[2]);
			if (s.stack.method_7909() instanceof class_1747) {
				// Block items are raised and halved with no yaw or tilt.
				matrices.method_22904(0, 0.12, 0);
				matrices.method_22905(0.5f, 0.5f, 0.5f);
			} else {
				matrices.method_22904(0, 0.04, 0);
				yaw(matrices, p[3], p[4]);
				// ±45° matches ascending and descending paths that climb one block per block.
				if (p[5] != 0) matrices.method_22907(class_7833.field_40714.rotationDegrees(-45 * p[5]));
				matrices.method_22907(class_7833.field_40714.rotationDegrees(90)); // lie flat on the surface
				matrices.method_22905(0.45f, 0.45f, 0.45f);
			}
			itemRenderer.method_23178(s.stack, class_811.field_4319, lightAbove,
					overlay, matrices, vertexConsumers, be.method_10997(), seed++);
			matrices.method_22909();
		}
	}

	/** Rotate about Y to follow the direction of travel (dx, dz). */
	private static void yaw(class_4587 matrices, float dx, float dz) {
		// Both zero would leave atan2 undefined, so dz becomes 1 and the yaw 0. Travel (0,-1)
		// gives ±180°.
		double deg = Math.toDegrees(Math.atan2(-dx, dz == 0 && dx == 0 ? 1 : dz));
		matrices.method_22907(class_7833.field_40716.rotationDegrees((float) deg));
	}
}
