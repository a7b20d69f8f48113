/*
 * Handles the server side of the build tool. register wires client packets to the placement and
 * removal methods and answers unlock requests, and each method checks game mode, unlock progress,
 * reach and cost before it changes the world. Ordinary buildings go through placeAt, which charges
 * the sheet cost up front, hands a temporary item to that item's own use logic, and refunds the
 * cost when the use is rejected; belt paths, foundations, lifts and power lines have their own
 * flows. Removal finds the building's anchor, collapses hub groups whole and refunds sheet costs.
 * Two pieces of static state are shared: Spill.collector during removals, and lastFailureWasCost,
 * which placePath reads straight after each placeAt call.
 */
package mashup.build;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mashup.Progress;
import mashup.Sheets;
import mashup.Tr;
import mashup.belt.BeltBlock;
import mashup.belt.BeltInput;
import mashup.belt.BeltLogic;
import mashup.belt.LiftBlockEntity;
import mashup.belt.Lifts;
import mashup.hub.HubGroup;
import mashup.power.PowerGrid;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1934;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_7923;

/**
 * No instances are made; all state lives in the world, the player's inventory and two static
 * fields.
 */
public final class BuildServer {

    /**
     * Reach in blocks for placing and removing. Distances are compared squared, so the real test
     * is squared distance > 1600, which avoids a square root.
     */
    public static final double REACH = 40.0;
    /**
     * Cap on the positions one removeMany call handles: from a list of 600, only the first 512 are
     * looked at and the rest are ignored.
     */
    public static final int MAX_MANY = 512;
    /**
     * Longest belt path placePath accepts. A longer list is rejected whole, with nothing placed,
     * rather than cut short.
     */
    public static final int MAX_PATH = 64;

    private BuildServer() {}

    /**
     * Must run once before any packet arrives. The payload types are registered alongside their
     * receivers, and the server-to-client Unlocked type is registered so that Request can be
     * answered. Each receiver clamps or filters the client's direction ids before they reach the
     * world code.
     */
    public static void register() {
        PayloadTypeRegistry.playC2S().register(BuildPayloads.Request.ID, BuildPayloads.Request.CODEC);
        PayloadTypeRegistry.playC2S().register(BuildPayloads.Place.ID, BuildPayloads.Place.CODEC);
        PayloadTypeRegistry.playC2S().register(BuildPayloads.Remove.ID, BuildPayloads.Remove.CODEC);
        PayloadTypeRegistry.playC2S().register(BuildPayloads.RemoveMany.ID, BuildPayloads.RemoveMany.CODEC);
        PayloadTypeRegistry.playC2S().register(BuildPayloads.PlacePath.ID, BuildPayloads.PlacePath.CODEC);
        PayloadTypeRegistry.playC2S().register(BuildPayloads.PlaceFoundation.ID, BuildPayloads.PlaceFoundation.CODEC);
        PayloadTypeRegistry.playC2S().register(BuildPayloads.PlaceLift.ID, BuildPayloads.PlaceLift.CODEC);
        // Both lift directions are clamped into 2..5, so a value of 9 becomes 5 and -1 becomes 2;
        // the height is passed through unchanged and clamped inside placeLift.
        ServerPlayNetworking.registerGlobalReceiver(BuildPayloads.PlaceLift.ID, (pl, ctx) ->
                placeLift(ctx.player(), pl.id(), pl.base(),
                        class_2350.method_10143(Math.max(2, Math.min(5, pl.facing()))),
                        class_2350.method_10143(Math.max(2, Math.min(5, pl.topFacing()))),
                        pl.height()));
        ServerPlayNetworking.registerGlobalReceiver(BuildPayloads.PlaceFoundation.ID, (pl, ctx) ->
                placeFoundation(ctx.player(), pl.id(), pl.origin(), pl.carve()));
        PayloadTypeRegistry.playS2C().register(BuildPayloads.Unlocked.ID, BuildPayloads.Unlocked.CODEC);

        // Replies only to the sender, with the current list from unlockedFor, and changes nothing.
        ServerPlayNetworking.registerGlobalReceiver(BuildPayloads.Request.ID, (pl, ctx) ->
                ServerPlayNetworking.send(ctx.player(), new BuildPayloads.Unlocked(unlockedFor(ctx.player()))));

        ServerPlayNetworking.registerGlobalReceiver(BuildPayloads.Place.ID, (pl, ctx) -> {
            // The clicked side may be any id in 0..5, with out-of-range values pinned to the ends.
            // Facing only counts when it is 2..5; any other value becomes null, which makes
            // placeAt fall back to the player's own facing.
            class_2350 side = class_2350.method_10143(Math.max(0, Math.min(5, pl.side())));
            class_2350 facing = (pl.facing() >= 2 && pl.facing() <= 5) ? class_2350.method_10143(pl.facing()) : null;
            place(ctx.player(), pl.id(), pl.pos(), side, pl.fx(), pl.fy(), pl.fz(), facing);
        });

        ServerPlayNetworking.registerGlobalReceiver(BuildPayloads.Remove.ID, (pl, ctx) ->
                remove(ctx.player(), pl.pos()));
        ServerPlayNetworking.registerGlobalReceiver(BuildPayloads.PlacePath.ID, (pl, ctx) ->
                placePath(ctx.player(), pl.id(), pl.cells(), pl.facings()));
        ServerPlayNetworking.registerGlobalReceiver(BuildPayloads.RemoveMany.ID, (pl, ctx) ->
                removeMany(ctx.player(), pl.positions()));
    }

