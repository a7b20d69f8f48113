package mashup.client.build;

import java.util.ArrayList;
import java.util.List;

import mashup.Sheets;
import mashup.Tr;
import mashup.belt.BeltBlock;
import mashup.belt.Lifts;
import mashup.build.Foundations;
import mashup.client.power.PowerClient;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_7923;

/**
 * The building cost of the current build mode, shown while the player is a non-spectator
 * (creative included). Prices come from {@link Sheets}' {@code COST_BY_RESULT}; a belt
 * scales by its planned cells, a foundation by its origins and a lift by its height. The
 * power tool instead shows the cables from {@link PowerClient#preview}, plus a pole when
 * the preview asks for one.
 */
public final class BuildCost {
	private static final String POLE = "satisfactory_tiers:power_pole", CABLE = "satisfactory_tiers:cable";

	private BuildCost() {
	}

	/**
	 * Scales each line of a base price by n; a null base (an id with no price) gives an empty
	 * list, which makes draw show nothing.
	 */
	private static List<Sheets.Req> times(List<Sheets.Req> base, int n) {
		List<Sheets.Req> out = new ArrayList<>();
		if (base != null)
			for (Sheets.Req r : base)
				out.add(new Sheets.Req(r.item(), r.count() * n));
		return out;
	}

	/**
	 * Merges by item id, adding counts to the existing line, so a pole that also costs cable shows
	 * one summed cable line instead of two.
	 */
	private static void add(List<Sheets.Req> to, List<Sheets.Req> more) {
		for (Sheets.Req r : more) {
			boolean merged = false;
			for (int i = 0; i < to.size(); i++)
				if (to.get(i).item().equals(r.item())) {
					to.set(i, new Sheets.Req(r.item(), to.get(i).count() + r.count()));
					merged = true;
				}
			if (!merged)
				to.add(r);
		}
	}

	/** The cost list for the in-flight build, or empty when there is none selected / no world. */
	public static List<Sheets.Req> current(class_310 mc) {
		String id = BuildMode.selected;
		if (id == null || mc.field_1687 == null || mc.field_1724 == null)
			return List.of();
		if (PowerClient.isTool()) {
			int[] preview = PowerClient.preview(mc);
			if (preview == null)
				return List.of();
			List<Sheets.Req> cost = new ArrayList<>(List.of(new Sheets.Req(CABLE, preview[0])));
			// The second preview value flags that a pole is part of the plan.
			if (preview[1] == 1)
				add(cost, times(Sheets.COST_BY_RESULT.get(POLE), 1));
			return cost;
		}
		if (Foundations.is(id))
			return times(Sheets.COST_BY_RESULT.get(id), Math.max(1, FoundationGhost.origins(mc, id, 1f).size()));
		if (BeltBlock.isBeltId(id))
			return times(Sheets.COST_BY_RESULT.get(id), BeltPlanner.plannedCells());
		if (Lifts.isLiftId(id))
			return Lifts.cost(id, BuildMode.liftHeight);
		return times(Sheets.COST_BY_RESULT.get(id), 1);
	}

	/** Draws the cost strip centred at {@code y}, red where the inventory can't cover a line. */
	public static void draw(class_332 g, class_310 mc, int y) {
		if (mc.field_1724 == null || mc.field_1724.method_7325())
			return;
		List<Sheets.Req> cost = current(mc);
		if (cost.isEmpty())
			return;
		boolean creative = mc.field_1724.method_7337();
		String label = Tr.s("Цена:");
		int w = mc.field_1772.method_1727(label) + 6;
		List<String> qtys = new ArrayList<>();
		for (Sheets.Req r : cost) {
			String q = "x" + r.count();
			qtys.add(q);
			// Each entry takes 18 for the item icon and its gap, then the text, then 6 of spacing.
			// The drawing loop below advances x by the same amounts, so the two must stay in step.
			// For example, a label 30 wide gives 36, and one "x4" entry 12 wide adds 36, for 72 in
			// all.
			w += 18 + mc.field_1772.method_1727(q) + 6;
		}
		// Centres the strip on the screen from the width measured above.
		int x = g.method_51421() / 2 - w / 2;
		g.method_25294(x - 4, y - 3, x + w + 2, y + 17, 0xAA000000);
		g.method_25303(mc.field_1772, label, x, y + 4, 0xFFE0E0E0);
		x += mc.field_1772.method_1727(label) + 6;
		for (int i = 0; i < cost.size(); i++) {
			Sheets.Req r = cost.get(i);
			class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(r.item()));
			g.method_51427(new class_1799(item), x, y);
			// Creative always counts as covered, so the quantity never turns red there.
			boolean ok = creative || mc.field_1724.method_31548().method_18861(item) >= r.count();
			g.method_25303(mc.field_1772, qtys.get(i), x + 18, y + 4, ok ? 0xFF9BE37A : 0xFFFF6A5A);
			x += 18 + mc.field_1772.method_1727(qtys.get(i)) + 6;
		}
	}
}
