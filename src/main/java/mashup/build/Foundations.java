package mashup.build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3481;

/**
 * Foundation platforms: 5×5 columns of height 1, 2 or 4.
 *
 * A foundation is not one block — it is a 5×5×h stack of individual {@link
 * FoundationBlock}s, each carrying its own (ox,oy,oz) position within that
 * stack. Every cell of the platform knows where its origin is, which is what
 * lets any one cell find and break the entire column, and lets a placement
 * "snap" to a neighbouring column's origin.
 */
public final class Foundations {
	private Foundations() {}

	public static final int SIZE = 5;
	/**
	 * Sizes the OY property, so it must be at least the largest entry in HEIGHTS.
	 */
	public static final int MAX_HEIGHT = 4;

	public static final int[] HEIGHTS = {1, 2, 4};

	public static String idOf(int height) {
		return "satisfactory_tiers:foundation_" + height;
	}

	public static boolean is(String id) {
		// Same prefix idOf builds; the suffix is not checked to be a number.
		return id != null && id.startsWith("satisfactory_tiers:foundation_");
	}

	public static int height(String id) {
		// Reads the digits after the last underscore: "satisfactory_tiers:foundation_4" gives 4. A
		// non-numeric suffix throws NumberFormatException.
		return Integer.parseInt(id.substring(id.lastIndexOf('_') + 1));
	}

	/** Height -> block. */
	public static final Map<Integer, FoundationBlock> BLOCKS = new HashMap<>();

	/** How far beyond a footprint the search for a neighbouring platform reaches. */
	public static final int SNAP = 3;

	/** Ground a foundation may carve into. */
	public static boolean isTerrain(class_2680 state) {
		return state.method_26164(class_3481.field_38832) || state.method_26164(class_3481.field_29822)
				|| state.method_26164(class_3481.field_15466) || state.method_26164(class_3481.field_25806)
				|| state.method_26164(class_3481.field_36265) || state.method_26164(class_3481.field_15503)
				|| state.method_27852(class_2246.field_10255) || state.method_27852(class_2246.field_10460)
				|| state.method_27852(class_2246.field_37576) || state.method_27852(class_2246.field_10491);
	}

	/**
	 * What the 5×5×h slab at {@code origin} would touch: {@code fill} is every
	 * cell the build writes, {@code dig} is the subset of terrain cells carved
	 * out for it, {@code skipped} counts terrain left in place when not
	 * carving. A position the world rejects, or any other obstacle, sets
	 * {@code blocked}.
	 */
	public record Plan(List<class_2338> fill, List<class_2338> dig, int skipped, boolean blocked) {
		public boolean ok() {
			// A plan whose cells were all skipped terrain has nothing to fill and fails.
			return !blocked && !fill.isEmpty();
		}
	}

	/**
	 * @param carve  true = carve terrain into the platform; false = leave
	 *               terrain in place and count it as skipped
	 */
	public static Plan plan(class_1937 world, class_2338 origin, int height, boolean carve) {
		List<class_2338> fill = new ArrayList<>();
		List<class_2338> dig = new ArrayList<>();
		int skipped = 0;
		boolean blocked = false;
		for (int y = 0; y < height; y++)
			for (int x = 0; x < SIZE; x++)
				for (int z = 0; z < SIZE; z++) {
					class_2338 pos = origin.method_10069(x, y, z);
					// Scanning continues after a rejected position so the fill list and skipped
					// count stay complete.
					if (!world.method_24794(pos)) {
						blocked = true;
						continue;
					}
					class_2680 state = world.method_8320(pos);
					// Free is tested before terrain, so a cell matching both is filled without
					// counting as dug.
					if (Clearing.isFree(state))
						fill.add(pos);
					else if (isTerrain(state)) {
						if (carve) {
							fill.add(pos);
							dig.add(pos);
						} else skipped++;
					} else blocked = true;
				}
		return new Plan(fill, dig, skipped, blocked);
	}