    /** Ids of the buildings the player has unlocked. */
    public static List<String> unlockedFor(class_3222 player) {
        List<String> ids = new ArrayList<>();
        Progress progress = Progress.get(player.method_51469());
        for (Sheets.Building building : Sheets.BUILDINGS) {
            // Buildings with no unlock entry are never listed, which is the same rule placeAt uses
            // to refuse them. The order follows Sheets.BUILDINGS.
            String unlock = Sheets.UNLOCK_BY_RESULT.get(building.id());
            if (unlock != null && progress.hasUnlock(player.method_5667(), unlock)) {
                ids.add(building.id());
            }
        }
        return ids;
    }

    // ---- Inventory helpers ----

    private static int count(class_1661 inventory, class_1792 item) {
        return inventory.method_18861(item);
    }

    /**
     * Takes items from slot 0 upward, emptying slots as it goes. If the inventory holds fewer than
     * amount, it takes what there is and stops silently, so callers check count() first. Example:
     * 5 needed, slot 0 holds 3 and slot 4 holds 10: slot 0 becomes empty and slot 4 drops to 8.
     */
    private static void take(class_1661 inventory, class_1792 item, int amount) {
        for (int i = 0; i < inventory.method_5439() && amount > 0; i++) {
            class_1799 stack = inventory.method_5438(i);
            if (stack.method_31574(item)) {
                int moved = Math.min(amount, stack.method_7947());
                stack.method_7934(moved);
                if (stack.method_7960()) {
                    // An emptied stack is replaced with the shared empty-stack constant, so the
                    // slot reads as empty.
                    inventory.method_5447(i, class_1799.field_8037);
                }
                amount -= moved;
            }
        }
    }

    /** Remove the construction under pos. Returns true if something was removed (cost refunded in survival). */
    public static boolean remove(class_3222 player, class_2338 pos) {
        // A single position goes through the same checks, dedupe and messages as a batch.
        return removeMany(player, List.of(pos)) > 0;
    }

