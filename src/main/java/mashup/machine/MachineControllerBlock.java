/*
 * Controller block shared by all multiblock machines; subclasses supply a MachineDef with the
 * footprint, part block and flags. Placing or right-clicking an unformed controller runs form(),
 * which checks every footprint cell before writing any block, then fills the cells with part
 * blocks and sets FORMED. Right-clicking a formed one goes to interact(), which opens a menu
 * chosen by the spec type. Teardown runs through clearParts(), onPartRemoved() and the
 * block-replaced hook, and a static clearing flag stops part removal from re-entering teardown.
 */
package mashup.machine;

import java.util.ArrayList;
import java.util.List;

import mashup.MashupMod;
import mashup.Node;
import mashup.Sheets;
import mashup.Tr;
import mashup.build.Clearing;
import mashup.gui.MachineMenu;
import mashup.gui.MamMenu;
import mashup.gui.ShopMenu;
import mashup.gui.SinkMenu;
import mashup.gui.StorageMenu;
import mashup.hub.HubGroup;
import mashup.power.BurnerMenu;
import mashup.station.StationMenu;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2464;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_2753;
import net.minecraft.class_2769;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

/** Блок-контроллер машины: общее поведение сборки и меню, форма — в MachineDef. */
public abstract class MachineControllerBlock extends class_2237 {
	public static final class_2753 FACING = class_2741.field_12481;
	/**
	 * FORMED picks the shape of the block and decides whether a right-click interacts or tries to
	 * form.
	 */
	public static final class_2746 FORMED = class_2746.method_11825("formed");
	/** Служебный демонтаж, чтобы break -> onStateReplaced -> onPartRemoved не зацикливался. */
	private static boolean clearing;

	protected MachineControllerBlock(class_4970.class_2251 s) {
		super(s);
		// The default state is unformed; placement sets FACING afresh.
		method_9590(method_9564().method_11657(FACING, class_2350.field_11035)
				.method_11657(FORMED, false));
	}

	public abstract MachineDef def();

	@Override
	protected void method_9515(class_2689.class_2690<class_2248, class_2680> b) {
		b.method_11667(new class_2769[]{FACING, FORMED});
	}

	@Override
	protected class_2464 method_9604(class_2680 state) {
		return class_2464.field_11458;
	}

	@Override
	public class_2586 method_10123(class_2338 pos, class_2680 state) {
		return new MachineBlockEntity(pos, state);
	}