	/**
	 * Where a placement aimed at {@code pos} (on face {@code side}) puts
	 * the origin of the {@code height}-tall platform being offered:
	 *
	 * - targeted cell is already a {@link FoundationBlock}: on top of its
	 *   platform for the top face, below it for the bottom face, else one
	 *   whole 5-cell footprint over to that side.
	 * - anything else: start at the targeted cell (above it if it holds fluid,
	 *   beside it if it is not free), centred on it, and snap to the nearest
	 *   platform within reach.
	 */
	public static class_2338 origin(class_1937 world, class_2338 pos, class_2350 side, int height) {
		class_2680 state = world.method_8320(pos);
		if (state.method_26204() instanceof FoundationBlock fb) {
			class_2338 own = FoundationBlock.origin(state, pos);
			return switch (side) {
				// Top face: raised by the targeted platform's own height. Bottom face: lowered by
				// the offered height, so the new top meets the old bottom. Sides: e.g. origin
				// (0,64,0) moved 5 over gives (5,64,0).
				case field_11036 -> own.method_10086(fb.height);
				case field_11033 -> own.method_10087(height);
				default -> own.method_10079(side, SIZE);
			};
		}
		// A cell holding fluid always goes one up, whether or not it counts as free.
		class_2338 p = !state.method_26227().method_15769() ? pos.method_10084()
				: Clearing.isFree(state) ? pos : pos.method_10093(side);
		// Shifting by -2 centres the 5-wide footprint: p at x=10 spans x 8 to 12.
		return snap(world, p.method_10069(-2, 0, -2), height);
	}

	/**
	 * Snaps the offered platform's origin next to the nearest existing
	 * platform found within {@link #SNAP} cells of its footprint. Distance is
	 * measured horizontally between origins; the result lies one footprint
	 * over from that platform, at its height.
	 */
	public static class_2338 snap(class_1937 world, class_2338 origin, int height) {
		class_2338 best = null;
		double bestD = Double.MAX_VALUE;
		Set<class_2338> seen = new HashSet<>();
		// Scans x and z from -3 to 7 and y from -4 to height+3, e.g. 11×11×12 = 1452 lookups for
		// height 4.
		for (int x = -SNAP; x < SIZE + SNAP; x++)
			for (int z = -SNAP; z < SIZE + SNAP; z++)
				for (int y = -SNAP - 1; y < height + SNAP + 1; y++) {
					class_2338 pos = origin.method_10069(x, y, z);
					class_2680 state = world.method_8320(pos);
					if (!(state.method_26204() instanceof FoundationBlock)) continue;
					class_2338 cand = FoundationBlock.origin(state, pos).method_10062();
					// Every cell of one platform yields the same origin, so each platform is
					// measured once.
					if (!seen.add(cand)) continue;
					double d = Math.hypot(cand.method_10263() - origin.method_10263(),
							cand.method_10260() - origin.method_10260());
					// Strict less-than keeps the first platform found on a tie.
					if (d < bestD) {
						bestD = d;
						best = cand;
					}
				}
		if (best == null) return origin;

		// Example: origin (7,70,1), best (0,64,0): cx=1.4 rounds to 1 and cz=0.2 to 0, giving
		// (5,64,0). The y always comes from best, and both offsets can round to ±1, giving a
		// diagonal neighbour.
		float cx = (origin.method_10263() - best.method_10263()) / (float) SIZE;
		float cz = (origin.method_10260() - best.method_10260()) / (float) SIZE;
		int sx = Math.round(cx);
		int sz = Math.round(cz);
		if (sx == 0 && sz == 0) { // within half a footprint — step to the nearer side
			// An equal x and z pull goes along x, and a zero pull steps positive.
			if (Math.abs(cx) >= Math.abs(cz)) sx = cx >= 0 ? 1 : -1;
			else sz = cz >= 0 ? 1 : -1;
		}
		return new class_2338(best.method_10263() + sx * SIZE, best.method_10264(), best.method_10260() + sz * SIZE);
	}

	/** Writes every cell of {@code plan}; returns how many cells came out of the ground. */
	public static int build(class_1937 world, class_2338 origin, int height, Plan plan) {
		// height must be a key in BLOCKS; otherwise block is null and the first write fails.
		FoundationBlock block = BLOCKS.get(height);
		for (class_2338 pos : plan.fill()) {
			// plan must be made for this same origin, or offsets fall outside the cell property
			// ranges.
			class_2338 local = pos.method_10059(origin);
			world.method_8652(pos, block.cell(local.method_10263(), local.method_10264(), local.method_10260()), 35);
		}
		// Always 0 for a plan made without carving.
		return plan.dig().size();
	}
}