    /** Removes up to MAX_MANY targets, each building once; spilled items are collected by the player. */
    public static int removeMany(class_3222 player, List<class_2338> positions) {
        // Only modes field_9215 and field_9220 may remove; any other mode returns 0 without a
        // message.
        class_1934 gameMode = player.field_13974.method_14257();
        if (gameMode != class_1934.field_9215 && gameMode != class_1934.field_9220) {
            return 0;
        }
        class_3218 world = player.method_51469();
        // Anchors already handled in this call. Several positions inside one building resolve to
        // the same anchor, so done.add fails for the repeats and the building is removed and
        // counted once.
        Set<class_2338> done = new HashSet<>();
        int removed = 0;
        int far = 0;
        class_1792 last = null;
        boolean boxBack = false;
        // Static hand-off to Spill for the length of the loop. The finally below resets it even if
        // a removal throws, so later spills are not sent to this player.
        Spill.collector = player;
        try {
        for (class_2338 pos : positions.subList(0, Math.min(positions.size(), MAX_MANY))) {
            // Out-of-reach positions are only counted. The count matters only when nothing at all
            // was removed, where it selects the too-far message.
            if (player.method_5707(class_243.method_24953(pos)) > REACH * REACH) {
                far++;
                continue;
            }
            Dismantle.Target target = Dismantle.find(world, pos);
            if (target == null || !done.add(target.anchor())) {
                continue;
            }
            // A building inside a hub group is not broken on its own: the whole group collapses.
            // In field_9215 mode the player gets a hub item instead of a sheet refund, and boxBack
            // grants it at most once per call.
            class_2338 hub = HubGroup.hubOf(world, target.anchor());
            if (hub != null) {
                HubGroup.collapse(world, hub);
                if (gameMode == class_1934.field_9215 && !boxBack) {
                    player.method_31548().method_7398(new class_1799(class_7923.field_41178.method_10223(
                            class_2960.method_60654("satisfactory_tiers:hub"))));
                    boxBack = true;
                }
                last = class_7923.field_41178.method_10223(class_2960.method_60654("satisfactory_tiers:hub"));
                removed++;
                continue;
            }
            // The refund defaults to the sheet cost, or to nothing when the id has no cost entry.
            // Lifts are priced by height, so their refund is recomputed from the height stored in
            // the lift's block entity, matching what placeLift charged.
            List<Sheets.Req> refund = Sheets.COST_BY_RESULT.getOrDefault(target.id(), List.of());
            if (Lifts.isLiftId(target.id())
                    && world.method_8321(target.anchor()) instanceof LiftBlockEntity lift) {
                refund = Lifts.cost(target.id(), lift.height());
            }
            // Breaks the anchor block, passing false and the player; the sheet refund below is
            // granted only in field_9215 mode.
            world.method_8651(target.anchor(), false, player);
            if (gameMode == class_1934.field_9215) {
                for (Sheets.Req req : refund) {
                    player.method_31548().method_7398(new class_1799(
                            class_7923.field_41178.method_10223(class_2960.method_60654(req.item())), req.count()));
                }
            }
            last = class_7923.field_41178.method_10223(class_2960.method_60654(target.id()));
            removed++;
        }
        } finally {
            Spill.collector = null;
        }
        // One removal names the building from last, and several give a count. None removed with
        // some out of reach gives the too-far message; none otherwise stays silent.
        if (removed == 1) {
            player.method_7353(Tr.t("Убрано: %s", new class_1799(last).method_7964()), true);
        } else if (removed > 1) {
            player.method_7353(Tr.t("Убрано построек: %s", removed), true);
        } else if (far > 0) {
            player.method_7353(Tr.t("Слишком далеко."), true);
        }
        return removed;
    }

    /** Place building `id` at the clicked block/face. Consumes cost (survival), vanilla rules. */
    public static boolean place(class_3222 player, String id, class_2338 pos, class_2350 side,
                                float fx, float fy, float fz) {
        // A null facing lets placeAt use the player's own facing. The call is not quiet, so every
        // failure is reported.
        return placeAt(player, id, pos, side, fx, fy, fz, null, false);
    }

    public static boolean place(class_3222 player, String id, class_2338 pos, class_2350 side,
                                float fx, float fy, float fz, class_2350 facing) {
        return placeAt(player, id, pos, side, fx, fy, fz, facing, false);
    }

