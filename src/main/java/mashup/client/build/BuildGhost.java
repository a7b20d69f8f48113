package mashup.client.build;

import java.util.List;

import mashup.MashupMod;
import mashup.Node;
import mashup.belt.BeltBlock;
import mashup.belt.BeltLogic;
import mashup.belt.BeltPorts;
import mashup.belt.JunctionBlock;
import mashup.belt.LiftBlock;
import mashup.belt.Lifts;
import mashup.build.Clearing;
import mashup.build.Foundations;
import mashup.build.Support;
import mashup.client.power.PowerClient;
import mashup.hub.HubGroup;
import mashup.machine.Footprint;
import mashup.machine.MachineDef;
import mashup.power.PowerPoleBlock;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_1059;
import net.minecraft.class_1087;
import net.minecraft.class_1092;
import net.minecraft.class_1921;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2383;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_761;
import net.minecraft.class_778;
import net.minecraft.class_7833;
import net.minecraft.class_7923;

/**
 * Draws a translucent "ghost" of the currently selected placeable (a simple block, a lift,
 * a Hub, or a whole machine footprint) at the cursor target, and answers whether the
 * placement would be allowed. The check only colours the preview.
 */
public final class BuildGhost {
	public static final double RANGE = 32.0;
	static final int FULL_LIGHT = 0xF000F0;
	private static final String HUB = "satisfactory_tiers:hub";

	private BuildGhost() {
	}

	/** The block hit under the cursor within {@link #RANGE}, or null if no block is aimed at. */
	public static class_3965 aim(class_310 mc, float partial) {
		if (mc.field_1724 == null || mc.field_1687 == null)
			return null;
		class_239 res = mc.field_1724.method_5745(RANGE, partial, false);
		return res instanceof class_3965 b && b.method_17783() == class_239.class_240.field_1332 ? b : null;
	}

	/** The cell to build in: the aimed block itself when {@link Clearing} counts it as free,
	 * otherwise the cell on the hit face. */
	public static class_2338 targetPos(class_1937 level, class_3965 hit) {
		return Clearing.isFree(level.method_8320(hit.method_17777())) ? hit.method_17777() : hit.method_17777().method_10093(hit.method_17780());
	}

	/** The machine definition for a block id, or null. */
	public static MachineDef machineFor(String id) {
		for (MachineDef m : MachineDef.ALL)
			if (("satisfactory_tiers:" + m.id).equals(id))
				return m;
		return null;
	}

	/** The facing a block is placed with: a personal box and machines whose front faces the
	 * player point back toward the view, everything else along it. */
	public static class_2350 facingFor(String id, class_2350 look) {
		MachineDef m = machineFor(id);
		if ("satisfactory_tiers:personal_box".equals(id) || m != null && m.frontFacesPlayer)
			return look.method_10153();
		return look;
	}

	/**
	 * A cell is buildable only if the level accepts the position and Clearing counts its current
	 * state as free.
	 */
	static boolean free(class_1937 level, class_2338 p) {
		class_2680 s = level.method_8320(p);
		// Clearing decides which states count as free.
		return level.method_24794(p) && Clearing.isFree(s);
	}

	/** The lift plan for the current stage: the one in progress, the locked one, one snapped
	 * onto a neighbour, or a free one at the aim; null without a target. */
	public static Lifts.Plan liftPlan(class_310 mc) {
		if (BuildMode.liftStage > 0) {
			// In progress: the base hangs below an anchored top, or is the stored base.
			class_2338 base = BuildMode.liftAnchorTop != null ? BuildMode.liftAnchorTop.method_10087(BuildMode.liftHeight - 1) : BuildMode.liftBase;
			return new Lifts.Plan(base, BuildMode.liftFacing, BuildMode.liftTop, BuildMode.liftHeight, BuildMode.liftAnchorTop != null);
		}
		if (BuildMode.locked())
			return new Lifts.Plan(BuildMode.lockTarget, BuildMode.lockLook, BuildMode.lockLook, BuildMode.liftHeight);
		class_3965 hit = aim(mc, 1.0f);
		if (hit == null)
			return null;
		class_2338 aim = targetPos(mc.field_1687, hit);
		Lifts.Plan snap = Lifts.connect(mc.field_1687, hit.method_17777(), hit.method_17784(), aim, BuildMode.liftHeight);
		return snap != null ? snap : new Lifts.Plan(aim, BuildMode.look(mc), BuildMode.look(mc), BuildMode.liftHeight);
	}