	@Override
	public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state,
			class_2591<T> type) {
		// The ticker is chosen by the world's client flag, so block entities tick with clientTick
		// on the client and serverTick on the server.
		return method_31618(type, MashupMod.MACHINE_BE, world.field_9236
				? (tickWorld, tickPos, tickState, tickBe) ->
				MachineBlockEntity.clientTick(tickWorld, tickPos, tickState, (MachineBlockEntity) tickBe)
				: (tickWorld, tickPos, tickState, tickBe) ->
						MachineBlockEntity.serverTick(tickWorld, tickPos, tickState, (MachineBlockEntity) tickBe));
	}

	@Override
	public class_2680 method_9605(class_1750 ctx) {
		class_2350 look = ctx.method_8042();
		// The facing is the look direction, reversed when the def wants its front toward the
		// placing player.
		return method_9564().method_11657(FACING,
				def().frontFacesPlayer ? look.method_10153() : look);
	}

	private class_265 shape(class_2680 s) {
		// A formed controller takes the controller cell's shape from the footprint; an unformed
		// one is a full block.
		return s.method_11654(FORMED) ? def().footprint().controllerShape.voxel : class_259.method_1077();
	}

	@Override
	protected class_265 method_9530(class_2680 s, class_1922 w, class_2338 p, class_3726 c) {
		return shape(s);
	}

	@Override
	protected class_265 method_9549(class_2680 s, class_1922 w, class_2338 p, class_3726 c) {
		return shape(s);
	}

	@Override
	public void method_9567(class_1937 world, class_2338 pos, class_2680 state,
			class_1309 placer, class_1799 stack) {
		// Forming and its message run only on the server.
		if (world.field_9236) {
			return;
		}
		boolean ok = form(world, pos, state);
		if (placer instanceof class_1657 p) {
			p.method_7353(ok
					? Tr.t("%s: структура собрана.", Tr.t(def().displayName))
					: failMessage(world, pos), true);
		}
		// Equipment stays as an unformed controller, so a later right-click can retry form().
		if (!ok && !def().isEquipment()) {
			// несобранный контроллер не остаётся в мире, кроме оборудования
			world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
		}
	}

	@Override
	protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos,
			class_1657 player, class_3965 hit) {
		// A formed hub frame returns field_5811 on both sides before anything else runs, so
		// neither interact() nor form() is reached for it.
		if (def() == MachineDef.HUB_FRAME && state.method_11654(FORMED)) {
			return class_1269.field_5811;
		}
		if (!world.field_9236) {
			// Server side only: formed controllers open their menu, and unformed ones retry
			// forming and report the result. The client only returns field_5812.
			if (state.method_11654(FORMED)) {
				interact(world, pos, player);
			} else if (form(world, pos, state)) {
				player.method_7353(
						Tr.t("%s: структура собрана.", Tr.t(def().displayName)), true);
			} else {
				player.method_7353(failMessage(world, pos), true);
			}
		}
		return class_1269.field_5812;
	}

	/** ПКМ по собранной машине: топливо у генераторов, меню ввода/вывода у прочих. */
	public class_1269 interact(class_1937 world, class_2338 controller, class_1657 player) {
		// Checks run in order, and generator, storage and sink come before the hub-frame test. A
		// null spec skips every type check and falls through to the station or default machine
		// menu.
		Sheets.MachineSpec spec = def().spec();
		if (spec != null && spec.type().equals("generator")) {
			if (!world.field_9236 && player instanceof class_3222 sp) {
				BurnerMenu.open(sp, controller, def());
			}
			return class_1269.field_5812;
		}
		if (spec != null && spec.type().equals("storage")) {
			// Storage, sink and the default menu need the controller's MachineBlockEntity and do
			// nothing without it; the mam and shop menus take only the controller position.
			if (!world.field_9236
					&& world.method_8321(controller) instanceof MachineBlockEntity be
					&& player instanceof class_3222 sp) {
				sp.method_17355(new ExtendedScreenHandlerFactory<class_2338>() {
					@Override
					public class_2561 method_5476() {
						return Tr.t(be.def().displayName);
					}

					@Override
					public StorageMenu createMenu(int syncId, class_1661 pinv, class_1657 p) {
						return new StorageMenu(syncId, pinv, be);
					}

					@Override
					public class_2338 getScreenOpeningData(class_3222 player) {
						// The controller position goes to the client as screen-opening data, so
						// the client menu can refer to the same block.
						return controller;
					}
				});
			}
			return class_1269.field_5812;
		}
		if (spec != null && spec.type().equals("sink")) {
			if (!world.field_9236
					&& world.method_8321(controller) instanceof MachineBlockEntity be
					&& player instanceof class_3222 sp) {
				sp.method_17355(new ExtendedScreenHandlerFactory<class_2338>() {
					@Override
					public class_2561 method_5476() {
						return Tr.t(be.def().displayName);
					}

					@Override
					public SinkMenu createMenu(int syncId, class_1661 pinv, class_1657 p) {
						return new SinkMenu(syncId, pinv, be);
					}

					@Override
					public class_2338 getScreenOpeningData(class_3222 player) {
						return controller;
					}
				});
			}
			return class_1269.field_5812;
		}
		if (def() == MachineDef.HUB_FRAME) {
			return class_1269.field_5811;
		}
		if (spec != null && spec.type().equals("mam")) {
			if (!world.field_9236 && player instanceof class_3222 sp) {
				sp.method_17355(new ExtendedScreenHandlerFactory<class_2338>() {
					@Override
					public class_2561 method_5476() {
						return Tr.t(def().displayName);
					}

					@Override
					public MamMenu createMenu(int syncId, class_1661 pinv, class_1657 p) {
						return new MamMenu(syncId, pinv, controller);
					}

					@Override
					public class_2338 getScreenOpeningData(class_3222 player) {
						return controller;
					}
				});
			}
			return class_1269.field_5812;
		}
		if (spec != null && spec.type().equals("shop")) {
			if (!world.field_9236 && player instanceof class_3222 sp) {
				sp.method_17355(new ExtendedScreenHandlerFactory<class_2338>() {
					@Override
					public class_2561 method_5476() {
						return Tr.t(def().displayName);
					}

					@Override
					public ShopMenu createMenu(int syncId, class_1661 pinv, class_1657 p) {
						return new ShopMenu(syncId, pinv, controller);
					}

					@Override
					public class_2338 getScreenOpeningData(class_3222 player) {
						return controller;
					}
				});
			}
			return class_1269.field_5812;
		}
		// Machines with a station open the station menu instead of the plain machine menu.
		if (def().station != null) {
			if (!world.field_9236 && player instanceof class_3222 sp) {
				StationMenu.open(sp, controller, def());
			}
			return class_1269.field_5812;
		}
		if (!world.field_9236
				&& world.method_8321(controller) instanceof MachineBlockEntity be
				&& player instanceof class_3222 sp) {
			sp.method_17355(new ExtendedScreenHandlerFactory<Object>() {
				@Override
				public class_2561 method_5476() {
					return Tr.t(be.def().displayName);
				}

				@Override
				public MachineMenu createMenu(int syncId, class_1661 pinv, class_1657 p) {
					return new MachineMenu(syncId, pinv, be);
				}

				@Override
				public class_2338 getScreenOpeningData(class_3222 player) {
					return controller;
				}
			});
		}
		return class_1269.field_5812;
	}

	private class_2561 failMessage(class_1937 world, class_2338 pos) {
		// Repeats form()'s first check. Every other failure, including a cell outside the world's
		// limits, is reported as missing space with the footprint's three sizes.
		if (def().needsNodeBase && !onBase(world, pos)) {
			return Tr.t("%s ставится на нерушимую плиту основания залежи.",
					Tr.t(def().displayName));
		}
		int[] s = def().footprint().size;
		return Tr.t(
				"Не хватает места: нужен свободный объём %s x %s x %s блоков.",
				s[0], s[1], s[2]);
	}

	private static boolean onBase(class_1937 world, class_2338 pos) {
		// Looks only at the block directly below the controller.
		return Node.isBase(world.method_8320(pos.method_10074()).method_26204());
	}

	/** Абсолютные позиции деталей footprint для контроллера и его facing. */
	static List<class_2338> cells(MachineDef d, class_2338 controller, class_2350 f) {
		// The controller's own cell is absent from parts, so it never appears in this list.
		Footprint fp = d.footprint();
		List<class_2338> l = new ArrayList<>(fp.parts.size());
		for (Footprint.Part p : fp.parts) {
			l.add(fp.pos(controller, p, f));
		}
		return l;
	}

	/**
	 * The check loop returns before any block write, so a failed form leaves the world untouched.
	 * Cells outside the world's limits fail. Occupied cells pass only for node-based machines
	 * whose Clearing check allows a miner to clear them, and those cells are collected for
	 * digging.
	 */
	private boolean form(class_1937 world, class_2338 pos, class_2680 state) {
		MachineDef d = def();
		if (d.needsNodeBase && !onBase(world, pos)) {
			return false;
		}
		Footprint fp = d.footprint();
		class_2350 f = state.method_11654(FACING);
		List<class_2338> dig = new ArrayList<>();
		for (Footprint.Part p : fp.parts) {
			class_2338 at = fp.pos(pos, p, f);
			if (!world.method_24794(at)) {
				return false;
			}
			class_2680 s = world.method_8320(at);
			if (Clearing.isFree(s)) {
				continue;
			}
			if (!d.needsNodeBase || !Clearing.isMinerClearable(world, at)) {
				return false;
			}
			dig.add(at);
		}
		// Digging starts only after every cell passed; each part cell then gets the part block
		// carrying its footprint shape.
		for (class_2338 at : dig) {
			world.method_8652(at, class_2246.field_10124.method_9564(), 34);
		}
		for (Footprint.Part p : fp.parts) {
			world.method_8652(fp.pos(pos, p, f),
					d.part.method_9564().method_11657(MachinePartBlock.SHAPE, p.shape()), 2);
		}
		// FORMED is set last, after all parts exist, and then the block entity is marked formed.
		world.method_8652(pos, state.method_11657(FORMED, true), 3);
		if (world.method_8321(pos) instanceof MachineBlockEntity be) {
			be.markFormed();
		}
		world.method_8396(null, pos, class_3417.field_15134, class_3419.field_15245, 0.8f, 0.7f);
		return true;
	}

	/** Снять детали сборки; на время демонтажа onPartRemoved ничего не делает. */
	static void clearParts(MachineDef d, class_1937 world, class_2338 pos, class_2350 f) {
		// Set before removing parts, so onPartRemoved returns at once when the part blocks go. The
		// finally block resets it even if a write throws.
		clearing = true;
		try {
			for (class_2338 at : cells(d, pos, f)) {
				// Only cells still holding this machine's part block are cleared, so blocks that
				// took a part's place stay.
				if (world.method_8320(at).method_27852(d.part)) {
					world.method_8652(at, class_2246.field_10124.method_9564(), 2);
				}
			}
		} finally {
			clearing = false;
		}
	}

	static void unform(MachineDef d, class_1937 world, class_2338 pos, class_2680 state) {
		// The controller stays in place with FORMED cleared. Its parts are then removed using the
		// stored facing.
		world.method_8652(pos, state.method_11657(FORMED, false), 3);
		clearParts(d, world, pos, state.method_11654(FACING));
		world.method_8396(null, pos, class_3417.field_15228, class_3419.field_15245, 0.7f, 0.7f);
	}

	/** Контроллер собранной машины этого типа, к которой относится деталь, или null. */
	public static class_2338 findController(class_1937 world, class_2338 part, MachineDef d) {
		Footprint fp = d.footprint();
		// Tries each horizontal facing and each part offset, undoing the offset to get a candidate
		// controller. A part at (10, 64, 5) with offset (1, 0, 0) at angle 0 gives candidate (9,
		// 64, 5). The candidate counts only if it is this def's controller, formed and facing f,
		// and the first match wins.
		for (class_2350 f : class_2350.class_2353.field_11062) {
			for (Footprint.Part p : fp.parts) {
				class_2338 c = part.method_10059(Footprint.rotate(p.dx(), p.dy(), p.dz(), f));
				class_2680 s = world.method_8320(c);
				if (s.method_27852(d.controller) && s.method_11654(FORMED)
						&& s.method_11654(FACING) == f) {
					return c;
				}
			}
		}
		return null;
	}

	/** Деталь сборки сломали: оборудование рассыпается, основные машины сносятся целиком. */
	static void onPartRemoved(class_1937 world, class_2338 part, MachineDef d) {
		if (clearing) {
			return;
		}
		class_2338 c = findController(world, part, d);
		if (c == null) {
			return;
		}
		// Equipment loses its parts but keeps an unformed controller; other machines lose their
		// parts and then the controller is broken without drops.
		if (d.isEquipment()) {
			unform(d, world, c, world.method_8320(c));
			return;
		}
		// Parts go first. The later break reaches method_9536, whose clearParts then finds no part
		// blocks left.
		clearParts(d, world, c, world.method_8320(c).method_11654(FACING));
		world.method_22352(c, false);
	}

	@Override
	protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState,
			boolean moved) {
		// Runs only on the server and only when the block itself changes, not on a state change of
		// the same block, so toggling FORMED in form() or unform() causes no teardown.
		if (!world.field_9236 && !state.method_27852(newState.method_26204())) {
			if (world.method_8321(pos) instanceof MachineBlockEntity be) {
				be.dropBuffer(); // буфер логистики всегда на пол, каким бы ни был способ сноса
				if (be.hubGroup() != null) {
					HubGroup.collapse(world, be.hubGroup()); // группа ангара разбирается целиком
				}
			}
			// Parts are removed only if the replaced state was formed, using that state's facing.
			if (state.method_11654(FORMED)) {
				clearParts(def(), world, pos, state.method_11654(FACING));
			}
		}
		super.method_9536(state, world, pos, newState, moved);
	}
}