    public static int placePath(class_3222 player, String id, List<class_2338> cells,
                                List<Integer> facings) {
        // Rejects the whole request before touching the world if the id is not a belt, the two
        // lists differ in length, or there are more than MAX_PATH cells.
        if (!BeltBlock.isBeltId(id) || cells.size() != facings.size() || cells.size() > MAX_PATH) {
            return 0;
        }
        class_3218 world = player.method_51469();
        int placed = 0;
        for (int i = 0; i < cells.size(); i++) {
            class_2338 cell = cells.get(i);
            // Facing ids are pinned into 0..5. A cell whose facing's axis fails method_10179, or
            // which is out of reach, is skipped without ending the path.
            class_2350 facing = class_2350.method_10143(Math.max(0, Math.min(5, facings.get(i))));
            if (!facing.method_10166().method_10179() || player.method_5707(class_243.method_24953(cell)) > REACH * REACH) {
                continue;
            }
            class_2680 existing = world.method_8320(cell);
            // Belts of another kind are left alone.
            if (existing.method_26204() instanceof BeltBlock
                    && !existing.method_27852(class_7923.field_41175.method_10223(class_2960.method_60654(id)))) {
                continue;
            }
            // A belt of the same kind already in the cell is only turned to the new facing: its
            // input resets to AUTO, its shape is recomputed and its neighbours are reshaped. No
            // cost is taken and it does not count as placed; with the same facing, nothing
            // changes.
            if (existing.method_26204() instanceof BeltBlock) {
                if (existing.method_11654(BeltBlock.FACING) != facing) {
                    world.method_8501(cell, existing
                            .method_11657(BeltBlock.FACING, facing)
                            .method_11657(BeltBlock.INPUT, BeltInput.AUTO)
                            .method_11657(BeltBlock.SHAPE, BeltLogic.computeShape(world, cell, facing)));
                    BeltLogic.reshapeAround(world, cell);
                }
                continue;
            }
            // Cells holding anything Clearing does not treat as free are skipped.
            if (!Clearing.isFree(existing)) {
                continue;
            }
            // All checks belong to placeAt(): unlock, cost, support and clearing.
            if (placeAt(player, id, cell, class_2350.field_11036, 0.5f, 0f, 0.5f, facing, true)) {
                placed++;
            } else if (lastFailureWasCost) {
                break;
            }
        }
        // This second pass reshapes around every belt in the path after all cells are set, so each
        // shape is computed with its final neighbours present.
        for (class_2338 cell : cells) {
            if (world.method_8320(cell).method_26204() instanceof BeltBlock) {
                BeltLogic.reshapeAround(world, cell);
            }
        }
        return placed;
    }

    /**
     * Set by placeAt when it fails for lack of items and cleared on every entry. It is one static
     * for all players, so it means something only right after a call on the same thread.
     */
    private static boolean lastFailureWasCost;

    /**
     * Server-side placement through the item's own use logic. Checks unlock, reach, support
     * and cost; the cost is refunded when vanilla rejects the placement.
     */
    private static boolean placeAt(class_3222 player, String id, class_2338 pos, class_2350 side,
                                   float fx, float fy, float fz, class_2350 facing, boolean quiet) {
        // Reset first, so a flag from an earlier call never leaks into this result.
        lastFailureWasCost = false;
        Sheets.Building building = Sheets.BUILDING_BY_ID.get(id);
        // Unknown ids fail silently, before any message.
        if (building == null) return false;
        class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(id));

        String unlock = Sheets.UNLOCK_BY_RESULT.get(id);
        if (unlock == null || !Progress.get(player.method_51469()).hasUnlock(player.method_5667(), unlock)) {
            player.method_7353(Tr.t("Сначала откройте в ХАБе."), true);
            return false;
        }
        // Reach is checked against the clicked block, not against the final origin.
        if (player.method_5707(class_243.method_24953(pos)) > REACH * REACH) {
            player.method_7353(Tr.t("Слишком далеко."), true);
            return false;
        }