	/**
	 * Would the placement be accepted? A foundation needs its plan to fit, a Hub the
	 * whole-group placement and support check. Anything else must be unlocked, free in its
	 * target cell and supported ({@link Support}); a power pole also needs the three cells
	 * above it, and a machine needs every {@link Footprint} cell free, where a miner also
	 * needs a node base below and may take cells {@link Clearing} lets it clear.
	 */
	public static boolean canPlace(class_1937 level, String id, class_2338 target, class_2350 look) {
		// A grid foundation fits when its plan does.
		if (Foundations.is(id))
			return BuildMode.isUnlocked(id) && Foundations.plan(level, target, Foundations.height(id), false).ok();
		if (id.equals(HUB))
			return BuildMode.isUnlocked(id) && HubGroup.canPlace(level, target, look) && HubGroup.supported(level, target, look);
		if (!BuildMode.isUnlocked(id) || !free(level, target))
			return false;
		if (!Support.ok(level, id, target, look))
			return false;
		MachineDef machine = machineFor(id);
		if (machine == null)
			return !id.equals(POLE) || (free(level, target.method_10084()) && free(level, target.method_10086(2)) && free(level, target.method_10086(3)));
		// Miners sit on a node base.
		if (machine.needsNodeBase && !Node.isBase(level.method_8320(target.method_10074()).method_26204()))
			return false;
		Footprint fp = machine.footprint();
		class_2350 facing = facingFor(id, look);
		// Every footprint cell is checked in the facing the machine is built with, not the raw
		// look direction.
		for (Footprint.Part part : fp.parts) {
			class_2338 p = fp.pos(target, part, facing);
			if (free(level, p))
				continue;
			// a miner may still build on a cell Clearing lets it clear; others may not
			if (!machine.needsNodeBase || !level.method_24794(p) || !Clearing.isMinerClearable(level, p))
				return false;
		}
		return true;
	}

	private static final String POLE = "satisfactory_tiers:power_pole";

