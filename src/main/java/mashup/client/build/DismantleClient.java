/*
 * Drives the client side of dismantle mode. A start-of-tick handler reads the X and H bindings and
 * picks either a power wire or a building under the aim. It then counts consecutive left-button
 * ticks in DismantleMode until it sends a Cut, Remove or RemoveMany payload. The world render hook
 * and the HUD callback read the same DismantleMode fields (target, markedTargets, wireA/wireB,
 * hold) to draw a pulsing orange highlight, a hold bar, refund icons and a hint row. With Ctrl
 * held, wires are ignored and aimed buildings are collected by anchor for a single batch removal.
 */
package mashup.client.build;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mashup.Sheets;
import mashup.Tr;
import mashup.belt.LiftBlockEntity;
import mashup.belt.Lifts;
import mashup.build.BuildPayloads;
import mashup.build.Dismantle;
import mashup.build.FoundationBlock;
import mashup.client.power.PowerClient;
import mashup.machine.MachineControllerBlock;
import mashup.machine.MachineDef;
import mashup.power.PowerGrid;
import mashup.power.PowerPayloads;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.class_1059;
import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_3965;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4608;
import net.minecraft.class_761;
import net.minecraft.class_7923;
import net.minecraft.class_9779;
import org.lwjgl.glfw.GLFW;

/** Режим удаления: подсветка постройки или провода под прицелом, удаление удержанием ЛКМ,
 *  массовое удаление с Ctrl. */
public final class DismantleClient {

    private DismantleClient() {}

    /**
     * Assigned in init; tick dereferences both, so init must run before the first tick event
     * fires.
     */
    private static class_304 toggleKey;
    private static class_304 hudKey;

    /**
     * ARGB colours for the HUD: ORANGE is opaque, and PANEL is a black backdrop with alpha 0xAA.
     */
    private static final int ORANGE = 0xFFE88A1A;
    private static final int PANEL = 0xAA000000;
    private static final int FULL_LIGHT = 0x00F000F0;

