/*
 * Serves the hub screen over the network. register() routes each incoming action packet to act(),
 * which applies a milestone select, deliver or cancel through apply() and replies with a fresh
 * state snapshot. state() builds that snapshot from the player's per-world Progress and adds a
 * landing countdown. The countdown comes from the freighter of the hub the player last opened,
 * which open(player, hub) records in a static per-player map that lastHub(), freighter() and
 * shipSecondsLeft() read later.
 */
package mashup.hub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import mashup.Delivery;
import mashup.Progress;
import mashup.Sheets;
import mashup.Tr;
import mashup.machine.MachineBlockEntity;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_3222;

public final class HubServer {
	/**
	 * Keyed by player UUID; holds the hub position most recently passed to open(player, hub), so
	 * later actions and countdowns can find that hub's freighter.
	 */
	private static final Map<UUID, class_2338> LAST_HUB = new HashMap<>();

	private HubServer() {
	}

	public static void register() {
		PayloadTypeRegistry.playS2C().register(HubPayloads.State.ID, HubPayloads.State.CODEC);
		PayloadTypeRegistry.playC2S().register(HubPayloads.Action.ID, HubPayloads.Action.CODEC);
		ServerPlayNetworking.registerGlobalReceiver(HubPayloads.Action.ID,
				(payload, ctx) -> act(ctx.player(), payload.kind(), payload.milestone()));
	}

	/**
	 * Progress collections are wrapped in a new list and map so the payload does not share them. A
	 * missing active milestone is sent as an empty id.
	 */
	public static HubPayloads.State state(class_3222 player, boolean open) {
		Progress pr = Progress.get(player.method_51469());
		UUID id = player.method_5667();
		Sheets.Milestone active = pr.activeOf(id);
		return new HubPayloads.State(open, new ArrayList<>(pr.doneOf(id)),
				active == null ? "" : active.id(), new HashMap<>(pr.deliveredOf(id)),
				shipSecondsLeft(player));
	}

	public static void open(class_3222 player) {
		ServerPlayNetworking.send(player, state(player, true));
	}

	public static class_2338 lastHub(class_3222 player) {
		return LAST_HUB.get(player.method_5667());
	}

	/** Запомнить последний открытый ангар, доукомплектовать его апгрейдами и открыть. */
	public static void open(class_3222 player, class_2338 hub) {
		LAST_HUB.put(player.method_5667(), hub.method_10062());
		HubGroup.ensureUpgrades(player.method_51469(), hub, player, false);
		open(player);
	}

	/** Грузовик игрока — шлюз этого же ангара. */
	public static MachineBlockEntity freighter(class_3222 player) {
		// Null when the player never opened a hub, when the hub has no frame, or when the frame
		// position holds no MachineBlockEntity.
		class_2338 hub = lastHub(player);
		if (hub == null) {
			return null;
		}
		class_2338 frame = HubGroup.frameOf(player.method_51469(), hub);
		return frame != null && player.method_51469().method_8321(frame) instanceof MachineBlockEntity be
				? be : null;
	}

	/** Секунды до посадки грузовика этого ангара, или 0. */
	public static int shipSecondsLeft(class_3222 player) {
		MachineBlockEntity be = freighter(player);
		if (be != null && be.shipVisible()) {
			// Remaining ticks until landing, rounded up to whole seconds at 20 ticks each: 21
			// ticks left gives (21+19)/20 = 2, exactly 20 gives 1, and an overdue landing gives 0.
			long left = be.shipLand() + Freighter.LAND_TICKS - player.method_51469().method_8510();
			return left <= 0 ? 0 : (int) ((left + 19) / 20);
		}
		return 0;
	}

	public static void act(class_3222 player, int kind, String milestone) {
		apply(player, kind, milestone);
		// The reply carries open=false even when apply() did nothing, so the client always gets
		// the current state without reopening the screen.
		ServerPlayNetworking.send(player, state(player, false));
	}

	/**
	 * Returns true only when the action took effect. Unknown kinds change nothing and return
	 * false. DELIVER refuses with a message until a milestone is active.
	 */
	public static boolean apply(class_3222 player, int kind, String milestone) {
		Progress pr = Progress.get(player.method_51469());
		boolean ok = false;
		switch (kind) {
			case HubPayloads.Action.SELECT -> {
				ok = pr.select(player.method_5667(), milestone);
				if (!ok) {
					player.method_7353(Tr.t("Этот этап пока недоступен."), true);
				}
			}
			case HubPayloads.Action.DELIVER -> {
				if (pr.activeOf(player.method_5667()) == null) {
					player.method_7353(Tr.t("Сначала выберите этап."), true);
				} else {
					Delivery.deliverActive(player, pr);
					ok = true;
				}
			}
			case HubPayloads.Action.CANCEL -> {
				ok = pr.select(player.method_5667(), "");
			}
			default -> {
			}
		}
		return ok;
	}
}
