/*
 * Implements a chainsaw item that burns solid biofuel while the use button is held and, after
 * enough held ticks, fells the targeted tree or plant. Per-stack state, the fuel tank in
 * megajoules and the single-target flag, lives in the stack's custom data compound: data() reads
 * it, and setTank and setSingle write it back whole. The use handler toggles the mode when
 * sneaking and otherwise starts the hold. The per-tick use callback finds a block with target(),
 * pays MJ_PER_TICK through drain(), which pulls fuel from the inventory, and calls fell() once the
 * held ticks reach CUT_TICKS or SINGLE_TICKS. fell() gathers blocks through tree() and a radius
 * sweep, moves their drops into the inventory and sets each block to air.
 */
package mashup;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import mashup.build.Clearing;
import mashup.power.Fuel;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2397;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3481;
import net.minecraft.class_3965;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

/**
 * Бензопила на твёрдом биотопливе. Удержание ПКМ по дереву или кусту - пилит; приседание + ПКМ -
 * переключает режим: обычный (дерево и растительность вокруг) или одиночный (только цель).
 */
public class ChainsawItem extends class_1792 {
    /**
     * Unlock id checked by unlocked(); without it the use handler refuses to start the hold.
     */
    public static final String UNLOCK = "u_chainsaw";
    public static final double POWER_MW = 75.0;
    /**
     * Fuel charged on every held tick that has a target; at 20 ticks a second this is 75 MJ per
     * second, matching POWER_MW.
     */
    public static final double MJ_PER_TICK = 3.75;
    /** Тиков удержания до рубки: обычный и одиночный режим. */
    public static final int CUT_TICKS = 30;
    /**
     * Both counts are compared with ticks held since the press, so single mode cuts after a third
     * of the normal wait.
     */
    public static final int SINGLE_TICKS = 10;
    /**
     * Horizontal radius of the plant sweep in fell(), which compares dx²+dz² with RADIUS²+1 = 17:
     * an offset of (4,1) gives 17 and counts, while (4,2) gives 20 and does not.
     */
    public static final int RADIUS = 4;
    /**
     * Cap on the tree() flood fill; the loop stops expanding once the set reaches this size, but
     * one expansion can still add up to 26 neighbours past it.
     */
    public static final int MAX_BLOCKS = 600;
    public static final int REACH = 5;

    public ChainsawItem(class_1792.class_1793 settings) {
        super(settings.method_7889(1));
    }

    /**
     * A missing compound yields an empty one, so a fresh saw reads a tank of 0 and single mode
     * off.
     */
    private static class_2487 data(class_1799 stack) {
        class_9279 c = stack.method_57824(class_9334.field_49628);
        return c == null ? new class_2487() : c.method_57461();
    }

    public static double tank(class_1799 stack) { return data(stack).method_10574("tank"); }

    public static boolean single(class_1799 stack) { return data(stack).method_10577("single"); }

