package mashup.client.build;

import java.util.ArrayList;
import java.util.List;

import mashup.belt.BeltPorts;
import mashup.belt.JunctionBlockEntity;
import mashup.belt.LiftBlockEntity;
import mashup.client.power.PowerClient;
import mashup.machine.MachineBlockEntity;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2818;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;

import org.joml.Matrix4f;

/** While building with any part selected, 3D port arrows on every free port of the machines / lifts / junctions
    within {@link #RADIUS}: blue = belt-in side, orange = belt-out side. Rendered with the world camera offset
    so the arrows sit on the block faces. */
public final class PortArrows {
	private static final int IN = 0x3B8CFF, OUT = 0xFF9A1F;
	private static final double RADIUS = 24;

	private PortArrows() {
	}

	private static List<BeltPorts.Port> cache = List.of();
	/**
	 * Starting at -100 makes the first call rebuild.
	 */
	private static long cacheTick = -100;

	private static List<BeltPorts.Port> nearby(class_310 mc) {
		long t = mc.field_1687.method_8510();
		// The list is reused for 10 ticks. Time running backwards also forces a rebuild.
		if (t - cacheTick < 10 && t >= cacheTick) {
			return cache;
		}
		cacheTick = t;
		List<BeltPorts.Port> out = new ArrayList<>();
		class_2338 pp = mc.field_1724.method_24515();
		int cx = pp.method_10263() >> 4;
		int cz = pp.method_10260() >> 4;
		// A 5x5 chunk scan reaches at least 32 blocks from the player, more than RADIUS. Unloaded
		// chunks are skipped.
		for (int dx = -2; dx <= 2; dx++) {
			for (int dz = -2; dz <= 2; dz++) {
				class_2818 ch = mc.field_1687.method_2935().method_21730(cx + dx, cz + dz);
				if (ch == null) {
					continue;
				}
				for (class_2586 be : ch.method_12214().values()) {
					if ((be instanceof MachineBlockEntity || be instanceof LiftBlockEntity
							|| be instanceof JunctionBlockEntity)
							&& be.method_11016().method_10262(pp) <= RADIUS * RADIUS) {
						out.addAll(BeltPorts.free(mc.field_1687, BeltPorts.ofObject(mc.field_1687, be.method_11016())));
					}
				}
			}
		}
		cache = out;
		return out;
	}

	/** Skipped while in power mode. */
	public static void render(WorldRenderContext ctx) {
		class_310 mc = class_310.method_1551();
		if (BuildMode.selected == null || mc.field_1687 == null || mc.field_1724 == null || mc.field_1755 != null
				|| ctx.consumers() == null) {
			return;
		}
		if (PowerClient.isTool()) {
			return;
		}
		draw(ctx, nearby(mc));
	}

	/** Draws {@code ports} in the build-mode style (blue = in side, orange = out side). */
	public static void draw(WorldRenderContext ctx, List<BeltPorts.Port> ports) {
		// Nothing is drawn for an empty list or when no consumers are available.
		if (ports.isEmpty() || ctx.consumers() == null) {
			return;
		}
		class_243 cam = ctx.camera().method_19326();
		class_4587 m = ctx.matrixStack();
		m.method_22903();
		// Shifts world coordinates relative to the camera so port centres land on the block faces.
		m.method_22904(-cam.field_1352, -cam.field_1351, -cam.field_1350);
		Matrix4f mat = m.method_23760().method_23761();
		class_4588 vc = ctx.consumers().getBuffer(class_1921.method_49042());
		for (BeltPorts.Port p : ports) {
			// Out side arrow points out of the block; in side arrow points into it.
			arrow(vc, mat, p.center(), p.output() ? p.side() : p.side().method_10153(),
					p.output() ? OUT : IN);
		}
		m.method_22909();
	}

	private static void quad(class_4588 vc, Matrix4f m, class_243 a, class_243 b, class_243 c, class_243 d, int rgb) {
		int r = rgb >> 16 & 0xFF, g = rgb >> 8 & 0xFF, bl = rgb & 0xFF;
		for (class_243 v : new class_243[]{a, b, c, d}) {
			// Fixed alpha of 215 keeps arrows slightly translucent.
			vc.method_22918(m, (float) v.field_1352, (float) v.field_1351, (float) v.field_1350).method_1336(r, g, bl, 215);
		}
	}

	/** A shaft+head arrow along {@code dir}, drawn once lying flat and once standing upright. */
	private static void arrow(class_4588 vc, Matrix4f m, class_243 c, class_2350 dir, int rgb) {
		class_243 d = new class_243(dir.method_10148(), 0, dir.method_10165());
		// A horizontal perpendicular, used as the width axis of the flat arrow.
		class_243 side = new class_243(-d.field_1350, 0, d.field_1352);
		class_243 up = new class_243(0, 1, 0);
		for (int k = 0; k < 2; k++) { // k = 0: flat near the bottom, k = 1: upright
			// The flat arrow sits 0.12 above the block bottom; the upright one is just below
			// centre.
			class_243 o = k == 0 ? new class_243(c.field_1352, c.field_1351 - 0.5 + 0.12, c.field_1350)
					: new class_243(c.field_1352, c.field_1351 - 0.08, c.field_1350);
			class_243 w = k == 0 ? side : up;
			// The shaft runs from -0.42 to 0.02 along the direction and the head from 0.02 to
			// 0.44. The shaft is 0.24 wide and the head base 0.6.
			class_243 tail = o.method_1020(d.method_1021(0.42)), neck = o.method_1019(d.method_1021(0.02)),
					tip = o.method_1019(d.method_1021(0.44));
			quad(vc, m, tail.method_1020(w.method_1021(0.12)), tail.method_1019(w.method_1021(0.12)),
					neck.method_1019(w.method_1021(0.12)), neck.method_1020(w.method_1021(0.12)), rgb);
			// Repeating the tip turns the quad into a triangle.
			quad(vc, m, neck.method_1020(w.method_1021(0.3)), neck.method_1019(w.method_1021(0.3)), tip, tip, rgb);
		}
	}
}
