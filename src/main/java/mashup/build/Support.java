package mashup.build;

import mashup.Sheets;
import mashup.machine.Footprint;
import mashup.machine.MachineDef;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;

/**
 * What a building has to stand on. Multi-part machines don't need every part
 * to rest on something: one part on the machine's lowest level with solid
 * ground under it is enough.
 */
public final class Support {
	private Support() {}

	/** Whether a building needs support: any known building except logistics,
	 *  foundations and the power line. */
	public static boolean required(String id) {
		Sheets.Building b = Sheets.BUILDING_BY_ID.get(id);
		// An unknown id needs no support.
		return b != null && !b.category().equals("logistics") &&
				!b.category().equals("foundations") &&
				!id.equals("satisfactory_tiers:power_line");
	}

	/** Whether the block under {@code pos} has a full solid top face. */
	public static boolean solidBelow(class_1937 world, class_2338 pos) {
		class_2338 below = pos.method_10074();
		class_2680 state = world.method_8320(below);
		return state.method_26206(world, below, class_2350.field_11036);
	}

	/**
	 * Does any part of a machine rest on something: the controller or a
	 * footprint cell at the machine's lowest level with something solid right
	 * under it.
	 */
	public static boolean machineSupported(class_1937 world, MachineDef def, class_2338 controller, class_2350 facing) {
		Footprint f = def.footprint();
		// Lowest y across all parts and the controller. Example: parts at 64 and 65 with the
		// controller at 65 give 64, so the controller is not checked.
		int low = Integer.MAX_VALUE;
		for (Footprint.Part part : f.parts)
			low = Math.min(low, f.pos(controller, part, facing).method_10264());
		low = Math.min(low, controller.method_10264());
		if (controller.method_10264() == low) {
			if (solidBelow(world, controller))
				return true;
		}
		for (Footprint.Part part : f.parts) {
			class_2338 p = f.pos(controller, part, facing);
			if (p.method_10264() == low && solidBelow(world, p)) return true;
		}
		return false;
	}

	/** Whether placing a building at {@code pos} puts it onto support.
	 *  {@code look} is the player's facing; machines whose front faces the
	 *  player are judged turned the opposite way. */
	public static boolean ok(class_1937 world, String id, class_2338 pos, class_2350 look) {
		// Anything not needing support passes, as does the hub.
		if (!required(id) || id.equals("satisfactory_tiers:hub")) return true;
		// machine defs are keyed by path id; match against it.
		MachineDef def = null;
		// No break, so the last definition whose prefixed id matches wins.
		for (MachineDef d : MachineDef.ALL)
			if (("satisfactory_tiers:" + d.id).equals(id)) def = d;
		// A building with no machine definition needs a full solid top face directly under pos.
		if (def == null) return solidBelow(world, pos);
		class_2350 facing = def.frontFacesPlayer ? look.method_10153() : look;
		return machineSupported(world, def, pos, facing);
	}
}