        // The hub checks its own footprint when it is placed.
        if (!id.equals("satisfactory_tiers:hub")) {
            // When the clicked block itself is free the building goes there; otherwise it goes
            // into the neighbour one step toward side. Example: clicking stone at (0, 64, 0) on a
            // side pointing along +x gives origin (1, 64, 0).
            class_2350 look = facing != null ? facing : player.method_5735();
            class_2338 origin = Clearing.isFree(player.method_51469().method_8320(pos)) ? pos : pos.method_10093(side);
            if (!Support.ok(player.method_51469(), id, origin, look)) {
                if (!quiet) player.method_7353(Tr.t("Нужна опора под постройкой."), true);
                return false;
            }
        }

        // Every requirement is checked before any is taken, so a shortfall leaves the inventory
        // untouched. The message gives the shortfall: 4 needed with 1 held reports x3. The flag is
        // set and the message sent even for quiet callers.
        List<Sheets.Req> cost = Sheets.COST_BY_RESULT.get(id);
        boolean creative = player.field_13974.method_14257() == class_1934.field_9220;
        if (!creative) {
            for (Sheets.Req req : cost) {
                class_1792 costItem = class_7923.field_41178.method_10223(class_2960.method_60654(req.item()));
                if (count(player.method_31548(), costItem) < req.count()) {
                    lastFailureWasCost = true; // quiet callers must stop a path on missing items
                    player.method_7353(Tr.t("Не хватает: %s x%s",
                            new class_1799(costItem).method_7964(),
                            req.count() - count(player.method_31548(), costItem)), true);
                    return false;
                }
            }
            for (Sheets.Req req : cost) {
                take(player.method_31548(), class_7923.field_41178.method_10223(class_2960.method_60654(req.item())), req.count());
            }
        }
        // The hub is placed as a whole group; the cost is refunded if it does not fit.
        if (id.equals("satisfactory_tiers:hub")) {
            // Same origin rule as the support check. HubGroup.place checks the whole footprint
            // itself, and on failure the items already taken are given back outside creative.
            class_2338 origin = Clearing.isFree(player.method_51469().method_8320(pos)) ? pos : pos.method_10093(side);
            if (HubGroup.place(player.method_51469(), origin,
                    facing != null ? facing : player.method_5735(), player)) {
                player.method_7353(Tr.t("ХАБ поставлен (убрать можно только целиком)."), true);
                return true;
            }
            if (!creative) {
                for (Sheets.Req req : cost) {
                    player.method_31548().method_7398(new class_1799(
                            class_7923.field_41178.method_10223(class_2960.method_60654(req.item())), req.count()));
                }
            }
            return false;
        }