    public static void setTank(class_1799 stack, double mj) {
        class_2487 tag = data(stack);
        // Negative amounts are stored as 0.
        tag.method_10549("tank", Math.max(0, mj));
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(tag));
    }

    public static void setSingle(class_1799 stack, boolean on) {
        class_2487 tag = data(stack);
        tag.method_10556("single", on);
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(tag));
    }

    /** Сколько МДж даёт предмет: только твёрдое биотопливо. */
    public static double fuelMj(class_1799 stack) {
        if (stack.method_7960()) return 0;
        // Only the item with this registry id yields energy, valued by Fuel.energyMj; every other
        // item gives 0, which drain() treats as not fuel.
        if (class_7923.field_41178.method_10221(stack.method_7909()).toString().equals("satisfactory_tiers:solid_biofuel")) {
            return Fuel.energyMj(stack);
        }
        return 0;
    }

    /** Тянет из бака пилы ровно <code>mj</code> МДж, добирая топливо из инвентаря при нехватке. */
    public static boolean drain(class_1657 player, class_1799 saw, double mj) {
        double have = tank(saw);
        // Each pass takes one item from the first slot holding fuel and adds its whole energy to
        // the tank; the 1e-9 margin keeps rounding error from burning an extra item. Example: tank
        // 1.0, cost 3.75, one item worth E is taken and the tank ends at 1.0 + E - 3.75.
        while (have + 1e-9 < mj) {
            class_1799 fuel = null;
            for (int i = 0; i < player.method_31548().method_5439() && fuel == null; i++) {
                class_1799 candidate = player.method_31548().method_5438(i);
                if (candidate.method_7960() || candidate == saw) continue;
                if (fuelMj(candidate) > 0) fuel = candidate;
            }
            // With no fuel left, the energy already pulled in during this call is kept in the tank
            // and nothing is charged, so consumed items are not lost.
            if (fuel == null) {
                setTank(saw, have);
                return false;
            }
            have += fuelMj(fuel);
            fuel.method_7934(1);
        }
        // The remainder after paying mj stays in the tank for later ticks.
        setTank(saw, have - mj);
        return true;
    }

    public static boolean unlocked(class_3222 player) {
        return Progress.get(player.method_51469()).hasUnlock(player.method_5667(), UNLOCK);
    }

    @Override
    public class_1839 method_7853(class_1799 stack) { return class_1839.field_8952; }

    @Override
    public int method_7881(class_1799 stack, class_1309 user) { return 72000; }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // Sneak-use flips the mode on the server side only and never starts the hold.
        if (user.method_5715()) {
            if (!world.field_9236) {
                setSingle(stack, !single(stack));
                user.method_7353(Tr.t(single(stack) ? "Бензопила: режим «одиночный» (только цель)." : "Бензопила: обычный режим (дерево и растительность вокруг)."), true);
            }
            return class_1271.method_29237(stack, world.field_9236);
        }
        // The unlock check runs only on the server; a locked player gets a message and a failed
        // result, so no hold begins.
        if (!world.field_9236 && user instanceof class_3222 sp && !unlocked(sp)) {
            sp.method_7353(Tr.t("Сначала откройте в ХАБе."), true);
            return class_1271.method_22431(stack);
        }
        // Starting the hold is what drives the per-tick callback below.
        user.method_6019(hand);
        return class_1271.method_22428(stack);
    }

    @Override
    public void method_7852(class_1937 world, class_1309 user, class_1799 stack, int remainingUseTicks) {
        if (world.field_9236 || !(user instanceof class_3222 player)) return;
        // Ticks held so far: the 72000 maximum minus what remains, e.g. remainingUseTicks 71970
        // gives used 30, enough for a normal cut.
        int used = method_7881(stack, user) - remainingUseTicks;
        class_2338 target = target(player);
        if (target == null) {
            // The hint repeats every 20 ticks.
            if (used == 0 || used % 20 == 0) {
                player.method_7353(Tr.t("Бензопила: наведитесь на дерево или куст."), true);
            }
            // Без цели дольше двух секунд - отпускаем пилу.
            if (used > 40) player.method_6075();
            return;
        }
        // Fuel is paid every tick a target is present, even if the hold is released before the cut
        // completes.
        if (!drain(player, stack, MJ_PER_TICK)) {
            player.method_7353(Tr.t("Бензопила: нет топлива (нужно твёрдое биотопливо)."), true);
            player.method_6075();
            return;
        }
        class_3218 server = player.method_51469();
        // Sound and particles play on every fifth held tick.
        if (used % 5 == 0) {
            server.method_8396(null, target, class_3417.field_16865, class_3419.field_15248, 0.6f, 0.6f + server.field_9229.method_43057() * 0.3f);
            server.method_14199(class_2398.field_11205, target.method_10263() + 0.5, target.method_10264() + 0.5, target.method_10260() + 0.5, 3, 0.3, 0.3, 0.3, 0.05);
        }
        int needed = single(stack) ? SINGLE_TICKS : CUT_TICKS;
        // After felling, the hold ends and an 8-tick cooldown applies, so the next cut needs a
        // fresh press and a full countdown.
        if (used >= needed) {
            int felled = fell(server, player, target, single(stack), stack);
            if (felled > 0) player.method_7353(Tr.t("Бензопила: срублено блоков: %s.", felled), true);
            player.method_6075();
            // Короткий откат пилы после рубки.
            player.method_7357().method_7906(this, 8);
        }
    }

    /** Цель для пилы: блок лога, листва или растение, на расстоянии до REACH включительно. */
    public static class_2338 target(class_1657 player) {
        class_239 hit = player.method_5745(REACH, 0, false);
        // Only a block hit accepted by flora() counts; anything else returns null, which the tick
        // handler treats as no target.
        if (!(hit instanceof class_3965 blockHit) || hit.method_17783() != class_239.class_240.field_1332) return null;
        return flora(player.method_37908().method_8320(blockHit.method_17777())) ? blockHit.method_17777() : null;
    }

    public static boolean isLog(class_2680 state) {
        return state.method_26164(class_3481.field_15475);
    }

    public static boolean isLeaves(class_2680 state) {
        return state.method_26164(class_3481.field_15503);
    }

    public static boolean plant(class_2680 state) {
        return !state.method_26215()
            && state.method_26227().method_15769()
            && !state.method_27852(class_2246.field_10477)
            && (Clearing.isPlant(state) || state.method_45474()
                || state.method_27852(class_2246.field_10424)
                || state.method_27852(class_2246.field_10211)
                || state.method_27852(class_2246.field_10597));
    }

    /**
     * Target filter: a log, leaves or anything plant() accepts.
     */
    public static boolean flora(class_2680 state) {
        return isLog(state) || isLeaves(state) || plant(state);
    }

    /**
     * Обход по 26 соседям: лог цепляет только лог; листва цепляется к логу вплотную или при малой
     * дистанции, а к листве - вплотную и только дальше от ствола.
     */
    static Set<class_2338> tree(class_1937 world, class_2338 start) {
        // LinkedHashSet keeps discovery order, which fell() then follows when breaking blocks and
        // collecting loot; the start position is always included.
        Set<class_2338> out = new LinkedHashSet<>();
        ArrayDeque<class_2338> q = new ArrayDeque<>();
        q.add(start);
        out.add(start);
        while (!q.isEmpty() && out.size() < MAX_BLOCKS) {
            class_2338 pos = q.poll();
            class_2680 state = world.method_8320(pos);
            for (int dx = -1; dx <= 1; dx++)
            for (int dy = -1; dy <= 1; dy++)
            for (int dz = -1; dz <= 1; dz++) {
                if (dx == 0 && dy == 0 && dz == 0) continue;
                class_2338 next = pos.method_10069(dx, dy, dz);
                // Positions already collected are skipped, so each block is queued at most once.
                if (out.contains(next)) continue;
                class_2680 nextState = world.method_8320(next);
                // A log joins only from a log. Leaves with property field_11200 set never join;
                // from a log, leaves join when face-adjacent or when their field_11199 is at most
                // 2; from leaves, only face-adjacent leaves whose field_11199 is not lower join.
                // Nothing joins from a plant.
                boolean part = isLog(nextState)
                    ? isLog(state)
                    : isLeaves(nextState) && !nextState.method_11654(class_2397.field_11200)
                        && (isLog(state)
                            ? (Math.abs(dx) + Math.abs(dy) + Math.abs(dz) == 1
                                || nextState.method_11654(class_2397.field_11199) <= 2)
                            : isLeaves(state)
                                && Math.abs(dx) + Math.abs(dy) + Math.abs(dz) == 1
                                && nextState.method_11654(class_2397.field_11199) >= state.method_11654(class_2397.field_11199));
                if (part) {
                    out.add(next);
                    q.add(next);
                }
            }
        }
        return out;
    }

    /** Рубит дерево или цель, а в обычном режиме ещё и растительность вокруг; возвращает число блоков. */
    public static int fell(class_3218 world, class_3222 player, class_2338 target, boolean singleHit, class_1799 tool) {
        Set<class_2338> out = new LinkedHashSet<>();
        class_2680 targetState = world.method_8320(target);
        if (isLog(targetState) || isLeaves(targetState)) {
            Set<class_2338> t = tree(world, target);
            // Целиком рубится только дерево с листвой и только в обычном режиме; логи без листвы
            // считаются постройкой.
            boolean natural = t.stream().anyMatch(pos -> isLeaves(world.method_8320(pos)));
            if (natural && !singleHit) out.addAll(t); else out.add(target);
        } else if (plant(targetState)) {
            out.add(target);
        }
        // Normal mode also sweeps a box from 6 below to 2 above the target, adding each plant
        // inside the horizontal circle.
        if (!singleHit) {
            for (class_2338 pos : class_2338.method_10097(target.method_10069(-RADIUS, -6, -RADIUS), target.method_10069(RADIUS, 2, RADIUS))) {
                if (plant(world.method_8320(pos))
                    && (pos.method_10263() - target.method_10263()) * (pos.method_10263() - target.method_10263())
                        + (pos.method_10260() - target.method_10260()) * (pos.method_10260() - target.method_10260()) <= RADIUS * RADIUS + 1) {
                    out.add(pos.method_10062());
                }
            }
        }
        // An empty set, for instance when the target is no longer flora, returns 0 and the caller
        // prints nothing.
        if (out.isEmpty()) return 0;
        List<class_1799> loot = new ArrayList<>();
        for (class_2338 pos : out) {
            class_2680 state = world.method_8320(pos);
            // Drops are computed from the current state and block entity, so this has to happen
            // before the block is replaced.
            loot.addAll(class_2248.method_9609(state, world, pos, world.method_8321(pos), player, tool));
            // Листва дополнительно даёт сам блок листвы.
            if (isLeaves(state)) loot.add(new class_1799(state.method_26204().method_8389()));
            world.method_8652(pos, class_2246.field_10124.method_9564(), 35);
        }
        // Drops go into the player's inventory after every block is cleared.
        for (class_1799 stack : loot) player.method_31548().method_7398(stack);
        world.method_8396(null, target, class_3417.field_15215, class_3419.field_15248, 1f, 0.7f);
        // Counts every cleared position, sweep plants included.
        return out.size();
    }

    @Override
    public boolean method_31567(class_1799 stack) { return tank(stack) > 0; }

    @Override
    public int method_31569(class_1799 stack) {
        // 0..13 шагов: полная шкала = 450 МДж в баке.
        return (int) Math.min(13, Math.round(13.0 * tank(stack) / 450.0));
    }

    @Override
    public int method_31571(class_1799 stack) { return 0xE9953F; }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        tooltip.add(Tr.t("Топливо в баке: %s МДж", Math.round(tank(stack))).method_27692(class_124.field_1065));
        tooltip.add(Tr.t(single(stack)
            ? "Режим: одиночный (приседание + ПКМ - переключить)"
            : "Режим: обычный (приседание + ПКМ - переключить)").method_27692(class_124.field_1080));
    }
}