	/** Renders the ghost for the current mode + target. Called from the world hook. */
	public static void render(WorldRenderContext ctx) {
		class_310 mc = class_310.method_1551();
		String id = BuildMode.selected;
		// Nothing is drawn while a screen is open or without a buffer source to draw into.
		if (id == null || mc.field_1687 == null || mc.field_1724 == null || mc.field_1755 != null || ctx.consumers() == null)
			return;
		// The power tool draws no ghost here.
		if (PowerClient.isTool())
			return;
		// The belt planner, once active, replaces the normal ghost for every id.
		if (BeltPlanner.active()) {
			BeltPlanner.render(ctx);
			return;
		}
		if (Foundations.is(id)) {
			FoundationGhost.render(ctx, mc, id);
			return;
		}
		class_1937 level = mc.field_1687;
		if (Lifts.isLiftId(id)) {
			renderLift(ctx, mc, id);
			return;
		}
		// Locked: the ghost rides the frozen target and look instead of the aim.
		boolean locked = BuildMode.locked();
		class_2338 target;
		class_2350 look;
		if (locked) {
			target = BuildMode.lockTarget;
			look = BuildMode.lockLook;
		} else {
			class_3965 hit = aim(mc, ctx.tickCounter().method_60637(false));
			if (hit == null)
				return;
			target = targetPos(level, hit);
			look = BuildMode.look(mc);
			// Belts snap onto a nearby port.
			BeltPorts.Port snap = BeltBlock.isBeltId(id)
				? BeltPorts.nearestAt(level, hit.method_17777(), hit.method_17784(), target, true, true) : null;
			if (snap != null) {
				target = snap.cell();
				look = snap.beltFacing();
			}
		}
		class_2350 facing = facingFor(id, look);
		boolean ok = canPlace(level, id, target, look);

		// Tint: green when free, blue when locked and free, red when blocked.
		float r = ok ? (locked ? 0.45f : 0.55f) : 1.0f;
		float g = ok ? (locked ? 0.8f : 1.0f) : 0.35f;
		float b = ok ? (locked ? 1.0f : 0.65f) : 0.35f;

		class_243 cam = ctx.camera().method_19326();
		class_4587 pose = ctx.matrixStack();
		class_4597 bufs = ctx.consumers();
		class_4588 vc = new GhostConsumer(bufs.getBuffer(class_1921.method_23689(class_1059.field_5275)), 0.55f);
		class_778 brd = mc.method_1541().method_3350();

		pose.method_22903();
		// Moves the pose to the target cell relative to the camera; every piece below is drawn in
		// cell-local coordinates.
		pose.method_22904(target.method_10263() - cam.field_1352, target.method_10264() - cam.field_1351, target.method_10260() - cam.field_1350);

		class_238 outlineShape = new class_238(0.0, 0.0, 0.0, 1.0, 1.0, 1.0);
		if (id.equals(HUB)) {
			// Every part of the Hub group: machines by their model, the rest as Hub blocks.
			outlineShape = new class_238(0.0, 0.0, 0.0, 1.0, 1.0, 1.0);
			for (HubGroup.Part part : HubGroup.layout(target, look)) {
				// Each Hub part is placed by its offset from the target, because the pose already
				// sits at the target.
				class_2338 local = part.pos().method_10059(target);
				pose.method_22903();
				pose.method_46416(local.method_10263(), local.method_10264(), local.method_10260());
				if (part.def() != null) {
					drawMachine(pose, mc, vc, part.def(), part.face(), r, g, b);
					class_761.method_22982(pose, bufs.getBuffer(class_1921.method_23594()), bounds(part.def(), part.pos(), part.face()), r, g, b, 0.9f);
				} else {
					class_2680 s = MashupMod.HUB.method_9564().method_11657(class_2383.field_11177, part.face());
					brd.method_3367(pose.method_23760(), vc, s, mc.method_1541().method_3349(s), r, g, b, FULL_LIGHT, class_4608.field_21444);
					class_761.method_22982(pose, bufs.getBuffer(class_1921.method_23594()), new class_238(0.0, 0.0, 0.0, 1.0, 1.0, 1.0), r, g, b, 0.9f);
				}
				pose.method_22909();
			}
			// Pops the push made before the Hub branch; the early return skips the outline and
			// port arrows drawn for other ids.
			pose.method_22909();
			return;
		}

		// Port arrows for the ghost, drawn by PortArrows below.
		List<BeltPorts.Port> ghostPorts = List.of();
		MachineDef machine = machineFor(id);
		if (machine != null) {
			// Machine: its real model, with the aimed cell as the controller.
			drawMachine(pose, mc, vc, machine, facing, r, g, b);
			outlineShape = bounds(machine, target, facing);
			ghostPorts = BeltPorts.ofMachine(machine, target, facing);
		} else {
			class_2680 state = stateFor(id, level, target, facing);
			// A junction shows its ports too.
			if (state != null && state.method_26204() instanceof JunctionBlock j)
				ghostPorts = BeltPorts.ofJunction(j.isMerger(), target, facing);
			if (state != null)
				brd.method_3367(pose.method_23760(), vc, state, mc.method_1541().method_3349(state), r, g, b, FULL_LIGHT, class_4608.field_21444);
			if (state != null && state.method_26204() instanceof PowerPoleBlock) {
				// Draws the three upper pole parts one block apart, using the part values at
				// indices 1 to 3 in that enum's order.
				for (int y = 1; y < 4; y++) {
					class_2680 top = state.method_11657(PowerPoleBlock.PART, PowerPoleBlock.Part.values()[y]);
					pose.method_22903();
					pose.method_46416(0.0f, y, 0.0f);
					brd.method_3367(pose.method_23760(), vc, top, mc.method_1541().method_3349(top), r, g, b, FULL_LIGHT, class_4608.field_21444);
					pose.method_22909();
				}
				// The outline covers the four-block pole, ending 0.25 below the top of the fourth
				// cell.
				outlineShape = new class_238(0.0, 0.0, 0.0, 1.0, 3.75, 1.0);
			}
		}
		class_761.method_22982(pose, bufs.getBuffer(class_1921.method_23594()), outlineShape, r, g, b, 0.9f);
		// The pose is popped before the port arrows are drawn, since PortArrows works from the
		// render context, not this pose.
		pose.method_22909();
		PortArrows.draw(ctx, ghostPorts);
	}

