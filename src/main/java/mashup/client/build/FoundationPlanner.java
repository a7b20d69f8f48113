package mashup.client.build;

import java.util.ArrayList;
import java.util.List;

import mashup.Tr;
import mashup.build.BuildPayloads;
import mashup.build.Foundations;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;

/** Foundation area selection: the first attack click sets the starting tile, the second drags out a flat
    rectangle on the starting tile's plane and places one foundation per 5x5 tile, capped at
    {@link #MAX_SIDE} per side. */
public final class FoundationPlanner {
	/** Most tiles per side of an area. */
	public static final int MAX_SIDE = 10;
	/**
	 * Null means no area is being dragged; non-null holds the starting tile and means the next
	 * attack click builds.
	 */
	private static class_2338 start;

	private FoundationPlanner() {
	}

	public static boolean active() {
		return start != null;
	}

	public static void reset() {
		start = null;
	}

	/** The 5x5-aligned origins to place: just the starting tile if no area is set, else the whole rectangle. */
	public static List<class_2338> tiles(class_310 mc, String id, float tickDelta) {
		if (start == null) {
			class_2338 o = FoundationGhost.origin(mc, id, tickDelta);
			return o == null ? List.of() : List.of(o);
		}
		class_2338 cur = onPlane(mc, tickDelta);
		if (cur == null) {
			return List.of(start);
		}
		// Tile size in blocks; origins step by this much.
		int s = 5;
		// Round the offset to whole tiles in each direction.
		int kx = Math.round((float) (cur.method_10263() - start.method_10263()) / s);
		// Example: an offset of 12 blocks gives 12/5 = 2.4, which rounds to 2; an offset of -8
		// gives -1.6, which rounds to -2.
		int kz = Math.round((float) (cur.method_10260() - start.method_10260()) / s);
		// The +1 counts the starting tile, so k = -2 gives 3 tiles. The result is capped at
		// MAX_SIDE.
		int nx = Math.min(Math.abs(kx) + 1, MAX_SIDE);
		int nz = Math.min(Math.abs(kz) + 1, MAX_SIDE);
		// A zero offset picks +1, which is harmless because that axis then has a single tile.
		int sx = kx < 0 ? -1 : 1;
		int sz = kz < 0 ? -1 : 1;
		List<class_2338> out = new ArrayList<>();
		for (int i = 0; i < nx; i++) {
			for (int j = 0; j < nz; j++) {
				// Every origin keeps the starting tile's height.
				out.add(start.method_10069(sx * i * s, 0, sz * j * s));
			}
		}
		return out;
	}

	/** Point on the starting tile's horizontal plane under the player's view ray. */
	private static class_2338 onPlane(class_310 mc, float tickDelta) {
		if (mc.field_1724 == null) {
			return null;
		}
		class_243 eye = mc.field_1724.method_5836(tickDelta);
		class_243 dir = mc.field_1724.method_5828(tickDelta);
		// The plane sits at mid-height of the starting block.
		double planeY = start.method_10264() + 0.5;
		// Only a ray heading downward can hit the plane; otherwise t is -1, which forces the
		// fallback below.
		double t = dir.field_1351 < -0.001 ? (planeY - eye.field_1351) / dir.field_1351 : -1;
		double max = 70.0;
		// If the plane is behind the eye or more than 70 blocks away, use the point 70 blocks out
		// horizontally. The max() keeps a near-vertical look from dividing by zero.
		if (t < 0 || t > max) {
			t = max / Math.max(0.001, Math.hypot(dir.field_1352, dir.field_1350));
		}
		double x = eye.field_1352 + dir.field_1352 * t;
		double z = eye.field_1350 + dir.field_1350 * t;
		// Shifting by -2 places the 5x5 tile so the pointed block is its centre.
		return new class_2338((int) Math.floor(x) - 2, start.method_10264(),
				(int) Math.floor(z) - 2);
	}

	static void tick(class_310 mc) {
		String id = BuildMode.selected;
		// Leaving foundation area mode or switching part drops a half-made area.
		if (mc.field_1724 == null || mc.field_1687 == null || !Foundations.is(id) || !BuildMode.foundationArea) {
			reset();
			return;
		}
		// Drains every queued attack click this tick. Clicks made while a screen is open are
		// consumed but ignored.
		while (mc.field_1690.field_1886.method_1436()) {
			if (mc.field_1755 != null) {
				continue;
			}
			if (start == null) {
				class_2338 o = FoundationGhost.origin(mc, id, 1);
				if (o != null) {
					start = o.method_10062();
				}
			} else {
				// The second click sends one placement per tile, then clears the area.
				for (class_2338 o : tiles(mc, id, 1)) {
					ClientPlayNetworking.send(new BuildPayloads.PlaceFoundation(id, o, false));
				}
				reset();
			}
		}
		if (mc.field_1755 == null) {
			String msg = start == null
					? Tr.s("ЛКМ - начало площади")
					: Tr.s("Плит: %s, ЛКМ - построить, ПКМ - отмена", tiles(mc, id, 1).size());
			mc.field_1705.method_1758(class_2561.method_43470(msg), false);
		}
	}

	public static void cancel(class_310 mc) {
		// The cancel message appears only when an area was actually in progress.
		if (start != null && mc.field_1724 != null) {
			mc.field_1724.method_7353(Tr.t("Площадь отменена."), true);
		}
		reset();
	}
}