        // Clear plants occupying the target cell.
        class_3218 pw = player.method_51469();
        // Same origin rule again; plants there are cleared before the item's use logic runs.
        class_2338 target = Clearing.isFree(pw.method_8320(pos)) ? pos : pos.method_10093(side);
        Clearing.clearPlant(pw, target);
        // The power pole is taller: clear the cells above its foot too.
        if (id.equals("satisfactory_tiers:power_pole")) {
            Clearing.clearPlant(pw, target.method_10084());
            Clearing.clearPlant(pw, target.method_10086(2));
            Clearing.clearPlant(pw, target.method_10086(3));
        }
        // A fresh one-item stack sits in the main hand only for the use call, so vanilla placement
        // does not spend the real inventory. The held stack and the yaw are put back in the
        // finally, even if the use throws.
        class_1799 stack = new class_1799(item);
        class_1799 held = player.method_6047();
        player.method_6122(class_1268.field_5808, stack);
        float yawBefore = player.method_36454();
        if (facing != null) {
            player.method_36456(facing.method_10144()); // placement reads the facing from the player's yaw
        }
        class_1269 result;
        try {
            // The hit point is the clicked block's corner plus the fractions fx, fy, fz; placePath
            // passes 0.5, 0, 0.5 on side field_11036.
            var hit = new class_3965(
                    class_243.method_24954(pos).method_1031(fx, fy, fz), side, pos, false);
            result = stack.method_7981(new class_1838(player, class_1268.field_5808, hit));
        } finally {
            player.method_6122(class_1268.field_5808, held);
            player.method_36456(yawBefore);
        }
        // A machine that could not form removes its own controller and says why: that is a
        // rejection too.
        boolean unformed = result.method_23665() && pw.method_8320(target).method_26215();
        if (result.method_23665() && !unformed) return true;
        // Every rejection, an unformed machine included, refunds the full cost outside creative.
        if (!creative) {
            for (Sheets.Req req : cost) {
                player.method_31548().method_7398(new class_1799(
                        class_7923.field_41178.method_10223(class_2960.method_60654(req.item())), req.count()));
            }
        }
        // An unformed machine has already told the player why, and quiet callers handle failure
        // themselves, so the generic message is skipped for both.
        if (!quiet && !unformed) {
            player.method_7353(Tr.t("Сюда поставить нельзя."), true);
        }
        return false;
    }

    /**
     * Places a foundation pad. With carve, earth in the way is dug out; otherwise
     * the blocked cells are skipped.
     */
    public static boolean placeFoundation(class_3222 player, String id, class_2338 origin,
                                          boolean carve) {
        // Only ids that are both foundations and known buildings pass. The checks then run in the
        // order mode, unlock, distance, plan, cost.
        if (!Foundations.is(id) || !Sheets.BUILDING_BY_ID.containsKey(id)) return false;
        // Only modes field_9215 and field_9220 may change the world, as in removeMany.
        class_1934 gameMode = player.field_13974.method_14257();
        if (gameMode != class_1934.field_9215 && gameMode != class_1934.field_9220) return false;
        int h = Foundations.height(id);
        class_3218 world = player.method_51469();
        String unlock = Sheets.UNLOCK_BY_RESULT.get(id);
        if (unlock == null || !Progress.get(world).hasUnlock(player.method_5667(), unlock)) {
            player.method_7353(Tr.t("Сначала откройте в ХАБе."), true);
            return false;
        }
        // Distance is measured to the origin shifted by 2.5 on x and z, and is allowed up to 90
        // blocks (8100 squared), wider than the REACH used elsewhere.
        if (player.method_5707(class_243.method_24953(origin).method_1031(2.5, 0, 2.5))
                > 90 * 90) {
            player.method_7353(Tr.t("Слишком далеко."), true);
            return false;
        }
        // The plan is computed before anything is charged, so a blocked plan, or one with nothing
        // to fill, costs nothing.
        Foundations.Plan plan = Foundations.plan(world, origin, h, carve);
        if (plan.blocked()) {
            player.method_7353(Tr.t("Мешает постройка или блок."), true);
            return false;
        }
        if (plan.fill().isEmpty()) {
            player.method_7353(Tr.t("Плитка вся в земле: поднимите её."), true);
            return false;
        }
        // All items are checked before any is taken. Unlike placeAt, there is no refund path after
        // this point; build follows directly.
        List<Sheets.Req> cost = Sheets.COST_BY_RESULT.get(id);
        boolean creative = player.field_13974.method_14257() == class_1934.field_9220;
        if (!creative) {
            for (Sheets.Req req : cost) {
                class_1792 costItem = class_7923.field_41178.method_10223(class_2960.method_60654(req.item()));
                if (count(player.method_31548(), costItem) < req.count()) {
                    player.method_7353(Tr.t("Не хватает: %s x%s",
                            new class_1799(costItem).method_7964(),
                            req.count() - count(player.method_31548(), costItem)), true);
                    return false;
                }
            }
            for (Sheets.Req req : cost) {
                take(player.method_31548(), class_7923.field_41178.method_10223(class_2960.method_60654(req.item())), req.count());
            }
        }
        // build returns how many earth blocks were dug. The report afterwards names dug blocks
        // only when carving and skipped cells only when not, and stays silent when that count is
        // zero.
        int dug = Foundations.build(world, origin, h, plan);
        world.method_8396(null, origin, class_3417.field_15167, class_3419.field_15245, 1f, 0.8f);
        if (carve && dug > 0) {
            player.method_7353(Tr.t("Фундамент: убрано земли %s.", dug), true);
        } else if (!carve && plan.skipped() > 0) {
            player.method_7353(Tr.t("Фундамент: обрезано блоков %s.", plan.skipped()), true);
        }
        return true;
    }

    public static boolean placeLift(class_3222 player, String id, class_2338 base,
                                    class_2350 facing, int height) {
        // Without a separate top facing, the top of the lift faces the same way as the base.
        return placeLift(player, id, base, facing, facing, height);
    }

    public static boolean placeLift(class_3222 player, String id, class_2338 base,
                                    class_2350 facing, class_2350 topFacing, int height) {
        if (!Lifts.isLiftId(id) || !Sheets.BUILDING_BY_ID.containsKey(id)) return false;
        class_1934 gameMode = player.field_13974.method_14257();
        if (gameMode != class_1934.field_9215 && gameMode != class_1934.field_9220) return false;
        // Height is clamped into Lifts.MIN..Lifts.MAX. The clamped h drives the fit check, the
        // cost and the build, so a request above MAX is built and charged at MAX.
        int h = Math.max(Lifts.MIN, Math.min(Lifts.MAX, height));
        class_3218 world = player.method_51469();
        String unlock = Sheets.UNLOCK_BY_RESULT.get(id);
        if (unlock == null || !Progress.get(world).hasUnlock(player.method_5667(), unlock)) {
            player.method_7353(Tr.t("Сначала откройте в ХАБе."), true);
            return false;
        }
        if (player.method_5707(class_243.method_24953(base)) > REACH * REACH) {
            player.method_7353(Tr.t("Слишком далеко."), true);
            return false;
        }
        if (!Lifts.fits(world, base, h)) {
            player.method_7353(Tr.t("Столб подъёмника не помещается."), true);
            return false;
        }
        // Cost depends on height; removeMany refunds Lifts.cost for the height stored in the lift.
        List<Sheets.Req> cost = Lifts.cost(id, h);
        boolean creative = player.field_13974.method_14257() == class_1934.field_9220;
        if (!creative) {
            for (Sheets.Req req : cost) {
                class_1792 costItem = class_7923.field_41178.method_10223(class_2960.method_60654(req.item()));
                if (count(player.method_31548(), costItem) < req.count()) {
                    player.method_7353(Tr.t("Не хватает: %s x%s",
                            new class_1799(costItem).method_7964(),
                            req.count() - count(player.method_31548(), costItem)), true);
                    return false;
                }
            }
            for (Sheets.Req req : cost) {
                take(player.method_31548(), class_7923.field_41178.method_10223(class_2960.method_60654(req.item())), req.count());
            }
        }
        Lifts.build(world, id, base, facing, topFacing, h);
        world.method_8396(null, base, class_3417.field_15167, class_3419.field_15245, 1f, 0.9f);
        return true;
    }

    // ======================== POWER CABLES ========================

    public static boolean powerCut(class_3222 player, class_2338 a, class_2338 b) {
        class_3218 world = player.method_51469();
        class_1934 gameMode = player.field_13974.method_14257();
        if (gameMode != class_1934.field_9215 && gameMode != class_1934.field_9220) {
            return false;
        }
        // Refused only when both ends are beyond 80 blocks (6400 squared); one end in range is
        // enough.
        if (player.method_5707(class_243.method_24953(a)) > 6400.0
                && player.method_5707(class_243.method_24953(b)) > 6400.0) {
            player.method_7353(Tr.t("Слишком далеко."), true);
            return false;
        }
        // A pair with no cable between them fails silently.
        if (!PowerGrid.linked(world, a, b)) {
            return false;
        }
        // The cable cost is read while the link still exists, and is returned only in field_9215
        // mode.
        int back = PowerGrid.cableCost(world, a, b);
        PowerGrid.disconnect(world, a, b);
        if (gameMode == class_1934.field_9215) {
            player.method_31548().method_7398(new class_1799(
                    class_7923.field_41178.method_10223(class_2960.method_60654("satisfactory_tiers:cable")), back));
        }
        player.method_7353(Tr.t("Провод убран."), true);
        return true;
    }
    /**
     * Places a power pole and wires it to a. True means the pole was placed, whatever powerLine
     * then reports.
     */
    public static boolean powerLinePole(class_3222 player, class_2338 a, class_2338 pole) {
        class_3218 world = player.method_51469();
        if (!Progress.get(world).hasUnlock(player.method_5667(), "u_power_pole")) {
            player.method_7353(Tr.t("Сначала откройте в ХАБе."), true);
            return false;
        }
        // Validate the source before placing the pole, so a bad click costs nothing.
        if (PowerGrid.resolve(world, a) == null) {
            return false;
        }
        // Goes through the public place, so the pole pays its cost and passes the reach, support
        // and clearing checks, with full messages.
        if (!place(player, "satisfactory_tiers:power_pole", pole, class_2350.field_11036, 0.5f, 0f, 0.5f)) {
            return false;
        }
        powerLine(player, a, pole);
        return true;
    }

    public static void powerLine(class_3222 player, class_2338 ca, class_2338 cb) {
        class_3218 world = player.method_51469();
        Progress progress = Progress.get(world);
        if (!progress.hasUnlock(player.method_5667(), "u_power_line")) {
            player.method_7353(Tr.t("Сначала откройте в ХАБе."), true);
            return;
        }
        // Both ends must be within 64 blocks (4096 squared), stricter than powerCut, which needs
        // only one end within 80.
        if (player.method_5707(class_243.method_24953(ca)) > 4096.0
                || player.method_5707(class_243.method_24953(cb)) > 4096.0) {
            player.method_7353(Tr.t("Слишком далеко."), true);
            return;
        }
        // Clicked cells resolve to what a cable attaches to; null for either end refuses the line.
        class_2338 a = PowerGrid.resolve(world, ca);
        class_2338 b = PowerGrid.resolve(world, cb);
        if (a == null || b == null) {
            player.method_7353(Tr.t("Провод: только к опоре, машине, генератору."), true);
            return;
        }
        boolean creative = player.field_13974.method_14257() == class_1934.field_9220;
        class_1792 cable = class_7923.field_41178.method_10223(class_2960.method_60654("satisfactory_tiers:cable"));
        // Connects first and checks cable afterwards, since the cost is read from the finished
        // link. If the player is short, the link is taken down again and nothing is charged.
        // Example: a cost of 7 with 5 cable held gives the need-7 message and no link.
        PowerGrid.Result res = PowerGrid.connect(world, a, b);
        switch (res) {
            case OK -> {
                int cost = PowerGrid.cableCost(world, a, b);
                if (!creative && count(player.method_31548(), cable) < cost) {
                    PowerGrid.disconnect(world, a, b);
                    player.method_7353(Tr.t("Не хватает кабеля: нужно %s.", cost), true);
                    return;
                }
                if (!creative) {
                    take(player.method_31548(), cable, cost);
                }
                player.method_7353(creative
                        ? Tr.t("Провод подключён.")
                        : Tr.t("Провод подключён (кабеля: %s).", cost), true);
            }
            case EXISTS -> {
                // Connecting an existing line again removes it.
                int back = PowerGrid.cableCost(world, a, b);
                PowerGrid.disconnect(world, a, b);
                if (!creative) {
                    player.method_31548().method_7398(new class_1799(cable, back));
                }
                player.method_7353(Tr.t("Провод убран."), true);
            }
            case SAME -> player.method_7353(Tr.t("Выберите другой объект."), true);
            case TOO_FAR -> player.method_7353(Tr.t("Провод длиннее %s блоков.",
                    PowerGrid.MAX_LENGTH_BLOCKS), true);
            case FULL -> player.method_7353(Tr.t("Нет свободных гнёзд."), true);
            // Any other result gets a generic refusal.
            default -> player.method_7353(Tr.t("К этому провод подключить нельзя."), true);
        }
    }
}