	/** Renders the plan's lift column and its ports at the plan's height, tinted by whether
	 * the column fits. */
	private static void renderLift(WorldRenderContext ctx, class_310 mc, String id) {
		Lifts.Plan plan = liftPlan(mc);
		if (plan == null)
			return;
		// A lift in progress and an aim-locked lift both get the locked tint.
		boolean locked = BuildMode.liftStage > 0 || BuildMode.locked(); // in progress or aim-locked
		// A lift fits or fails as one column from its base over the full height.
		boolean ok = BuildMode.isUnlocked(id) && Lifts.fits(mc.field_1687, plan.base(), plan.height());
		float r = ok ? (locked ? 0.45f : 0.55f) : 1.0f;
		float g = ok ? (locked ? 0.8f : 1.0f) : 0.35f;
		float b = ok ? (locked ? 1.0f : 0.65f) : 0.35f;
		class_243 cam = ctx.camera().method_19326();
		class_4587 pose = ctx.matrixStack();
		class_4588 vc = new GhostConsumer(ctx.consumers().getBuffer(class_1921.method_23689(class_1059.field_5275)), 0.55f);
		class_778 brd = mc.method_1541().method_3350();
		LiftBlock def = Lifts.block(id);
		int h = plan.height();
		pose.method_22903();
		pose.method_22904(plan.base().method_10263() - cam.field_1352, plan.base().method_10264() - cam.field_1351, plan.base().method_10260() - cam.field_1350);
		for (int i = 0; i < h; i++) {
			// Each level gets its state from its index and the total height, so the top and bottom
			// can differ from the middle.
			class_2680 s = Lifts.state(def, plan.facing(), plan.topFacing(), i, h);
			pose.method_22903();
			pose.method_46416(0.0f, i, 0.0f);
			brd.method_3367(pose.method_23760(), vc, s, mc.method_1541().method_3349(s), r, g, b, FULL_LIGHT, class_4608.field_21444);
			pose.method_22909();
		}
		class_761.method_22982(pose, ctx.consumers().getBuffer(class_1921.method_23594()), new class_238(0.0, 0.0, 0.0, 1.0, h, 1.0), r, g, b, 0.9f);
		pose.method_22909();
		PortArrows.draw(ctx, BeltPorts.ofLift(plan.base(), plan.facing(), h, plan.topFacing()));
	}

	/** A machine's real multiblock, rotated by {@link Footprint#angle} around the controller
	 * cell and drawn with the given tint. */
	static void drawMachine(class_4587 pose, class_310 mc, class_4588 vc, MachineDef machine, class_2350 facing, float r, float g, float b) {
		Footprint fp = machine.footprint();
		class_778 brd = mc.method_1541().method_3350();
		class_1092 models = mc.method_1554();
		pose.method_22903();
		// Rotates around the centre of the controller cell: move to the centre, turn about the
		// vertical axis, then shift the footprint so the controller's centre sits at the origin.
		pose.method_22904(0.5, 0.0, 0.5);
		pose.method_22907(class_7833.field_40716.rotationDegrees(Footprint.angle(facing)));
		pose.method_22904(-(fp.controllerX + 0.5), 0.0, -(fp.controllerZ + 0.5));
		for (Footprint.Piece piece : fp.pieces) {
			class_1087 model = models.getModel(class_2960.method_60654(piece.model()));
			pose.method_22903();
			pose.method_46416(piece.ax(), piece.ay(), piece.az());
			brd.method_3367(pose.method_23760(), vc, null, model, r, g, b, FULL_LIGHT, class_4608.field_21444);
			pose.method_22909();
		}
		pose.method_22909();
	}

	/** A machine's footprint box relative to its controller, bounding every part in the
	 * given facing. */
	static class_238 bounds(MachineDef machine, class_2338 anchor, class_2350 facing) {
		Footprint fp = machine.footprint();
		// The box starts at 0 so the controller cell is always included.
		int x0 = 0, y0 = 0, z0 = 0, x1 = 0, y1 = 0, z1 = 0;
		for (Footprint.Part p : fp.parts) {
			class_2338 q = fp.pos(anchor, p, facing).method_10059(anchor);
			x0 = Math.min(x0, q.method_10263());
			x1 = Math.max(x1, q.method_10263());
			y0 = Math.min(y0, q.method_10264());
			y1 = Math.max(y1, q.method_10264());
			z0 = Math.min(z0, q.method_10260());
			z1 = Math.max(z1, q.method_10260());
		}
		// Maxima are cell indices, so 1 is added to reach the far face. For example, parts at x -1
		// to 1 give a box from -1 to 2.
		return new class_238(x0, y0, z0, x1 + 1.0, y1 + 1.0, z1 + 1.0);
	}

	/** The block state to preview for a selected block id (belts face + shape). */
	private static class_2680 stateFor(String id, class_1937 level, class_2338 pos, class_2350 facing) {
		// A belt's shape comes from its neighbours at the target, so the ghost shows the bend it
		// would take there.
		if (BeltBlock.isBeltId(id))
			return class_7923.field_41175.method_10223(class_2960.method_60654(id))
				.method_9564()
				.method_11657(BeltBlock.FACING, facing)
				.method_11657(BeltBlock.SHAPE, BeltLogic.computeShape(level, pos, facing));
		class_2248 block = class_7923.field_41175.method_10223(class_2960.method_60654(id));
		class_2680 state = block.method_9564();
		// Blocks with a junction facing follow the build facing.
		if (state.method_28498(JunctionBlock.FACING))
			state = state.method_11657(JunctionBlock.FACING, facing);
		return state;
	}

}