    /**
     * Registers the X and H bindings and hooks tick, render and hud into the client events; each
     * call registers another full set, so it belongs in one-time client setup.
     */
    public static void init() {
        toggleKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.satisfactory_tiers.dismantle", class_3675.class_307.field_1668, GLFW.GLFW_KEY_X,
                "key.categories.satisfactory_tiers"));
        hudKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.satisfactory_tiers.dismantle_hud", class_3675.class_307.field_1668, GLFW.GLFW_KEY_H,
                "key.categories.satisfactory_tiers"));
        ClientTickEvents.START_CLIENT_TICK.register(DismantleClient::tick);
        // в режиме удаления клиентские атаки по блокам и сущностям гасятся
        AttackBlockCallback.EVENT.register((player, world, hand, pos, dir) ->
                world.field_9236 && DismantleMode.active ? class_1269.field_5814 : class_1269.field_5811);
        // Mirrors the block rule for entity attacks, again only on a world whose field_9236 is
        // true.
        AttackEntityCallback.EVENT.register((player, world, hand, entity, hit) ->
                world.field_9236 && DismantleMode.active ? class_1269.field_5814 : class_1269.field_5811);
        WorldRenderEvents.AFTER_ENTITIES.register(DismantleClient::render);
        HudRenderCallback.EVENT.register(DismantleClient::hud);
    }

    /** Переключение режима; {@code on=true} — вход (снимает режим строительства),
     *  {@code on=false} — выключить (то же, что повторное нажатие X). */
    public static void toggle(class_310 mc, boolean on) {
        // Entering clears BuildMode.selected and runs off() before setting active, so no marks,
        // wire ends or hold count from an earlier session survive.
        if (on) {
            BuildMode.selected = null;
            DismantleMode.off();
            DismantleMode.active = true;
        } else {
            DismantleMode.off();
        }
        // The status message is skipped when there is no player in field_1724; the mode change
        // itself still happens.
        if (mc.field_1724 != null) {
            mc.field_1724.method_7353(class_2561.method_43470(on
                    ? Tr.s("Режим удаления включён") : Tr.s("Режим удаления выключен.")), true);
        }
    }

    private static void tick(class_310 mc) {
        // With no player or world the mode is switched fully off, not paused, so returning to a
        // world starts with it inactive.
        if (mc.field_1724 == null || mc.field_1687 == null) {
            DismantleMode.off();
            return;
        }
        // Drains every queued press; while field_1755 is set the toggle is ignored, but the press
        // is still consumed and does not fire later.
        while (toggleKey.method_1436()) {
            if (mc.field_1755 == null) toggle(mc, !DismantleMode.active);
        }
        // H only flips hudHidden while the mode is active; presses outside the mode are discarded.
        while (hudKey.method_1436()) {
            if (DismantleMode.active) DismantleMode.hudHidden = !DismantleMode.hudHidden;
        }
        if (!DismantleMode.active) return;
        // With field_1755 set the hold restarts at 0, so an interrupted hold never completes.
        if (mc.field_1755 != null) { DismantleMode.hold = 0; return; }

        // maxAlong is the distance from method_33571 to the hit point minus 0.25, floored at 0; a
        // face 4.0 away gives 3.75. With no hit, the whole BuildGhost.RANGE is searched for wires.
        class_3965 hit = BuildGhost.aim(mc, 1f);
        // провод выбирается только ближе точки прицела на блоке
        double maxAlong = hit == null ? BuildGhost.RANGE
                : Math.max(0, mc.field_1724.method_33571().method_1022(hit.method_17784()) - 0.25);
        PowerClient.Wire wire = ctrlDown(mc) ? null : PowerClient.pickWire(mc, maxAlong); // Ctrl - массовое удаление
        // A wire under the aim takes priority: the building target is dropped, and so are any Ctrl
        // marks.
        if (wire != null) {
            // The ends are compared as an ordered pair with last tick's, so the same wire reported
            // with a and b swapped counts as new and resets hold.
            boolean sameWire = wire.a().equals(DismantleMode.wireA) && wire.b().equals(DismantleMode.wireB);
            DismantleMode.wireA = wire.a();
            DismantleMode.wireB = wire.b();
            DismantleMode.target = null;
            DismantleMode.aimed = null;
            if (!DismantleMode.marked.isEmpty()) {
                DismantleMode.marked.clear();
                DismantleMode.markedTargets.clear();
            }
            // The hold advances only while the same wire stays aimed and the button is down; any
            // break restarts it at 0.
            if (!sameWire || !mc.field_1690.field_1886.method_1434()) { DismantleMode.hold = 0; return; }
            // With HOLD_TICKS 10, ticks 1 to 9 return early here and the Cut is sent on the tenth
            // consecutive tick.
            if (++DismantleMode.hold < DismantleMode.HOLD_TICKS) return;
            ClientPlayNetworking.send(new PowerPayloads.Cut(wire.a(), wire.b()));
            DismantleMode.hold = 0;
            // Clearing the ends makes the next tick see a different wire, so keeping the button
            // down starts a fresh hold from 0 instead of cutting again at once.
            DismantleMode.wireA = DismantleMode.wireB = null;
            return;
        }
        // No wire was picked this tick, so stale wire ends are cleared before the building logic
        // and the HUD read them.
        DismantleMode.wireA = DismantleMode.wireB = null;

        // same is true only if the anchor matches last tick's target, so moving the aim across
        // blocks of one building keeps the hold going.
        Dismantle.Target t = hit == null ? null : Dismantle.find(mc.field_1687, hit.method_17777());
        boolean same = t != null && DismantleMode.target != null
                && t.anchor().equals(DismantleMode.target.anchor());
        DismantleMode.target = t;
        // aimed is set only together with a target; both are null when nothing removable is hit.
        DismantleMode.aimed = t == null ? null : hit.method_17777();

        boolean lmb = mc.field_1690.field_1886.method_1434();
        if (ctrlDown(mc)) {
            // массовый режим: Ctrl отмечает постройки под прицелом, ЛКМ удаляет все разом (без удержания)
            DismantleMode.hold = 0;
            // Marks are keyed by anchor, so aiming at several blocks of one building marks it
            // once. marked keeps the block that was hit, which is sent to the server, and
            // markedTargets keeps the Target for drawing and refunds.
            if (t != null && !DismantleMode.marked.containsKey(t.anchor())) {
                DismantleMode.marked.put(t.anchor(), hit.method_17777());
                DismantleMode.markedTargets.put(t.anchor(), t);
            }
            // The batch is the hit positions in marking order; clearing both maps afterwards means
            // holding the button sends nothing more until new buildings are marked.
            if (lmb && !DismantleMode.marked.isEmpty()) {
                ClientPlayNetworking.send(new BuildPayloads.RemoveMany(List.copyOf(DismantleMode.marked.values())));
                DismantleMode.marked.clear();
                DismantleMode.markedTargets.clear();
            }
            return;
        }
        // Releasing Ctrl discards all marks without removing anything.
        if (!DismantleMode.marked.isEmpty()) {
            DismantleMode.marked.clear();
            DismantleMode.markedTargets.clear();
        }
        // The hold counts only while a building is aimed, it is the same building as last tick,
        // and the button is down.
        if (t == null || !same || !lmb) { DismantleMode.hold = 0; return; }
        if (++DismantleMode.hold < DismantleMode.HOLD_TICKS) return;
        // The server receives the block that was hit, not the anchor.
        ClientPlayNetworking.send(new BuildPayloads.Remove(hit.method_17777()));
        DismantleMode.hold = 0;
        DismantleMode.target = null; // сброс цели, чтобы удержание началось заново
    }

    /** зажат левый или правый Ctrl */
    private static boolean ctrlDown(class_310 mc) {
        long win = mc.method_22683().method_4490();
        return class_3675.method_15987(win, GLFW.GLFW_KEY_LEFT_CONTROL) || class_3675.method_15987(win, GLFW.GLFW_KEY_RIGHT_CONTROL);
    }

    private static void render(WorldRenderContext ctx) {
        class_310 mc = class_310.method_1551();
        if (!DismantleMode.active || mc.field_1687 == null || mc.field_1755 != null) return;
        if (ctx.consumers() == null) return;

        // Alpha is 0.5 plus 0.15 times a sine, so it ranges from 0.35 to 0.65; the argument grows
        // 0.4 per tick unit, a period of about 15.7.
        float pulse = 0.5f + 0.15f * (float) Math.sin((mc.field_1687.method_8510() + ctx.tickCounter().method_60637(false)) * 0.4);
        // уже помеченные к удалению — всегда подсвечены, чтобы было видно, что удалится
        for (Dismantle.Target t : DismantleMode.markedTargets.values()) {
            // Marked buildings use pulse plus 0.15, capped at 0.8 (0.5 to 0.8), so they stay
            // brighter than the plain aim target.
            highlight(ctx, mc, t, Math.min(0.8f, pulse + 0.15f));
        }
        // The aimed target is skipped when already marked, so it is not drawn twice.
        if (DismantleMode.target != null && !DismantleMode.markedTargets.containsKey(DismantleMode.target.anchor())) {
            highlight(ctx, mc, DismantleMode.target, pulse);
        }
    }

    /**
     * Tints the target orange (1, 0.55, 0.1) through GhostConsumer at the given alpha, scaled by
     * 1.01 so it sits just outside the real faces, then adds an outline. Foundations draw every
     * own cell, formed machines draw their model, and anything else draws its single block. The
     * anchor translation pushed first is popped at the end, or right away in the foundation
     * branch, which then pushes its own frame.
     */
    private static void highlight(WorldRenderContext ctx, class_310 mc, Dismantle.Target t, float alpha) {
        class_2680 st = mc.field_1687.method_8320(t.anchor());
        class_243 cam = ctx.camera().method_19326();
        class_4587 m = ctx.matrixStack();
        class_4588 vc = new GhostConsumer(
                ctx.consumers().getBuffer(class_1921.method_23689(class_1059.field_5275)), alpha);
        m.method_22903();
        m.method_22904(t.anchor().method_10263() - cam.field_1352,
                t.anchor().method_10264() - cam.field_1351,
                t.anchor().method_10260() - cam.field_1350);
        // Starts as the unit block relative to the anchor translation; only the machine branch
        // replaces it, with BuildGhost.bounds.
        class_238 box = new class_238(0, 0, 0, 1, 1, 1);
        MachineDef d = BuildGhost.machineFor(t.id());
        if (st.method_26204() instanceof FoundationBlock fb) {
            // подсвечиваются все клетки этого фундамента, стоящие на своих смещениях от начала
            m.method_22909(); // сброс сдвига к якорю
            // Each cell stores its offset OX/OY/OZ from origin. The scan covers 5 × height × 5 and
            // draws only cells of this block whose stored offsets match their place, so cells of
            // another foundation inside the volume are skipped.
            class_2338 o = FoundationBlock.origin(st, t.anchor());
            m.method_22903();
            // Camera-only translation, so each cell below is placed at its world coordinates.
            m.method_22904(-cam.field_1352, -cam.field_1351, -cam.field_1350);
            for (int dy = 0; dy < fb.height; dy++) {
                for (int dx = 0; dx < 5; dx++) {
                for (int dz = 0; dz < 5; dz++) {
                    class_2338 q = o.method_10069(dx, dy, dz);
                    class_2680 cs = mc.field_1687.method_8320(q);
                    if (!cs.method_27852(fb) || cs.method_11654(FoundationBlock.OX) != dx
                            || cs.method_11654(FoundationBlock.OY) != dy
                            || cs.method_11654(FoundationBlock.OZ) != dz) continue;
                    m.method_22903();
                    m.method_22904(q.method_10263() + 0.5, q.method_10264() + 0.5, q.method_10260() + 0.5);
                    m.method_22905(1.01f, 1.01f, 1.01f);
                    m.method_22904(-0.5, -0.5, -0.5);
                    mc.method_1541().method_3350().method_3367(m.method_23760(), vc, cs,
                            mc.method_1541().method_3349(cs), 1f, 0.55f, 0.1f, FULL_LIGHT, class_4608.field_21444);
                    m.method_22909();
                }}
            }
            class_4588 lines = ctx.consumers().getBuffer(class_1921.method_23594());
            // The outline spans the full footprint: origin (10, 64, 20) with height 2 gives the
            // box (10, 64, 20)–(15, 66, 25).
            class_761.method_22982(m, lines, new class_238(o.method_10263(), o.method_10264(), o.method_10260(),
                    o.method_10263() + 5, o.method_10264() + fb.height, o.method_10260() + 5), 1f, 0.6f, 0.1f, 0.95f);
            // Pops the camera frame; returning here skips the shared outline and final pop, whose
            // anchor frame was already popped.
            m.method_22909();
            return;
        } else if (d != null && st.method_28498(MachineControllerBlock.FORMED)
                && st.method_11654(MachineControllerBlock.FORMED)) {
            // собранная машина — подсветка по её модели и габаритам
            class_2350 f = st.method_11654(MachineControllerBlock.FACING);
            box = BuildGhost.bounds(d, t.anchor(), f);
            class_243 c = box.method_1005();
            // масштаб относительно центра габаритов
            m.method_22903();
            m.method_22904(c.field_1352, c.field_1351, c.field_1350);
            m.method_22905(1.01f, 1.01f, 1.01f);
            m.method_22904(-c.field_1352, -c.field_1351, -c.field_1350);
            BuildGhost.drawMachine(m, mc, vc, d, f, 1f, 0.55f, 0.1f);
            m.method_22909();
        } else {
            // Scales by 1.01 about the block centre (0.5, 0.5, 0.5) relative to the anchor.
            m.method_22904(0.5, 0.5, 0.5);
            m.method_22905(1.01f, 1.01f, 1.01f);
            m.method_22904(-0.5, -0.5, -0.5);
            mc.method_1541().method_3350().method_3367(m.method_23760(), vc, st,
                    mc.method_1541().method_3349(st), 1f, 0.55f, 0.1f, FULL_LIGHT, class_4608.field_21444);
        }
        // рамка габаритов
        class_761.method_22982(m, ctx.consumers().getBuffer(class_1921.method_23594()), box, 1f, 0.6f, 0.1f, 0.95f);
        m.method_22909();
    }

    /**
     * Draws only while the mode is active, a player exists, field_1755 is null and field_1842 is
     * false.
     */
    private static void hud(class_332 c, class_9779 tick) {
        class_310 mc = class_310.method_1551();
        if (!DismantleMode.active || mc.field_1724 == null || mc.field_1755 != null
                || mc.field_1690.field_1842) return;
        int w = c.method_51421(), h = c.method_51443();
        class_327 tr = mc.field_1772;
        boolean many = !DismantleMode.marked.isEmpty();
        Dismantle.Target t = DismantleMode.target;
        boolean wireT = DismantleMode.wireA != null;
        if (t != null || many || wireT) {
            // The bar is 60 px wide, 14 px below the centre; its fill is bw * hold / HOLD_TICKS,
            // so hold 4 gives 24 px.
            int bw = 60, bx = w / 2 - bw / 2, by = h / 2 + 14; // полоска удержания (не при массовом)
            if (DismantleMode.hold > 0 && !many) {
                c.method_25294(bx - 1, by - 1, bx + bw + 1, by + 5, PANEL);
                c.method_25294(bx, by, bx + bw * DismantleMode.hold / DismantleMode.HOLD_TICKS, by + 4, ORANGE);
            }

            if (DismantleMode.hudHidden) return; // H — скрыть подсказки
            // Maps item id to total count in first-seen order for the icon layout; merge sums
            // across marked buildings, so two buildings each refunding 4 of one item show 8.
            Map<String, Integer> back = new LinkedHashMap<>();
            class_2561 name;
            // Wire first, then marks, then the single target, in the same order tick gives them
            // priority.
            if (wireT) {
                name = Tr.t("Удаляется: Провод");
                back.put("satisfactory_tiers:cable", PowerGrid.cableCost(mc.field_1687,
                        DismantleMode.wireA, DismantleMode.wireB));
            } else if (many) {
                name = Tr.t("Отмечено построек: %s. ЛКМ - убрать", DismantleMode.markedTargets.size());
                for (Dismantle.Target mt : DismantleMode.markedTargets.values()) {
                    for (Sheets.Req r : refund(mc, mt)) {
                        back.merge(r.item(), r.count(), Integer::sum);
                    }
                }
            } else {
                name = Tr.t("Удаляется: %s",
                        new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(t.id()))).method_7964());
                for (Sheets.Req r : refund(mc, t)) {
                    back.merge(r.item(), r.count(), Integer::sum);
                }
            }
            // The name panel is the text width plus 12, centred 26 px below the screen centre.
            int nw = tr.method_27525(name) + 12, ny = h / 2 + 26;
            c.method_25294(w / 2 - nw / 2, ny, w / 2 + nw / 2, ny + 14, PANEL);
            c.method_27534(tr, name, w / 2, ny + 3, 0xFFFFFFFF);
            // что вернётся в инвентарь; в творческом режиме ничего не возвращается
            if (!back.isEmpty()) {
                boolean creative = mc.field_1724.method_7337();
                // Each refund slot is 30 px: three items give cw 90, starting 45 px left of
                // centre, with the count centred under the icon at offset 11.
                int cw = back.size() * 30, cx = w / 2 - cw / 2, cy = ny + 20, i = 0;
                c.method_25294(cx - 4, cy - 3, cx + cw + 2, cy + 28, PANEL);
                for (Map.Entry<String, Integer> e : back.entrySet()) {
                    class_1799 s = new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(e.getKey())));
                    c.method_51427(s, cx + i * 30 + 3, cy);
                    String n = (creative ? "-" : "+") + e.getValue();
                    c.method_51433(tr, n, cx + i * 30 + 11 - tr.method_1727(n) / 2, cy + 18,
                            creative ? 0xFF999999 : ORANGE, true);
                    i++;
                }
                c.method_25300(tr, creative ? Tr.s("в творческом режиме не возвращается") : Tr.s("вернётся в инвентарь"),
                        w / 2, cy + 32, 0xFFC8C8C8);
            }
        }
        if (DismantleMode.hudHidden) return; // H — скрыть и памятку
        // памятка в две строки (действие + кнопка), по центру внизу экрана
        String[][] hints = {
                { Tr.s("Удалить постройку или провод"), Tr.s("Удерживать ЛКМ") },
                { Tr.s("Массовое удаление"), Tr.s("Ctrl - отмечать, ЛКМ - убрать") },
                { Tr.s("Закрыть"), "Esc / X" },
                { Tr.s("Скрыть подсказки"), "H" } };
        // Starting at -6 drops the gap after the last box; each box is the wider of its two labels
        // plus 14, then a 6 px gap, so the row can be centred.
        int total = -6;
        for (String[] hnt : hints) total += Math.max(tr.method_1727(hnt[0]), tr.method_1727(hnt[1])) + 14 + 6;
        int x = w / 2 - total / 2, y = h - 100;
        for (String[] hnt : hints) {
            int bw = Math.max(tr.method_1727(hnt[0]), tr.method_1727(hnt[1])) + 14;
            // Upper half shows the action on the dark panel, lower half shows the key on orange.
            c.method_25294(x, y, x + bw, y + 12, PANEL);
            c.method_25300(tr, hnt[0], x + bw / 2, y + 2, 0xFFFFFFFF);
            c.method_25294(x, y + 12, x + bw, y + 23, ORANGE);
            c.method_25300(tr, hnt[1], x + bw / 2, y + 14, 0xFFFFFFFF);
            x += bw + 6;
        }
    }

    /** What the server refunds: a lift by its stored height, as Lifts.cost charged it. */
    private static List<Sheets.Req> refund(class_310 mc, Dismantle.Target t) {
        // A lift refunds by the height in its block entity; if the anchor holds no
        // LiftBlockEntity, the fixed table is used instead.
        if (Lifts.isLiftId(t.id()) && mc.field_1687.method_8321(t.anchor()) instanceof LiftBlockEntity lift) {
            return Lifts.cost(t.id(), lift.height());
        }
        // Ids absent from COST_BY_RESULT refund nothing and add no icons.
        return Sheets.COST_BY_RESULT.getOrDefault(t.id(), List.of());
    }
}
