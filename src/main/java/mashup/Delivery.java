/*
 * Moves items the player carries into progress toward their active milestone and finishes the
 * milestone once every requirement is met. deliverActive checks for an active milestone and the
 * freighter wait, then calls deliverTo, which takes items and updates counters keyed
 * "milestoneId|itemId". On completion it clears the active entry and runs afterMilestone to update
 * the hub group and send the freighter away. It calls progress.method_80() after any attempt that
 * passed the wait check.
 */
package mashup;

import java.util.UUID;

import mashup.hub.Freighter;
import mashup.hub.HubGroup;
import mashup.hub.HubServer;
import mashup.machine.MachineBlockEntity;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1934;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/**
 * Сдача активной вехи: требуемые предметы забираются из инвентаря игрока и учитываются в
 * прогрессе; когда все требования набраны, веха считается сданной.
 */
public class Delivery {
    /** Сдать вехе: вкладывает найденные в инвентаре предметы, true если вся веха сдана целиком. */
    public static boolean deliverActive(class_3222 player, Progress progress) {
        UUID playerId = player.method_5667();
        Sheets.Milestone milestone = progress.activeOf(playerId);
        if (milestone == null) return false;
        // A positive wait blocks delivery entirely; nothing is taken.
        int wait = HubServer.shipSecondsLeft(player);
        if (wait > 0) {
            player.method_7353(Tr.t("Грузовой корабль ещё не вернулся: осталось %s с.", wait), true);
            return false;
        }
        boolean done = deliverTo(player, progress, milestone);
        if (done) {
            progress.active.remove(playerId);
            afterMilestone(player, milestone);
        }
        // Runs whether or not the milestone completed, because partial deliveries change progress
        // too.
        progress.method_80();
        return done;
    }

    /**
     * После сданной вехи обновляет группу хаба; если корабль был виден у хаба, отправляет его
     * в рейс на время, заданное для этой вехи.
     */
    static void afterMilestone(class_3222 player, Sheets.Milestone milestone) {
        class_2338 hub = HubServer.lastHub(player);
        if (hub == null) return;
        MachineBlockEntity ship = HubServer.freighter(player);
        // Visibility is read before ensureUpgrades, so the departure decision uses the ship's
        // state from before the group update.
        boolean orbiting = ship != null && ship.shipVisible();
        HubGroup.ensureUpgrades(player.method_51469(), hub, player, true);
        Integer roundTrip = Freighter.SECONDS.get(milestone.id());
        if (orbiting && roundTrip != null && roundTrip > 0) {
            // Seconds become ticks: a 300-second round trip departs for 6000 ticks from the
            // world's current time.
            ship.shipDepart(player.method_51469().method_8510(), roundTrip * 20L);
        }
    }

    /** Вкладывает предметы и помечает веху сданной только после полного набора требований. */
    static boolean deliverTo(class_3222 player, Progress progress, Sheets.Milestone milestone) {
        UUID playerId = player.method_5667();
        // In the game mode compared here, counters are filled to the required count without taking
        // any items.
        boolean freebuild = player.field_13974.method_14257() == class_1934.field_9220;
        for (Sheets.Req req : milestone.requires()) {
            String key = milestone.id() + "|" + req.item();
            int got = progress.deliveredOf(playerId).getOrDefault(key, 0);
            // Example: count 64 with 40 already delivered gives need 24; slots are then drained in
            // order until 24 are taken.
            int need = req.count() - got;
            if (need <= 0) continue;
            if (freebuild) {
                progress.deliveredOf(playerId).put(key, req.count());
                continue;
            }
            class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(req.item()));
            int taken = 0;
            for (int i = 0; i < player.method_31548().method_5439() && taken < need; i++) {
                class_1799 stack = player.method_31548().method_5438(i);
                if (stack.method_31574(item)) {
                    int m = Math.min(stack.method_7947(), need - taken);
                    stack.method_7934(m);
                    taken += m;
                }
            }
            // The counter grows only when something was taken; a shortfall is left for later
            // calls.
            if (taken > 0) progress.deliveredOf(playerId).put(key, got + taken);
        }
        // Completion is rechecked over all requirements, including those met in earlier calls; a
        // milestone with no requirements counts as full at once.
        boolean full = milestone.requires().stream().allMatch(
            r -> progress.deliveredOf(playerId).getOrDefault(milestone.id() + "|" + r.item(), 0) >= r.count());
        if (full) progress.doneOf(playerId).add(milestone.id());
        return full;
    }
}
