/*
 * Draws a machine's footprint as a small isometric picture in a GUI, placing each piece's block
 * model at its offset and scaling the whole to fit a square of the given size centred on a point.
 * The pose is pushed once for the whole icon and once per piece, and each push is popped before
 * returning.
 */
package mashup.client.build;

import com.mojang.blaze3d.systems.RenderSystem;

import mashup.machine.Footprint;
import mashup.machine.MachineDef;

import net.minecraft.class_1059;
import net.minecraft.class_1087;
import net.minecraft.class_1092;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4608;
import net.minecraft.class_778;
import net.minecraft.class_7833;

public final class MachineIcons {
	private static final int FULL_LIGHT = 0xF000F0;

	private MachineIcons() {
	}

	public static void draw(class_332 c, MachineDef d, int cx, int cy, int size) {
		Footprint fp = d.footprint();
		// Isometric projection: both horizontal axes project the same way (0.7071*(x+z)), vertical by cos30.
		float flat = (fp.size[0] + fp.size[2]) * 0.7071f;
		// Worked example: a 3x2x3 footprint gives flat 4.243 and height term 3.853, so the wider
		// 4.243 wins and size 32 yields about 7.54 pixels per block.
		float s = size / Math.max(flat, fp.size[1] * 0.866f + flat * 0.5f);
		class_310 mc = class_310.method_1551();
		class_778 renderer = mc.method_1541().method_3350();
		class_1092 manager = mc.method_1554();
		class_4587 pose = c.method_51448();
		pose.method_22903();
		pose.method_46416(cx, cy, 150);
		// Negative Y scale flips the picture upright, as GUI y grows downward.
		pose.method_22905(s, -s, s);
		pose.method_22907(class_7833.field_40714.rotationDegrees(30));
		pose.method_22907(class_7833.field_40716.rotationDegrees(225));
		// Shifting by half the footprint puts its middle at the pivot, so the rotations above turn
		// it about its centre.
		pose.method_46416(-fp.size[0] / 2f, -fp.size[1] / 2f, -fp.size[2] / 2f);
		RenderSystem.enableDepthTest();
		class_4588 vc = c.method_51450().getBuffer(class_1921.method_23578(class_1059.field_5275));
		for (Footprint.Piece p : fp.pieces) {
			class_1087 model = manager.getModel(class_2960.method_60654(p.model()));
			pose.method_22903();
			pose.method_46416(p.ax(), p.ay(), p.az());
			renderer.method_3367(pose.method_23760(), vc, null, model, 1, 1, 1, FULL_LIGHT, class_4608.field_21444);
			pose.method_22909();
		}
		c.method_51452();
		pose.method_22909();
	}
}
