package mashup.build;

import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2758;
import net.minecraft.class_2769;
import net.minecraft.class_2960;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

/**
 * One cell of a foundation. A foundation is a 5×5×h stack of these; every cell
 * knows its own position inside that stack, so any one of them can name the
 * whole platform, and breaking one breaks them all.
 */
public class FoundationBlock extends class_2248 {
	/**
	 * Cell offsets run 0 to 4 on each side of the 5×5 footprint.
	 */
	public static final class_2758 OX = class_2758.method_11867("ox", 0, Foundations.SIZE - 1);
	public static final class_2758 OZ = class_2758.method_11867("oz", 0, Foundations.SIZE - 1);
	/**
	 * Heights up to MAX_HEIGHT can be encoded; every value in Foundations.HEIGHTS must stay within
	 * this range.
	 */
	public static final class_2758 OY = class_2758.method_11867("oy", 0, Foundations.MAX_HEIGHT - 1);

	/**
	 * Static, so one flag is shared by every foundation block of every height.
	 */
	private static boolean collapsing;

	/** Height of the whole platform this cell belongs to. */
	public final int height;

	public FoundationBlock(class_4970.class_2251 settings, int height) {
		super(settings);
		this.height = height;
		// The default state is the origin corner (0,0,0).
		method_9590(method_9564().method_11657(OX, 0).method_11657(OY, 0).method_11657(OZ, 0));
	}

	@Override
	protected void method_9515(class_2689.class_2690<class_2248, class_2680> b) {
		b.method_11667(new class_2769[]{OX, OY, OZ});
	}

	/** Block state for one cell of this foundation, by its position in the stack. */
	public class_2680 cell(int x, int y, int z) {
		return method_9564().method_11657(OX, x).method_11657(OY, y).method_11657(OZ, z);
	}

	/**
	 * Recovers the stack's origin from any cell: the (ox,oy,oz)
	 * properties say where this cell sits inside the platform, so subtracting
	 * them from its own position lands on the ox=oy=oz=0 corner every cell of
	 * that platform shares.
	 */
	public static class_2338 origin(class_2680 state, class_2338 pos) {
		// Example: a cell with ox=2, oy=1, oz=4 at (10,64,7) gives origin (8,63,3).
		return pos.method_10069(
				-state.method_11654(OX),
				-state.method_11654(OY),
				-state.method_11654(OZ));
	}

	@Override
	public class_1799 method_9574(class_4538 world, class_2338 pos, class_2680 state) {
		// Returns the item under this height's id, e.g. height 2 gives
		// "satisfactory_tiers:foundation_2".
		return new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(Foundations.idOf(height))));
	}

	/**
	 * One cell broken takes the whole frame. {@code collapsing} guards against
	 * the cascade re-calling this for every sibling it removes.
	 */
	@Override
	protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
		// Skips the cascade when the replacement is this same block, so a property change alone
		// never collapses the platform.
		if (!world.field_9236 && !collapsing && !newState.method_27852(this)) {
			class_2338 origin = origin(state, pos);
			collapsing = true;
			try {
				for (int y = 0; y < height; y++)
					for (int x = 0; x < Foundations.SIZE; x++)
						for (int z = 0; z < Foundations.SIZE; z++) {
							class_2338 q = origin.method_10069(x, y, z);
							// The cell being removed is already going.
							if (q.equals(pos)) continue;
							class_2680 s = world.method_8320(q);
							// Only cells that are this block and whose stored offsets equal their
							// offset from this origin are removed, so cells of any other platform
							// inside the box stay.
							if (s.method_27852(this) && s.method_11654(OX) == x && s.method_11654(OY) == y
									&& s.method_11654(OZ) == z)
								world.method_8652(q, class_2246.field_10124.method_9564(), 35);
						}
			} finally {
				// Reset in finally so a failed removal cannot leave every later break skipping the
				// collapse.
				collapsing = false;
			}
		}
		super.method_9536(state, world, pos, newState, moved);
	}
}
